/*
 * Shows GroupItem entries in the share layout, each row with only a group picture and a name. The
 * overrides give the base adapter the layout id, look up the two child views once per row into a
 * ViewHolder, and fill them for each item. The picture is loaded through the shared ImageLoader.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.GroupAllListItem.GroupItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupShareAllListAdapter extends AbsListAdapter<GroupItem, GroupShareAllListAdapter.ViewHolder> {
    /**
     * One options object per adapter: the group head drawable covers loading, failure and empty
     * URIs, and images are cached in memory and on disk with EXIF orientation applied.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_group_head)
            .showImageOnLoading(R.drawable.ic_group_head)
            .showImageForEmptyUri(R.drawable.ic_group_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    public GroupShareAllListAdapter(Context mcontext, List<GroupItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.group_share_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.mGroupImg = (ImageView) convertView.findViewById(R.id.group_img);
        mHolder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);
        return mHolder;
    }

    @Override
    protected void bindDataToView(GroupItem object, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getGroup_img(), holder.mGroupImg, mOptions);
        holder.mGroupName.setText(object.getGroup_name());
    }

    static class ViewHolder {
        protected ImageView mGroupImg;
        protected TextView mGroupName;
    }
}
