/*
 * Shows car brands in a list with sticky letter headers and a fast-scroll section index. Each row
 * shows a brand name and an optional logo. Items whose search-key character matches share one
 * header, and the header id is that character's code. BrandSectionIndexer groups brands by search
 * key and orders the groups by the brand_letters string array. getSectionIndexer returns null
 * until the first notifyDataSetChanged call builds an indexer from the current list, and each
 * later call rebuilds it.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.BigBrandItem.BrandItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BrandListAdapter extends AbsListAdapter<BrandItem, BrandListAdapter.ViewHolder>
        implements StickyListHeadersAdapter {
    private List<BrandItem> mBrandList;
    private LayoutInflater mInflater;
    private BrandSectionIndexer mIndexer;
    private Context mContext;
    private DisplayImageOptions mOptions;

    /**
     * The list is kept as mBrandList so the header and indexer code can read items by position and
     * group them by search key.
     */
    public BrandListAdapter(Context mcontext, List<BrandItem> list) {
        super(mcontext, list);
        mBrandList = list;
        mContext = mcontext;
        mInflater = LayoutInflater.from(mcontext);
        mOptions = AutoApplication.getAutoApplication().getImageOptions();
    }

    @Override
    public long getHeaderId(int position) {
        // The search-key char widens to its code, so 'A' gives header id 65. Adjacent rows with
        // equal keys get equal ids and share one header.
        return (long)mBrandList.get(position).getSearchKey();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.brand_list_header_item, parent, false);
            headerViewHolder.mPartition = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The header label is the same search-key character that gives the header id, shown as a
        // one-character string.
        headerViewHolder.mPartition.setText(String.valueOf(mBrandList.get(position).getSearchKey()));
        return convertView;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.brand_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
        viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(BrandItem object, ViewHolder holder) {
        holder.mName.setText(object.getName());
        // An empty or missing logo makes the image invisible rather than gone, and the name is
        // re-anchored below to fill the space.
        holder.mLogo.setVisibility(StringUtil.isEmpty(object.getLogo()) ? ImageView.INVISIBLE : ImageView.VISIBLE);
        // The same LayoutParams object stays with a recycled row, so each branch clears the
        // opposing rule before adding its own. Otherwise a row that once had a logo could keep
        // RIGHT_OF after it loses it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mName.getLayoutParams();
        if (StringUtil.isEmpty(object.getLogo())) {
            // Passing 0 as the anchor removes the RIGHT_OF rule left from an earlier bind.
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            // A value of 0 removes ALIGN_PARENT_LEFT, so only RIGHT_OF positions the name next to
            // the logo.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.RIGHT_OF, holder.mLogo.getId());
        }
        ImageLoader.getInstance().displayImage(object.getLogo(), holder.mLogo, mOptions);
    }

    static class HeaderViewHolder {
        private TextView mPartition;
        private View mBlank;
    }

    static class ViewHolder {
        private TextView mName;
        private ImageView mLogo;
    }

    /**
     * Builds parallel arrays: mSections holds the section labels, and mPositions holds the first
     * adapter position of each section. mCount is the total number of grouped items. For an empty
     * or null list, all three stay unset, so lookups return null or -1.
     */
    class BrandSectionIndexer implements SectionIndexer {
        private int[] mPositions;
        private String[] mSections;
        private int mCount;

        public BrandSectionIndexer() {
            if (mBrandList == null || mBrandList.size() == 0) {
                return;
            }
            String[] searchLetters = mContext.getResources().getStringArray(R.array.brand_letters);
            HashMap<String, ArrayList<BrandItem>> userMap = new HashMap<String, ArrayList<BrandItem>>();
            ArrayList<BrandItem> fArrayList = null;
            String letter;
            for (BrandItem f : mBrandList) {
                // Each item's key becomes a one-character string so it can be matched against
                // entries of the brand_letters array.
                letter = new String(new char[]{f.getSearchKey()});
                if (userMap.containsKey(letter)) {
                    fArrayList = userMap.get(letter);
                    fArrayList.add(f);
                } else {
                    fArrayList = new ArrayList<BrandItem>();
                    fArrayList.add(f);
                    userMap.put(letter, fArrayList);
                }
            }
            int section = userMap.size();
            mSections = new String[section];
            mPositions = new int[section];
            int counter = 0;
            int i = 0;
            // Sections follow the resource letter order, not map order. Letters with no brands are
            // skipped. Each section starts at the running count of items in earlier sections; for
            // example, groups of 3, 4 and 2 give starts 0, 3 and 7. These match real list
            // positions only when the list is grouped in the same letter order.
            for (int j = 0; j < searchLetters.length; j++) {
                letter = searchLetters[j];
                fArrayList = userMap.get(letter);
                if (null != fArrayList && fArrayList.size() > 0) {
                    mSections[i] = String.valueOf(fArrayList.get(0).getSearchKey());
                    mPositions[i] = counter;
                    counter += fArrayList.size();
                    i++;
                }
            }
            mCount = counter;
        }

        @Override
        public Object[] getSections() {
            return mSections;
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
            int index = Arrays.binarySearch(mPositions, position);
            // A miss in binarySearch returns -(insertion point) - 1, so -index - 2 gives the
            // section that starts before the position. With starts {0, 3, 7}, position 5 returns
            // -3 and maps to section 1. An exact hit such as 3 maps directly to section 1.
            return index >= 0 ? index : -index - 2;
        }
    }

    public SectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mIndexer = new BrandSectionIndexer();
    }
}
