/*
 * Sets the join button for activities that are still open, using the row item's isjoin flag. "1"
 * shows the already-applied style and "0" shows the apply style. For either value, tapping the
 * button or the whole row posts an ActJoinEvent on the default EventBus.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.eventbus.event.ActJoinEvent;
import cn.com.galvevio.auto.trial.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActBeginAdapter extends ActsAdapter {

    public ActBeginAdapter(Context mcontext, List<ActItem> mList) {
        super(mcontext, mList);

    }

    @Override
    protected void bindActJoin(final ActItem object, ViewHolder holder) {
        // Only "1" and "0" change the button; other values keep the text and colors this view
        // already had.
        if ("1".equals(object.getIsjoin())) {
            holder.mActJoin.setText(R.string.act_apply_already);
            holder.mActJoin.setTextColor(this.mContext.getResources().getColor(cn.com.galvevio.base.R.color.white));
            holder.mActJoin.setBackgroundResource(R.drawable.act_end_submit_bg);
        } else if ("0".equals(object.getIsjoin())) {
            holder.mActJoin.setText(R.string.act_apply);
            holder.mActJoin.setTextColor(this.mContext.getResources().getColor(cn.com.galvevio.base.R.color.black));
            holder.mActJoin.setBackgroundResource(R.drawable.mine_login_submit_bg);
        }

        // Listeners are attached only for these two flags, so a row with any other value keeps the
        // listeners the view had before.
        if ("1".equals(object.getIsjoin()) || "0".equals(object.getIsjoin())) {
            holder.mActJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The button and the row post the same event, so a subscriber cannot tell
                    // which one was tapped.
                    EventBus.getDefault().post(new ActJoinEvent(object));
                }
            });
            holder.mActLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    EventBus.getDefault().post(new ActJoinEvent(object));
                }
            });
        }
    }
}
