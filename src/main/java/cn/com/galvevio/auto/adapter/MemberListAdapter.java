/*
 * Binds activity member items into rows that either show a member's avatar and nickname or, for
 * the item whose id is "-1", a "more" layout instead. Avatars load through the shared image loader
 * with a fixed group-head placeholder. Layout, holder lookup and binding are given to the
 * AbsListAdapter hooks.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.ActDetailItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberListAdapter extends AbsListAdapter<ActDetailItem.MemberItem, MemberListAdapter.ViewHolder> {

    /**
     * The same group-head drawable is shown while loading, on failure and for an empty URI; images
     * are cached in memory and on disk and EXIF orientation is applied.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head)
            .showImageOnLoading(R.drawable.ic_group_head).showImageForEmptyUri(R.drawable.ic_group_head).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).build();

    public MemberListAdapter(Context mcontext, List<ActDetailItem.MemberItem> list) {
        super(mcontext, list);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.member_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mMemberLayout = (ViewGroup) convertView.findViewById(R.id.member_layout);
        holder.mAvatar = (ImageView) convertView.findViewById(R.id.avatar);
        holder.mNickname = (TextView) convertView.findViewById(R.id.nick_name);
        holder.mMoreLayout = (ViewGroup) convertView.findViewById(R.id.more_layout);
        return holder;
    }

    @Override
    protected void bindDataToView(ActDetailItem.MemberItem object, ViewHolder holder) {
        // An id of "-1" marks the placeholder entry for the "more" cell rather than a real member.
        if ("-1".equals(object.getId())) {
            // Both visibilities are set on every bind so a recycled row never shows both layouts
            // or keeps the wrong one; the avatar and nickname are not rebound here because they
            // stay hidden.
            holder.mMemberLayout.setVisibility(View.GONE);
            holder.mMoreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mMemberLayout.setVisibility(View.VISIBLE);
            holder.mMoreLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(object.getAvatar(), holder.mAvatar, mOptions);
            holder.mNickname.setText(object.getNickname());
        }
    }

    /**
     * Holds both alternative layouts of a row plus the member's avatar and nickname views.
     */
    static class ViewHolder {
        private ViewGroup mMemberLayout;
        private ImageView mAvatar;
        private TextView mNickname;
        private ViewGroup mMoreLayout;
    }
}
