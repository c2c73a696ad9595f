/*
 * Binds each new-friend entry to a row that shows the nickname with a gender icon, an optional
 * profile line, an avatar loaded through Universal Image Loader and a follow control. The
 * overridden hooks supply the row layout, a holder filled from an inflated row, and the binding
 * for each item. A row whose friend flag is not "1" gets a click listener that asks
 * FollowController to follow that user. On success the inner handler marks the same item object as
 * a friend, redraws the adapter, posts a FollowEvent and shows a toast, so the next bind shows the
 * followed state.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.controller.FollowController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.NewFriendListItem;
import cn.com.galvevio.auto.eventbus.event.FollowEvent;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewFriendListAdapter extends AbsListAdapter<NewFriendListItem.NewFriendItem, NewFriendListAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Shared by every avatar load. The group-head drawable is shown while loading, on failure and
     * for an empty URI, and images are cached both in memory and on disk.
     */
    private DisplayImageOptions mOptions;

    /**
     * The value "1" is tested against both getSex() and getIsFriend(). For the friend flag it
     * means the user is already followed.
     */
    private static final String MAN = "1";

    private static final String WOMAN = "2";

    public NewFriendListAdapter(Context mcontext, List<NewFriendListItem.NewFriendItem> list) {
        super(mcontext, list);
       // Kept for resource lookups and handed to each response handler created on click.
       this.mContext=mcontext;
        mOptions=new DisplayImageOptions.Builder()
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
        return R.layout.new_friend_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mAvatarImg = (ImageView) convertView.findViewById(R.id.avatar_img);
        holder.mNickNameText = (TextView) convertView.findViewById(R.id.nick_name);
        holder.mProfileText = (TextView) convertView.findViewById(R.id.profile);
        holder.mFriendLayout = (ViewGroup) convertView.findViewById(R.id.friend_layout);
        holder.mFriendImg = (ImageView) convertView.findViewById(R.id.friend_img);
        holder.mFriendText = (TextView) convertView.findViewById(R.id.friend_text);
        return holder;
    }

    @Override
    protected void bindDataToView(final NewFriendListItem.NewFriendItem object, ViewHolder holder) {
        holder.mNickNameText.setText(object.getNickname());
        // Any sex value other than "1", including null, gets the woman icon, because
        // MAN.equals(null) is false.
        Drawable rightDrawable = mContext.getResources().getDrawable(
                MAN.equals(object.getSex()) ? R.drawable.ic_mine_man
                        : R.drawable.ic_mine_woman);
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // icon would have zero size and not appear.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        // Reuses the left, top and bottom drawables already on the view and replaces only the
        // right one.
        holder.mNickNameText.setCompoundDrawables(holder.mNickNameText
                        .getCompoundDrawables()[0],
                holder.mNickNameText.getCompoundDrawables()[1], rightDrawable,
                holder.mNickNameText.getCompoundDrawables()[3]);
        // When StringUtil reports the profile as empty, the text is set to "" rather than left
        // alone, so a reused row does not keep an earlier profile.
        holder.mProfileText.setText(StringUtil.isEmpty(object.getProfile()) ? "" : String
                .format(mContext.getString(R.string.im_person_profile), object.getProfile()));

        ImageLoader.getInstance()
                .displayImage(object.getAvatar(), holder.mAvatarImg, mOptions);
        // A friend flag of "1" selects the already-friend icon, gray text and the already-follower
        // label. Any other value, including null, selects the join icon, statistics colour and
        // join label.
        holder.mFriendImg.setImageResource( MAN.equals(object.getIsFriend()) ?
                R.drawable.ic_im_already_friend : R.drawable.ic_im_join_friend);
        holder.mFriendText.setTextColor( MAN.equals(object.getIsFriend()) ?
                mContext.getResources().getColor(cn.com.galvevio.base.R.color.gray) :
                mContext.getResources().getColor(R.color.statistics));
        holder.mFriendText.setText( MAN.equals(object.getIsFriend()) ?
                R.string.im_already_follower : R.string.im_join_follower);
        // The listener is cleared for friends on purpose. A reused row that was last bound to a
        // non-friend would otherwise keep a listener that sends a follow request.
        if (MAN.equals(object.getIsFriend())) {
            holder.mFriendLayout.setOnClickListener(null);
        } else {
            holder.mFriendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each click builds a new handler bound to this row's item, so the success
                    // callback updates the right entry even if the row is later rebound.
                    FollowController.getInstance().requestJoinFollow(object.getIm_uid(),
                            new NewFriendSubmitResponseHandler(mContext, object));
                }
            });
        }
    }

    /**
     * Non-static so it can call the enclosing adapter's notifyDataSetChanged. T types the parsed
     * response passed to onSuccessPostExecute.
     */
    class NewFriendSubmitResponseHandler<T extends BaseParser> extends SubmitResponseHandler<T> {

        private NewFriendListItem.NewFriendItem mNewFriendItem;

        public NewFriendListItem.NewFriendItem getNewFriendItem() {
            return mNewFriendItem;
        }

        public void setNewFriendItem(NewFriendListItem.NewFriendItem newFriendItem) {
            mNewFriendItem = newFriendItem;
        }

        /**
         * Leaves mNewFriendItem null. onSuccessPostExecute then skips the flag update but still
         * redraws, posts the event and toasts.
         */
        public NewFriendSubmitResponseHandler(Context context) {
            super(context);
        }

        public NewFriendSubmitResponseHandler(Context context, NewFriendListItem.NewFriendItem newFriendItem) {
            super(context);
            this.mNewFriendItem = newFriendItem;
        }

        @Override
        public void onSuccessPostExecute(T response) {
            // The base handler's success behaviour runs first, before the item is changed.
            super.onSuccessPostExecute(response);
            if (mNewFriendItem != null) {
                // "1" is the value bindDataToView tests, so after the redraw the row shows the
                // followed state and its click listener is removed.
                mNewFriendItem.setIsFriend("1");
            }
            notifyDataSetChanged();
            // Posted on the default EventBus so subscribers elsewhere can react to the new follow.
            EventBus.getDefault().post(new FollowEvent());
            ToastUtils.showToast(R.string.im_join_follower_success);
        }
    }

   /**
    * Holds the six views looked up once when the holder is built, so binding does not repeat
    * findViewById.
    */
   static class ViewHolder {
        private ImageView mAvatarImg;
       private TextView mNickNameText;
       private TextView mProfileText;
       private ViewGroup mFriendLayout;
       private ImageView mFriendImg;
       private TextView  mFriendText;
    }
}
