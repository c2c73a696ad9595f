/*
 * Marks every row of an ended activity list with the act_end label and the ended background,
 * whatever the item's join state. Tapping either the row or the button still posts an ActJoinEvent
 * on the default EventBus, so a subscriber receives ended activities as well.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.eventbus.event.ActJoinEvent;
import cn.com.galvevio.auto.trial.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActEndAdapter extends ActsAdapter {

    public ActEndAdapter(Context mcontext, List<ActItem> mList) {
        super(mcontext, mList);
    }

    @Override
    protected void bindActJoin(final ActItem object, ViewHolder holder) {
        holder.mActJoin.setText(R.string.act_end);
        holder.mActJoin.setTextColor(this.mContext.getResources().getColor(cn.com.galvevio.base.R.color.white));
        holder.mActJoin.setBackgroundResource(R.drawable.act_end_submit_bg);

        // Both listeners post the same event as ActBeginAdapter, so subscribers must handle items
        // that can no longer be joined.
        holder.mActLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post(new ActJoinEvent(object));
            }
        });
        holder.mActJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post(new ActJoinEvent(object));
            }
        });
    }
}
