/*
 * Renders GroupSystemNtfMessage items in a RongCloud conversation. newView inflates the row layout
 * and stores a ViewHolder in the view's tag. bindView later reads that holder back to fill in the
 * notice text. getContentSummary supplies the preview text for the conversation list.
 */
package cn.com.galvevio.auto.im.rong.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvevio.auto.im.rong.message.GroupSystemNtfMessage;
import cn.com.galvevio.auto.trial.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 群系统通知，居中显示
 */
@ProviderTag(messageContent = GroupSystemNtfMessage.class, showSummaryWithName = false, centerInHorizontal = true)
public class GroupSystemNtfItemProvider extends IContainerItemProvider.MessageProvider<GroupSystemNtfMessage> {

    @Override
    public void bindView(View v, int position, GroupSystemNtfMessage content, UIMessage message) {
        // Works only on views made by newView, since the holder is read back from the tag.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // A null message clears the text, so a recycled view shows nothing from its previous item.
        viewHolder.content.setText(content == null ? null : content.getContent());
    }

    @Override
    public Spannable getContentSummary(GroupSystemNtfMessage data) {
        // Null or empty content yields null, so no summary text is produced.
        if (null != data && !TextUtils.isEmpty(data.getContent())) {
            return new SpannableString(data.getContent());
        }
        return null;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_group_system_message, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.content = (TextView) view.findViewById(R.id.system_content);
        // Lets bindView skip findViewById on every bind.
        view.setTag(viewHolder);
        return view;
    }

    class ViewHolder {
        TextView content;
    }
}
