/*
 * Base for the activity list adapters. It builds a holder of nine row views from item_activity and
 * fills the name, image, time, address, introduction and join count through format strings. It
 * also wires the share icon: a click shares the item, and a long press copies its share URL. It
 * then calls bindActJoin, where ActBeginAdapter or ActEndAdapter sets the join button and the row
 * click.
 */
package cn.com.galvevio.auto.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengShareUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class ActsAdapter extends AbsListAdapter<ActItem, ActsAdapter.ViewHolder> {
    protected Context mContext;

    public ActsAdapter(Context mcontext, List<ActItem> mList) {
        super(mcontext, mList);
        this.mContext = mcontext;
    }

    @Override
    protected int getItemViewLayout() {
        // The layout has to contain every id looked up in buildItemViewHolder.
        return R.layout.item_activity;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mActName = (TextView) convertView.findViewById(R.id.tv_act_name);
        viewHolder.mActShare = (ImageView) convertView.findViewById(R.id.iv_share);
        viewHolder.mActImg = (ImageView) convertView.findViewById(R.id.iv_act_img);
        viewHolder.mActTime = (TextView) convertView.findViewById(R.id.tv_act_time);
        viewHolder.mActAddress = (TextView) convertView.findViewById(R.id.tv_act_add);
        viewHolder.mActIntroduce = (TextView) convertView.findViewById(R.id.tv_act_introduce);
        viewHolder.mActJoinNum = (TextView) convertView.findViewById(R.id.tv_join_num);
        viewHolder.mActJoin = (TextView) convertView.findViewById(R.id.btn_act_join);
        viewHolder.mActLayout = (ViewGroup) convertView.findViewById(R.id.activity_layout);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(final ActItem object, ViewHolder holder) {
        // Each field is placed into its own string resource, so the label text comes from the
        // resource and the value from the item.
        holder.mActName.setText(String.format(mContext.getString(R.string.act_name), object.getName()));
        ImageLoader.getInstance().displayImage(object.getImg(), holder.mActImg, AutoApplication.getAutoApplication().getImageOptions());
        holder.mActTime.setText(String.format(mContext.getString(R.string.act_time), object.getActivityTime()));
        holder.mActAddress.setText(String.format(mContext.getString(R.string.act_address), object.getAddress()));
        holder.mActIntroduce.setText(String.format(mContext.getString(R.string.act_introduce), object.getIntroduce()));
        holder.mActJoinNum.setText(String.format(mContext.getString(R.string.act_join_num), object.getNumber()));
        // A click passes the whole item to the share helper.
        holder.mActShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengShareUtils.shareActivity(object);
            }
        });
        holder.mActShare.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press copies the item's share URL to the system clipboard and shows a
                // confirmation toast.
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(object.getShareUrl());
                ToastUtils.showToast(R.string.act_clipboard);
                // Returning true consumes the long press, so the share click does not also fire
                // after it.
                return true;
            }
        });
        // Called last, so the subclass sees a holder whose shared fields are already filled.
        bindActJoin(object, holder);
    }

    /**
     * Implementations set mActJoin's text, color and background, plus the listeners for the button
     * and mActLayout.
     */
    protected abstract void bindActJoin(final ActItem object, ViewHolder holder);

    static class ViewHolder {
        public TextView mActName;
        public ImageView mActShare;
        public ImageView mActImg;
        public TextView mActTime;
        public TextView mActAddress;
        public TextView mActIntroduce;
        public TextView mActJoinNum;
        public TextView mActJoin;
        public ViewGroup mActLayout;
    }
}
