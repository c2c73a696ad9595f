/*
 * Shows a list of GroupItem entries, each row holding a group picture, a name and an introduction.
 * The context and list go to the base adapter, and the three overrides supply the row layout id,
 * look up the row's child views once into a ViewHolder, and fill those views for each item.
 * Pictures are loaded through the shared ImageLoader singleton with one set of options built per
 * adapter.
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

public class GroupAllListAdapter extends AbsListAdapter<GroupItem, GroupAllListAdapter.ViewHolder> {
    /**
     * The group head drawable is shown while loading, on failure and for an empty URI, so a row
     * shows that placeholder instead of no picture. Loaded images are cached in memory and on
     * disk, and EXIF orientation is applied.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_group_head)
            .showImageOnLoading(R.drawable.ic_group_head)
            .showImageForEmptyUri(R.drawable.ic_group_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public GroupAllListAdapter(Context mcontext, List<GroupItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.group_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.mGroupImg = (ImageView) convertView.findViewById(R.id.group_img);
        mHolder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);
        mHolder.mGroupIntroduce = (TextView) convertView.findViewById(R.id.group_introduce);
        return mHolder;
    }

    @Override
    protected void bindDataToView(GroupItem object, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getGroup_img(), holder.mGroupImg, mOptions);
        holder.mGroupName.setText(object.getGroup_name());
        holder.mGroupIntroduce.setText(object.getGroup_introduce());
    }

    static class ViewHolder {
        protected ImageView mGroupImg;
        protected TextView mGroupName;
        protected TextView mGroupIntroduce;
    }
}
