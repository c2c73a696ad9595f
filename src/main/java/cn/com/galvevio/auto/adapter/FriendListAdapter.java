/*
 * Shows friends with avatar, nickname and profile, grouped under sticky headers by each friend's
 * search-key char and filtered by pinyin. One list object is passed to the base adapter and the
 * filter and kept in mFriendList. publishResults empties and refills that list in place, then
 * calls notifyDataSetChanged, which is overridden here to rebuild the section indexer from the new
 * contents.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.galvevio.auto.data.FriendListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.PinyinFilterUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FriendListAdapter extends AbsListAdapter<FriendListItem.FriendItem, FriendListAdapter.ViewHolder>
        implements StickyListHeadersAdapter, Filterable {

    private List<FriendListItem.FriendItem> mFriendList;
    private LayoutInflater mInflater;
    private FriendListFilter mFriendListFilter;
    /**
     * Stays null until the first notifyDataSetChanged call, so getSectionIndexer returns null
     * before then.
     */
    private FriendSectionIndexer mIndexer;
    private DisplayImageOptions mOptions;
    private Context mContext;

    public FriendListAdapter(Context mcontext, List<FriendListItem.FriendItem> list) {
        super(mcontext, list);
        mFriendList = list;
        mFriendListFilter = new FriendListFilter(list);
        mContext = mcontext;
        mInflater = LayoutInflater.from(mcontext);
        // Loading, failure and empty URI all show the same group head drawable, and loaded avatars
        // are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_group_head)
                .showImageOnLoading(R.drawable.ic_group_head)
                .showImageForEmptyUri(R.drawable.ic_group_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.group_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mAvatarImg = (ImageView) convertView.findViewById(R.id.group_img);
        holder.mNickNameText = (TextView) convertView.findViewById(R.id.group_name);
        holder.mProfileText = (TextView) convertView.findViewById(R.id.group_introduce);
        return holder;
    }

    @Override
    protected void bindDataToView(FriendListItem.FriendItem object, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getAvatar(), holder.mAvatarImg, mOptions);
        holder.mNickNameText.setText(object.getNickname());
        holder.mProfileText.setText(object.getProfile());
    }


    @Override
    public long getHeaderId(int arg0) {
        // The char search key widens to a long, so rows with the same key share a header id.
        return mFriendList.get(arg0).getSearchKey();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.friend_list_header_item, parent, false);
            holder.mPartition = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        if ('\u2605' == mFriendList.get(position).getSearchKey()) {
            holder.mPartition.setVisibility(View.GONE);
        } else {
            holder.mPartition.setVisibility(View.VISIBLE);
            holder.mPartition.setText(String.valueOf(mFriendList.get(position).getSearchKey()));
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFriendListFilter;
    }

    /**
     * 按拼音过滤好友列表
     */
    class FriendListFilter extends PinyinFilterUtils<FriendListItem.FriendItem> {
        public FriendListFilter(List<FriendListItem.FriendItem> dataList) {
            super(dataList);
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mFriendList.clear();
            if (results.values != null) {
                mFriendList.addAll((List<FriendListItem.FriendItem>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Built as a snapshot of mFriendList when constructed. It does not follow later changes to the
     * list until a new indexer is created.
     */
    class FriendSectionIndexer implements SectionIndexer {

        private String[] mSections;
        private int[] mPositions;
        private int mCount;

        public FriendSectionIndexer() {

            // An empty or null list leaves mSections null and mCount zero, so getSections returns
            // an empty array and both lookups return -1.
            if (mFriendList == null || mFriendList.size() == 0) {
                return;
            }

            String[] letters = mContext.getResources().getStringArray(R.array.search_letters);
            HashMap<String, ArrayList<FriendListItem.FriendItem>> userMap = new HashMap<String, ArrayList<FriendListItem.FriendItem>>();
            for (FriendListItem.FriendItem friend : mFriendList) {
                String key = new String(new char[]{friend.getSearchKey()});
                if (userMap.containsKey(key)) {
                    ArrayList<FriendListItem.FriendItem> list = userMap.get(key);
                    list.add(friend);
                } else {
                    ArrayList<FriendListItem.FriendItem> list = new ArrayList<FriendListItem.FriendItem>();
                    list.add(friend);
                    userMap.put(key, list);
                }
            }

            int size = userMap.size();
            mSections = new String[size];
            mPositions = new int[size];
            int index = 0;
            int pos = 0;
            // Walking the letters in resource order gives each letter that has friends a section,
            // starting at the number of friends counted before it. Buckets A=2 and C=3 give
            // sections [A, C], positions [0, 2] and mCount 5. These match list indices only when
            // the list is grouped in that same letter order, and keys missing from the letters
            // array get no section.
            for (String letter : letters) {
                ArrayList<FriendListItem.FriendItem> _list = userMap.get(letter);
                if (_list != null && _list.size() > 0) {
                    mSections[index] = String.valueOf(_list.get(0).getSearchKey());
                    mPositions[index] = pos;

                    index++;
                    pos += _list.size();
                }
            }
            mCount = pos;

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
            // A miss returns -(insertion point)-1, and -index-2 turns that into the last section
            // whose start is not above the position. With positions [0, 2] and position 3, the
            // search gives -3 and the result is 1.
            return index >= 0 ? index : -index - 2;
        }

        @Override
        public Object[] getSections() {
            return mSections != null ? mSections : new String[0];
        }
    }

    public SectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt on every refresh, including the ones from the filter, so the sections follow the
        // list's contents as of the last refresh.
        super.notifyDataSetChanged();
        mIndexer = new FriendSectionIndexer();
    }

    static class ViewHolder {
        protected ImageView mAvatarImg;
        protected TextView mNickNameText;
        protected TextView mProfileText;
    }

    static class HeaderViewHolder {
        protected TextView mPartition;
        protected View mStarPartition;
    }
}
