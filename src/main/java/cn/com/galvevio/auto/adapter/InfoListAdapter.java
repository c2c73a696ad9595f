/*
 * Feeds a sticky-header list of home info items: each row is drawn in one of three layouts picked
 * by the item's style id, and each header, built from the item at its position, shows a name, an
 * English name and an optional "more" link. getHeaderId gives rows whose ids start with the same
 * character the same header id. An inner indexer, rebuilt on every notifyDataSetChanged, groups
 * items by id in the order of the partition array and records where each group starts. getView
 * reads those starts to draw dividers, so the partition must be set and notifyDataSetChanged
 * called before rows are drawn.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoHomeItem;
import cn.com.galvevio.auto.data.AutoHomeItem.InfoItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InfoListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AutoHomeItem.InfoItem> mInfoList;
    /**
     * Image display options are taken once from the application object and shared by all three
     * picture views.
     */
    private DisplayImageOptions options;
    /**
     * Null until the first notifyDataSetChanged; getView dereferences it on every call.
     */
    private InfoSectionIndexer mIndexer;
    /**
     * Ordered group ids that drive the section order in InfoSectionIndexer; a new value only takes
     * effect when the indexer is rebuilt by notifyDataSetChanged.
     */
    private String[] partition;

    public InfoListAdapter(Context context, List<AutoHomeItem.InfoItem> infoList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mInfoList = infoList;
        options = AutoApplication.getAutoApplication().getImageOptions();
    }

    public String[] getPartition() {
        return partition;
    }

    /**
     * Stores the array without rebuilding the indexer, so call notifyDataSetChanged afterwards.
     */
    public void setPartition(String[] partition) {
        this.partition = partition;
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // One inflated item holds all three style layouts; the holder caches every child so
        // recycled views skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.info_list_item, parent, false);
            holder.styleOneLayout = convertView.findViewById(R.id.style_one_layout);
            holder.styleOnePic = (ImageView) convertView.findViewById(R.id.style_one_pic);
            holder.styleOneHot = (ImageView) convertView.findViewById(R.id.style_one_hot);
            holder.styleOneTitle = (TextView) convertView.findViewById(R.id.style_one_title);
            holder.styleOneText = (TextView) convertView.findViewById(R.id.style_one_text);
            holder.styleOneText2 = (TextView) convertView.findViewById(R.id.style_one_text2);
            holder.styleOneDivider = convertView.findViewById(R.id.style_one_divider);
            holder.styleTwoLayout = convertView.findViewById(R.id.style_two_layout);
            holder.styleTwoPic = (ImageView) convertView.findViewById(R.id.style_two_pic);
            holder.styleTwoHot = (ImageView) convertView.findViewById(R.id.style_two_hot);
            holder.styleTwoTitle = (TextView) convertView.findViewById(R.id.style_two_title);
            holder.styleTwoText = (TextView) convertView.findViewById(R.id.style_two_text);
            holder.styleTwoText2 = (TextView) convertView.findViewById(R.id.style_two_text2);
            holder.styleTwoDivider = convertView.findViewById(R.id.style_two_divider);
            holder.styleThreeLayout = convertView.findViewById(R.id.style_three_layout);
            holder.styleThreePic = (ImageView) convertView.findViewById(R.id.style_three_pic);
            holder.styleThreeHot = (ImageView) convertView.findViewById(R.id.style_three_hot);
            holder.styleThreeTitle = (TextView) convertView.findViewById(R.id.style_three_title);
            holder.styleThreeText = (TextView) convertView.findViewById(R.id.style_three_text);
            // Strike-through is set on the paint once at inflation; the flag stays on the recycled
            // view, so it is not reapplied per bind.
            holder.styleThreeText.getPaint().setFlags(holder.styleThreeText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.styleThreeText2 = (TextView) convertView.findViewById(R.id.style_three_text2);
            holder.styleThreeDivider = convertView.findViewById(R.id.style_three_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three layouts are hidden first so a recycled view never keeps the layout of its
        // previous item; a style id other than "1", "2" or "3" leaves all three hidden.
        holder.styleOneLayout.setVisibility(View.GONE);
        holder.styleTwoLayout.setVisibility(View.GONE);
        holder.styleThreeLayout.setVisibility(View.GONE);

        final InfoItem infoItem = mInfoList.get(position);
        if ("1".equals(infoItem.getStyle_id())) {
            holder.styleOneLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(infoItem.getPic(), holder.styleOnePic, options);
            // The hot badge is shown only when is_hot is exactly "1".
            holder.styleOneHot.setVisibility("1".equals(infoItem.getIs_hot()) ? View.VISIBLE : View.GONE);
            holder.styleOneTitle.setText(infoItem.getTitle());
            holder.styleOneText.setText(infoItem.getText());
            holder.styleOneText2.setText(infoItem.getText2());
        } else if ("2".equals(infoItem.getStyle_id())) {
            holder.styleTwoLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(infoItem.getPic(), holder.styleTwoPic, options);
            holder.styleTwoHot.setVisibility("1".equals(infoItem.getIs_hot()) ? View.VISIBLE : View.GONE);
            holder.styleTwoTitle.setText(infoItem.getTitle());
            holder.styleTwoText.setText(infoItem.getText());
            holder.styleTwoText2.setText(infoItem.getText2());
        } else if ("3".equals(infoItem.getStyle_id())) {
            holder.styleThreeLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(infoItem.getPic(), holder.styleThreePic, options);
            holder.styleThreeHot.setVisibility("1".equals(infoItem.getIs_hot()) ? View.VISIBLE : View.GONE);
            holder.styleThreeTitle.setText(infoItem.getTitle());
            holder.styleThreeText.setText(infoItem.getText());
            // Style three joins text2 and text3 in one string and styles only the text3 part, e.g.
            // text2 "abc" and text3 "12" give "abc12" with the span over indexes 3 to 5.
            SpannableString spannableString = new SpannableString(infoItem.getText2() + infoItem.getText3());
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.twenty_one_statistics_text), infoItem.getText2().length(), infoItem.getText2().length() + infoItem.getText3().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.styleThreeText2.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        // A divider goes under the row just before the second and third groups and under the final
        // row; e.g. group starts [0, 2, 5] and 7 rows put dividers at 1, 4 and 6. A missing group
        // yields -1, so its test compares against -2 and never matches.
        if (position == mIndexer.getPositionForSection(1) - 1 || position == mIndexer.getPositionForSection(2) - 1 || position == getCount() - 1) {
            holder.styleOneDivider.setVisibility(View.VISIBLE);
            holder.styleTwoDivider.setVisibility(View.VISIBLE);
            holder.styleThreeDivider.setVisibility(View.VISIBLE);
        } else {
            holder.styleOneDivider.setVisibility(View.GONE);
            holder.styleTwoDivider.setVisibility(View.GONE);
            holder.styleThreeDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.info_list_header_item, parent, false);
            holder.mTitle = (TextView) convertView.findViewById(R.id.title);
            // This view id comes from the base module's R class rather than the app's.
            holder.mText = (TextView) convertView.findViewById(cn.com.galvevio.base.R.id.text);
            holder.mMoreLayout = convertView.findViewById(R.id.more_layout);
            holder.mMore = (TextView) convertView.findViewById(R.id.more);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header is filled from the item at the given position, so all rows sharing a header
        // id should carry the same name fields.
        final InfoItem infoItem = mInfoList.get(position);
        holder.mTitle.setText(infoItem.getName());
        holder.mText.setText(infoItem.getEn_name());
        if ("1".equals(infoItem.getIs_more())) {
            holder.mMoreLayout.setVisibility(View.VISIBLE);
            holder.mMore.setText(infoItem.getMore_name());
            // A new listener is bound on each call so it captures the item now shown in this
            // recycled header.
            holder.mMoreLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (NetUtils.isNetworkAvailable()) {
                        // Only jump type "2" opens the inner browser with the item's more link;
                        // other types do nothing on click beyond the statistics check.
                        if ("2".equals(infoItem.getMore_jump_type())) {
                            IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page), infoItem.getMore_link());
                        }
                        // The click event is counted only for items whose style id is "2".
                        if ("2".equals(infoItem.getStyle_id())) {
                            StatisticsUtils.addEvents("auto_bc_home_article_more_click");
                        }
                    } else {
                        ToastUtils.showToast(R.string.net_error_text);
                    }
                }
            });
        } else {
            holder.mMoreLayout.setVisibility(View.GONE);
            // Clearing the listener stops a recycled header from firing the previous item's link.
            holder.mMoreLayout.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the char value of the id's first character, so ids "3" and "35" both give 51 and
        // fall under one header.
        return (long) mInfoList.get(position).getId().charAt(0);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The indexer is rebuilt after the base notification, from the current list and partition.
        mIndexer = new InfoSectionIndexer();
    }

    /**
     * Maps sections to start positions and back, where a section is one distinct item id present
     * in both the list and the partition.
     */
    class InfoSectionIndexer implements SectionIndexer {
        private int[] mPositions;

        private int mCount;

        private String[] mSections;

        public InfoSectionIndexer() {
            // With no items or no partition the arrays stay null and mCount stays 0, so both
            // lookups return -1 and getSections returns null.
            if (mInfoList == null || mInfoList.size() == 0 || partition == null || partition.length == 0) {
                return;
            }
            // Items are grouped by their full id, not by its first character as getHeaderId does.
            HashMap<String, ArrayList<InfoItem>> userMap = new HashMap<String, ArrayList<InfoItem>>();
            for (InfoItem info : mInfoList) {
                String letter = info.getId();
                ArrayList<InfoItem> list;
                if (userMap.containsKey(letter)) {
                    list = userMap.get(letter);
                    list.add(info);
                } else {
                    list = new ArrayList<InfoItem>();
                    list.add(info);
                    userMap.put(letter, list);
                }
            }
            // Arrays are sized by the number of distinct ids, then trimmed to the ids that also
            // appear in the partition.
            int size = userMap.size();
            mSections = new String[size];
            mPositions = new int[size];
            int n = 0;
            int m = 0;
            // Start positions accumulate group sizes in partition order; e.g. partition {a, b, c}
            // with ids a, a, b, b, b gives sections [a, b], starts [0, 2] and mCount 5. These
            // starts match real rows only when the list is already ordered by partition.
            for (int i = 0; i < partition.length; i++) {
                String letter = partition[i];
                ArrayList<InfoItem> sectionList = userMap.get(letter);
                if (sectionList != null && sectionList.size() > 0) {
                    mSections[n] = sectionList.get(0).getId();
                    mPositions[n] = m;
                    n++;
                    m += sectionList.size();
                }
            }
            mCount = m;
            mSections = Arrays.copyOf(mSections, n);
            mPositions = Arrays.copyOf(mPositions, n);
        }

        @Override
        public int getPositionForSection(int section) {
            // Returns -1 for any section outside the built range, which getView relies on when
            // fewer than three groups exist.
            if (mSections == null || section < 0 || section >= mSections.length) {
                return -1;
            }
            return (mPositions[section]);
        }

        @Override
        public int getSectionForPosition(int position) {
            if (position < 0 || position >= mCount) {
                return -1;
            }
            // When the position is not a group start, binarySearch returns minus the insertion
            // point minus one, and -index - 2 turns that into the group before it; e.g. starts [0,
            // 2] and position 3 give -3, then 1.
            int index = Arrays.binarySearch(mPositions, position);
            return index >= 0 ? index : -index - 2;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }
    }

    /**
     * Caches the header's child views so recycled headers skip findViewById.
     */
    static class HeaderViewHolder {
        private TextView mTitle;
        private TextView mText;
        private View mMoreLayout;
        private TextView mMore;
    }

    /**
     * Caches the children of all three style layouts, since every row inflates the same item
     * holding all of them.
     */
    static class ViewHolder {
        private View styleOneLayout;
        private ImageView styleOnePic;
        private ImageView styleOneHot;
        private TextView styleOneTitle;
        private View styleOneDivider;
        private TextView styleOneText;
        private TextView styleOneText2;
        private View styleTwoLayout;
        private ImageView styleTwoPic;
        private ImageView styleTwoHot;
        private TextView styleTwoTitle;
        private View styleTwoDivider;
        private TextView styleTwoText;
        private TextView styleTwoText2;
        private View styleThreeLayout;
        private ImageView styleThreePic;
        private ImageView styleThreeHot;
        private TextView styleThreeTitle;
        private View styleThreeDivider;
        private TextView styleThreeText;
        private TextView styleThreeText2;
    }
}
