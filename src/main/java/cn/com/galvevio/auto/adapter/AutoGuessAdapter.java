/*
 * Shows guess items in a list by handing each item to the GuessView inside its auto_guess_item
 * row, which does all of the per-item rendering.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;

import cn.com.galvevio.auto.data.GuessItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.GuessView;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import java.util.List;

public class AutoGuessAdapter extends AbsListAdapter<GuessItem, AutoGuessAdapter.ViewHolder> {
    static class ViewHolder {
        private GuessView mGuessView;
    }
    
    public AutoGuessAdapter(Context context, List<GuessItem> data) {
        super(context, data);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.auto_guess_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mGuessView = (GuessView) convertView.findViewById(R.id.guess_view);
        return holder;
    }

    @Override
    protected void bindDataToView(GuessItem object, ViewHolder holder) {
        // Rendering of each field is left to GuessView.setItem; this adapter adds no fields of its
        // own.
        holder.mGuessView.setItem(object);
    }

}
