/*
 * Shows contact-me leads with their message in a collapsible one-line box. The base binding fills
 * the shared fields. When the item has content, the message is shown collapsed or expanded
 * according to the item's expand flag. The arrow button switches between the two states and writes
 * the new state back to the item, so the next bind restores it. The arrow appears only when the
 * text is wider than the view, and that is measured after layout by a posted runnable.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.SalesListItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.List;

public class SalesContactMeListAdapter extends SalesListAdapter {

    public SalesContactMeListAdapter(Context mcontext,
            List<SalesListItem.SalesItem> list) {
        super(mcontext, list);
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = super.buildItemViewHolder(convertView);
        // Status text is hidden for this list, and the outgoing action button is shown instead.
        holder.mStatus.setVisibility(View.GONE);
        holder.mActionOut.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    protected void bindDataToView(final SalesListItem.SalesItem object, final ViewHolder holder) {
        super.bindDataToView(object, holder);
        String message = object.getContent();
        if (!StringUtil.isEmpty(message)) {
            holder.mMessageLayout.setVisibility(View.VISIBLE);
            holder.mMessage.setText(message);
            // Posted so the check runs after the TextView is laid out; before layout getWidth() is
            // 0 and any text would count as overflowed.
            holder.mMessage.post(new Runnable() {
                
                @Override
                public void run() {
                    holder.mMore.setVisibility(isOverFlowed(holder.mMessage) ? View.VISIBLE : View.GONE);
                }
            });
            
            // The arrow's layout params are changed in place. addRule with 0 clears a rule, so
            // each branch clears the rule the other branch sets.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.mMore.getLayoutParams();
            // Expanded: multiline text, the arrow pinned to the bottom and pointing up, with 3dp
            // bottom padding. Collapsed: a single line, the arrow centred vertically and pointing
            // down, with no bottom padding.
            if (object.isExpand()) {
                holder.mMessage.setSingleLine(false);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                holder.mMore.setImageResource(R.drawable.ic_up_arrow);
                holder.mMore.setPadding(holder.mMore.getPaddingLeft(), holder.mMore.getPaddingLeft(),
                        holder.mMore.getPaddingRight(), DensityUtil.dip2px(mContext, 3));
            } else {
                holder.mMessage.setSingleLine(true);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                holder.mMore.setImageResource(R.drawable.ic_down_arrow);
                holder.mMore.setPadding(holder.mMore.getPaddingLeft(), 0,
                        holder.mMore.getPaddingRight(), 0);
            }
            // A new listener on each bind, capturing this item and holder, so a click toggles the
            // item currently shown in the row.
            holder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.mMore.getLayoutParams();
                    // Expands only when the text is on one line and too wide; a one-line text that
                    // fits does nothing. Collapses when the text already spans several lines.
                    // Example: a 500px message in a 300px view, collapsed, expands and sets the
                    // flag to true.
                    if (holder.mMessage.getLineCount() == 1 && isOverFlowed(holder.mMessage)) {
                        holder.mMessage.setSingleLine(false);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        holder.mMore.setImageResource(R.drawable.ic_up_arrow);
                        holder.mMore.setPadding(holder.mMore.getPaddingLeft(),
                                holder.mMore.getPaddingLeft(),
                                holder.mMore.getPaddingRight(),
                                DensityUtil.dip2px(mContext, 3));
                        // Storing the state on the item lets bindDataToView restore the same
                        // layout when the row is bound again.
                        object.setExpand(true);
                    } else if (holder.mMessage.getLineCount() > 1) {
                        holder.mMessage.setSingleLine(true);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        holder.mMore.setImageResource(R.drawable.ic_down_arrow);
                        holder.mMore.setPadding(holder.mMore.getPaddingLeft(), 0,
                                holder.mMore.getPaddingRight(), 0);
                        object.setExpand(false);
                    }
                }
            });
        } else {
            // No message, so the whole message area is hidden.
            holder.mMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the whole text as one line with the view's own paint and compares it with the width
     * inside the horizontal padding. Example: width 320 with 10px padding on each side leaves 300,
     * so text measuring more than 300 overflows.
     */
    private boolean isOverFlowed(TextView tv) {
        int availableWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        Paint textViewPaint = tv.getPaint();
        float textWidth = textViewPaint.measureText(tv.getText().toString());
        return textWidth > availableWidth;
    }
    
    @Override
    protected String getType() {
        return SalesListAdapter.CONTACT_ME;
    }

}
