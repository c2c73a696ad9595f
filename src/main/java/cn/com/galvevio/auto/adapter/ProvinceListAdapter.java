/*
 * Feeds a sticky-header list of provinces in which special entries serve as rows for the located
 * city and for hot cities. Every row inflates city_list_item, which holds all three parts. getView
 * shows one part depending on whether the search key is '#', '*' or anything else. Headers are
 * grouped by search key and labelled with getFw(). Each notifyDataSetChanged rebuilds a
 * CitySectionIndexer that orders sections by the province_letters array, so section lookups match
 * the list only if the list is already sorted that way. Taps on the location text and on the
 * hot-city grid are forwarded to the registered callbacks.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.ProvinceListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProvinceListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<ProvinceListItem.ProvinceItem> provinceList;

    /**
     * Points at the HotCityAdapter created most recently. Each newly inflated row creates its own.
     */
    private HotCityAdapter mHotCityAdapter;

    private OnLocationCityClickListener mOnLocationCityClickListener;

    private OnHotCityItemClickListener mOnHotCityItemClickListener;

    /**
     * Null until the first notifyDataSetChanged call, so getSectionIndexer returns null before
     * then.
     */
    private CitySectionIndexer mIndexer;

    private List<CityItem> mHotCityList;

    public ProvinceListAdapter(Context context, List<ProvinceListItem.ProvinceItem> provinceList, List<CityItem> hotCityList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.provinceList = provinceList;
        this.mHotCityList = hotCityList;
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.city_list_item, parent, false);
            holder.locationText = (TextView)convertView.findViewById(R.id.location_text);
            // Read only when a row is first inflated. A reused row keeps the city name it got at
            // creation, or the gps_failure text if no location city existed then.
            String locationCity;
            if(AutoApplication.getAutoApplication().getLocationCity()!=null){
                locationCity = AutoApplication.getAutoApplication().getLocationCity().getName();
            } else {
                locationCity = mContext.getString(R.string.gps_failure);
            }
            holder.locationText.setText(locationCity);
            holder.hotCityGridView = (GridView) convertView.findViewById(R.id.hot_city_grid_view);
            // Every inflated row gets its own grid adapter over the same mHotCityList.
            mHotCityAdapter = new HotCityAdapter(mContext, mHotCityList);
            holder.hotCityGridView.setAdapter(mHotCityAdapter);

            holder.cityLayout = convertView.findViewById(R.id.city_layout);
            holder.text = (TextView) convertView.findViewById(R.id.textview);
            holder.iv = (ImageView) convertView.findViewById(R.id.image_view);
            // Changes the existing params object in place to give the tick image a 30dp right
            // margin. The cast requires the image's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.iv.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 30);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProvinceListItem.ProvinceItem provinceItem = provinceList.get(position);
        // A '#' entry shows only the location text and wires its click listener.
        if (provinceItem.getSearchKey() == '#') {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.hotCityGridView.setVisibility(View.GONE);
            holder.cityLayout.setVisibility(View.GONE);
            setListener(holder);
        } else if(provinceItem.getSearchKey() == '*'){
            holder.locationText.setVisibility(View.GONE);
            holder.hotCityGridView.setVisibility(View.VISIBLE);
            holder.cityLayout.setVisibility(View.GONE);
            HotCityAdapter hotCityAdapter = (HotCityAdapter)holder.hotCityGridView.getAdapter();
            hotCityAdapter.notifyDataSetChanged();
            setListener(holder);
        } else {
            holder.locationText.setVisibility(View.GONE);
            holder.hotCityGridView.setVisibility(View.GONE);
            holder.cityLayout.setVisibility(View.VISIBLE);
            holder.text.setText(provinceList.get(position).getName());
            holder.iv.setVisibility(provinceList.get(position).isSelected() ? View.VISIBLE: View.GONE);
        }
        return convertView;
    }

    private void setListener(ViewHolder holder) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps whose view id is location_text reach the callback. Any other id is
                // ignored.
                switch (view.getId()) {
                    case R.id.location_text:
                        if (mOnLocationCityClickListener != null) {
                            mOnLocationCityClickListener.onLocationCityClick();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        holder.locationText.setOnClickListener(onClickListener);
        AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is passed through unchanged, so callers index mHotCityList
                // with it.
                if (mOnHotCityItemClickListener != null) {
                    mOnHotCityItemClickListener.onHotCityItemClick(position);
                }
            }
        };
        holder.hotCityGridView.setOnItemClickListener(OnItemClickListener);
    }

    public void notifyHotCityDataSetChanged() {
    }

    static class ViewHolder {
        TextView locationText;
        GridView hotCityGridView;
        View cityLayout;
        TextView text;
        ImageView iv;
    }


    @Override
    public long getHeaderId(int position) {
        // The char key is widened to its numeric code, so all rows sharing a key, such as '*', get
        // the same header id.
        return provinceList.get(position).getSearchKey();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.brand_list_header_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header text comes from getFw(), not from the search key used to group rows.
        holder.text.setText(String.valueOf(provinceList.get(position).getFw()));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Rebuilt after the base notification, so the indexer always scans the list as it is at
        // that moment.
        mIndexer = new CitySectionIndexer();
    }

    public SectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    /**
     * Builds parallel section and start-position arrays. Sections exist only for keys that appear
     * in province_letters, and they follow that array's order.
     */
    class CitySectionIndexer implements SectionIndexer {

        private String[] mSections;
        private int[] mPositions;
        private int mCount;

        public CitySectionIndexer() {
            // An empty or null list leaves mSections null and mCount 0, so both lookups return -1.
            if (provinceList == null || provinceList.size() == 0)
                return;

            String[] searchLetters = mContext.getResources().getStringArray(R.array.province_letters);
            HashMap<String, ArrayList<ProvinceListItem.ProvinceItem>> userMap = new HashMap<String, ArrayList<ProvinceListItem.ProvinceItem>>();

            // Groups entries by their one-character search key, keeping list order within each
            // group.
            for (ProvinceListItem.ProvinceItem brand : provinceList) {
                String letter = new String(new char[]{brand.getSearchKey()});

                if (userMap.containsKey(letter)) {
                    ArrayList<ProvinceListItem.ProvinceItem> list = userMap.get(letter);
                    list.add(brand);
                } else {
                    ArrayList<ProvinceListItem.ProvinceItem> list = new ArrayList<ProvinceListItem.ProvinceItem>();
                    list.add(brand);
                    userMap.put(letter, list);
                }
            }

            int size = userMap.size();
            mSections = new String[size];
            mPositions = new int[size];
            int index = 0;
            int position = 0;
            // Start positions build up as running totals in province_letters order. For example,
            // letters A then B with 2 and 3 entries give sections [A, B], positions [0, 2] and
            // mCount 5.
            for (int i = 0; i < searchLetters.length; i++) {
                String letter = searchLetters[i];
                ArrayList<ProvinceListItem.ProvinceItem> fArrayList = userMap.get(letter);
                if (fArrayList != null && fArrayList.size() > 0) {
                    mSections[index] = String.valueOf(fArrayList.get(0).getSearchKey());
                    mPositions[index] = position;
                    position += fArrayList.size();
                    index++;
                }
            }
            mCount = position;
        }

        @Override
        public int getPositionForSection(int section) {
            if (mSections == null || section < 0 || section >= mSections.length) {
                return -1;
            }

            return mPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            if (position < 0 || position >= mCount) {
                return -1;
            }

            // mPositions is ascending, so an exact hit is the section that starts at that
            // position. A miss returns -(insertion point)-1, and -index-2 gives the section before
            // that point. With positions [0, 2] and position 3, binarySearch returns -3, and the
            // result is 1.
            int index = Arrays.binarySearch(mPositions, position);

            return index >= 0 ? index : -index - 2;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }
    }

    public void setOnLocationCityClickListener(OnLocationCityClickListener listener) {
       mOnLocationCityClickListener = listener;
    }


    /**
     * Called when the location-city text is tapped.
     */
    public interface OnLocationCityClickListener {
        void onLocationCityClick();
    }


    public void setOnHotCityItemClickListener(OnHotCityItemClickListener listener) {
        mOnHotCityItemClickListener = listener;
    }

    /**
     * Receives the tapped position within the hot-city grid.
     */
    public interface OnHotCityItemClickListener {
        void onHotCityItemClick(int position);
    }


}
