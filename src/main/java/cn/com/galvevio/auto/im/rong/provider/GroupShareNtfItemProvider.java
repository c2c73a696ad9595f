/*
 * Renders a custom share message in the IM kit's chat list; the ProviderTag annotation binds this
 * provider to GroupShareNtfMessage and keeps the sender name out of the conversation summary.
 * newView inflates a row once and stores a ViewHolder of its child views as the view's tag, and
 * bindView reads that tag back, so bindView must receive a view made by newView. getContentSummary
 * supplies the summary text, and both click handlers do nothing.
 */
package cn.com.galvevio.auto.im.rong.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.im.rong.message.GroupShareNtfMessage;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 分享消息
 */
@ProviderTag(messageContent = GroupShareNtfMessage.class, showSummaryWithName = false)
public class GroupShareNtfItemProvider extends IContainerItemProvider.MessageProvider<GroupShareNtfMessage> {

    /**
     * Picks the bubble by direction, fills the three text views, then loads the share image
     * through the shared ImageLoader with the application's display options.
     */
    @Override
    public void bindView(View v, int position, GroupShareNtfMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        // 已发送 - 右; 已接收 - 左;
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.shareLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_white);
        } else {
            viewHolder.shareLayout.setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.rc_ic_bubble_left);
        }
        // Each text is set when it is non-empty; otherwise the TextView is cleared so a recycled
        // row shows none of its earlier text.
        if (null != content && !TextUtils.isEmpty(content.getShareTitle())) {
            viewHolder.title.setText(content.getShareTitle());
        } else {
            viewHolder.title.setText("");
        }
        if (null != content && !TextUtils.isEmpty(content.getShareSecondaryContent())) {
            viewHolder.text.setText(content.getShareSecondaryContent());
        } else {
            viewHolder.text.setText("");
        }
        if (null != content && !TextUtils.isEmpty(content.getShareThreeContent())) {
            viewHolder.desc.setText(content.getShareThreeContent());
        } else {
            viewHolder.desc.setText("");
        }
        // The image is requested on every bind, so a recycled row is given the new message's
        // image.
        ImageLoader.getInstance().displayImage(content.getShareImage(), viewHolder.image,
                AutoApplication.getAutoApplication().getImageOptions());
    }

    /**
     * Returns the share title as the summary, or null when the message is null or its title is
     * null or empty.
     */
    @Override
    public Spannable getContentSummary(GroupShareNtfMessage data) {
        if (null != data && !TextUtils.isEmpty(data.getShareTitle())) {
            return new SpannableString(data.getShareTitle());
        }
        return null;
    }

    /**
     * Click and long click are not handled.
     */
    @Override
    public void onItemClick(View view, int position, GroupShareNtfMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GroupShareNtfMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so nothing is attached here and the layout's root params
        // are not resolved against a parent.
        View view = LayoutInflater.from(context).inflate(cn.com.galvevio.auto.trial.R.layout.rc_item_group_share_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.shareLayout = (ViewGroup) view.findViewById(cn.com.galvevio.auto.trial.R.id.share_layout);
        viewHolder.title = (TextView) view.findViewById(cn.com.galvevio.auto.trial.R.id.title);
        // This id comes from cn.com.galvevio.base.R, unlike the other ids.
        viewHolder.text = (TextView) view.findViewById(cn.com.galvevio.base.R.id.text);
        viewHolder.desc = (TextView) view.findViewById(cn.com.galvevio.auto.trial.R.id.desc);
        viewHolder.image = (ImageView) view.findViewById(cn.com.galvevio.auto.trial.R.id.image);
        // bindView finds the child views through this tag instead of calling findViewById again.
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Child views of one row, looked up once in newView.
     */
    class ViewHolder {
        ViewGroup shareLayout;

        TextView title;

        TextView text;

        TextView desc;

        ImageView image;
    }
}
