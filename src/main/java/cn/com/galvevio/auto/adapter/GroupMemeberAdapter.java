/*
 * Lists tribe members under sticky headers grouped by role. Each row has an avatar, a nickname
 * followed by a sex icon, and an optional profile line. The constructor keeps the list for header
 * lookups and builds the avatar image options once. An item's tribe role is both its header id and
 * the key for the header's label, so members with the same role share a header.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.GroupMemeberItem.TribeUserItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMemeberAdapter extends AbsListAdapter<TribeUserItem, GroupMemeberAdapter.ViewHolder> implements StickyListHeadersAdapter {
    /**
     * Sex codes compared against the item's sex string. Only MAN is checked in this class, so any
     * other value, including null, gets the woman icon.
     */
    public static final String MAN = "1";
    public static final String WOMAN = "2";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TribeUserItem> mGroupMemeberList;
    private DisplayImageOptions mOptions;

    public GroupMemeberAdapter(Context mcontext, List<TribeUserItem> list) {
        super(mcontext, list);
        mContext = mcontext;
        mInflater = LayoutInflater.from(mcontext);
        mGroupMemeberList = list;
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
        return R.layout.group_memeber_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.mAvatarImg = (ImageView) convertView.findViewById(R.id.avatar_img);
        mHolder.mNickNameText = (TextView) convertView.findViewById(R.id.nick_name);
        mHolder.mProfileText = (TextView) convertView.findViewById(R.id.profile);
        return mHolder;
    }

    @Override
    protected void bindDataToView(TribeUserItem object, ViewHolder holder) {
        holder.mNickNameText.setText(object.getNickname());
        Drawable drawable_right = mContext.getResources().getDrawable(MAN.equals(object.getSex()) ? R.drawable.ic_mine_man :  R.drawable.ic_mine_woman);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // own minimum width and height.
        drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight());
        // Only the right-hand slot is replaced; the left, top and bottom drawables already on the
        // view are read back and passed through unchanged.
        holder.mNickNameText.setCompoundDrawables(holder.mNickNameText.getCompoundDrawables()[0], holder.mNickNameText.getCompoundDrawables()[1], drawable_right, holder.mNickNameText.getCompoundDrawables()[3]);
        // An empty profile sets empty text, so a recycled row does not keep the previous member's
        // profile; otherwise the profile is placed into the format string.
        holder.mProfileText.setText(StringUtil.isEmpty(object.getProfile()) ? "" : String.format(mContext.getString(R.string.im_person_profile),object.getProfile()));
        ImageLoader.getInstance().displayImage(object.getAvatar(), holder.mAvatarImg, mOptions);
    }

    @Override
    public long getHeaderId(int position) {
        // Equal roles give equal ids, so members are grouped by role under headers.
        return mGroupMemeberList.get(position).getTribeRole();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Inflates a header only when none is recycled; a reused view hands back its holder
        // through the tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.group_memeber_header_item, parent, false);
            holder.mTribeRoleText = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        int tribeRole;
        // role codes: 1 host, 2 manager, 4 member
        switch (mGroupMemeberList.get(position).getTribeRole()){
            case 1 :
                tribeRole = R.string.im_tribe_host;
                break;
            case 2 :
                tribeRole = R.string.im_tribe_manager;
                break;
            case 4 :
                tribeRole = R.string.im_tribe_member;
                break;
            // Any other role shows the member label, yet getHeaderId still returns that role, so
            // role 3, for example, forms its own header showing the member label.
            default:
                tribeRole = R.string.im_tribe_member;
        }
        holder.mTribeRoleText.setText(tribeRole);
        return convertView;
    }

    static class ViewHolder {
        protected ImageView mAvatarImg;
        protected TextView mNickNameText;
        protected TextView mProfileText;
    }

    static class HeaderViewHolder {
        protected TextView mTribeRoleText;
    }
}
