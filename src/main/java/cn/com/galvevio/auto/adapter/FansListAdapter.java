/*
 * Shows a searchable list of fans, each row showing an avatar, a nickname and a profile line. It
 * reuses the group list row layout. getFilter returns a PinyinFilterUtils subclass built over the
 * same list the adapter displays. When the filter publishes, the displayed list is emptied and
 * refilled with the matches, and the rows then refresh.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.FriendListItem.FriendItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.PinyinFilterUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FansListAdapter extends AbsListAdapter<FriendItem, FansListAdapter.ViewHolder>
        implements Filterable {
    private DisplayImageOptions mOptions;
    /**
     * This is the list reference passed to the constructor. publishResults rewrites it in place
     * rather than swapping in a new list.
     */
    private List<FriendItem> mFansList;
    private FansListFilter mFansListFilter;

    public FansListAdapter(Context mcontext, List<FriendItem> list) {
        super(mcontext, list);
        mFansList = list;
        mFansListFilter = new FansListFilter(list);
        // The group head drawable stands in for the avatar while loading, on failure and for an
        // empty URI. Images are cached in memory and on disk, and EXIF data is taken into account.
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head)
                .showImageOnLoading(R.drawable.ic_group_head)
                .showImageForEmptyUri(R.drawable.ic_group_head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.group_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mAvatarImg = (ImageView) convertView.findViewById(R.id.group_img);
        viewHolder.mNickNameText = (TextView) convertView.findViewById(R.id.group_name);
        viewHolder.mProfileText = (TextView) convertView.findViewById(R.id.group_introduce);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(FriendItem object, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getAvatar(), holder.mAvatarImg, mOptions);
        holder.mNickNameText.setText(object.getNickname());
        holder.mProfileText.setText(object.getProfile());
    }

    @Override
    public Filter getFilter() {
        return mFansListFilter;
    }

    static class ViewHolder {
        protected ImageView mAvatarImg;
        protected TextView mNickNameText;
        protected TextView mProfileText;
    }

    class FansListFilter extends PinyinFilterUtils<FriendItem> {
        public FansListFilter(List<FriendItem> dataList) {
            super(dataList);
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is cleared first, so a null result leaves it empty instead of keeping
            // old matches.
            mFansList.clear();
            if (results.values != null) {
                @SuppressWarnings("unchecked")
                List<FriendItem> transferItem = (List<FriendItem>) results.values;
                mFansList.addAll(transferItem);
            }
            // The refresh runs after the list is rebuilt, so the rows bind to the filtered items.
            notifyDataSetChanged();
        }
    }
}
