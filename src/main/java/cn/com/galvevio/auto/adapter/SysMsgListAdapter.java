/*
 * Shows system messages in sys_msg_list_item rows with an image, title, content and time. A link
 * marker appears only when the message carries a URL. The image display settings are built once
 * per adapter and reused for every row.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.SysMsgListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SysMsgListAdapter extends AbsListAdapter<SysMsgListItem.SysMsgItem, SysMsgListAdapter.ViewHolder> {

    private DisplayImageOptions mOptions;

    public SysMsgListAdapter(Context mcontext, List<SysMsgListItem.SysMsgItem> list) {
        super(mcontext, list);
        // The group head drawable stands in while loading, on failure and for an empty URI. Images
        // are cached in memory and on disk, and EXIF orientation is taken into account.
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head).showImageOnLoading(R.drawable.ic_group_head)
                .showImageForEmptyUri(R.drawable.ic_group_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.sys_msg_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        // Finds all five child views once when a row is inflated.
        ViewHolder holder = new ViewHolder();
        holder.mSysMsgImg = (ImageView) convertView.findViewById(R.id.sys_msg_img);
        holder.mSysMsgTitle = (TextView) convertView.findViewById(R.id.sys_msg_title);
        holder.mSysMsgContent = (TextView) convertView.findViewById(R.id.sys_msg_content);
        holder.mSysMsgTime = (TextView) convertView.findViewById(R.id.sys_msg_time);
        holder.mSysMsgLink = (TextView) convertView.findViewById(R.id.sys_msg_link);
        return holder;
    }

    @Override
    protected void bindDataToView(SysMsgListItem.SysMsgItem object, ViewHolder holder) {
        // Loaded asynchronously; the placeholder shows until the image arrives or fails.
        ImageLoader.getInstance().displayImage(object.getImg(), holder.mSysMsgImg, mOptions);

        holder.mSysMsgTitle.setText(object.getTitle());

        holder.mSysMsgContent.setText(object.getContent());

        holder.mSysMsgTime.setText(object.getTime());

        // Set on every bind, not only when a URL exists, so a recycled row that showed the link
        // hides it again for a message whose URL is null or empty.
        holder.mSysMsgLink.setVisibility(StringUtil.isEmpty(object.getUrl()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Child views of one system-message row.
     */
    static class ViewHolder {

        // 图片
        private ImageView mSysMsgImg;

        private TextView mSysMsgTitle;

        private TextView mSysMsgContent;

        private TextView mSysMsgTime;

        private TextView mSysMsgLink;
    }

}
