/*
 * Binds home-page activity items into rows that show an image, the apply deadline, the activity
 * time, the address and the applicant count. Each row also has a countdown and an apply button.
 * The apply button's label and background depend on whether the deadline has passed and whether
 * the user has already joined.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.HomeItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.TimeUtils;
import cn.com.galvevio.auto.view.CountdownView;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityAdapter extends AbsListAdapter<HomeItem.ActivityItem, ActivityAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Image display options are read once from the application and shared by every row's image
     * load.
     */
    private DisplayImageOptions options;

    public ActivityAdapter(Context mcontext, List<HomeItem.ActivityItem> mList) {
        super(mcontext, mList);
        this.mContext = mcontext;
        this.options = AutoApplication.getAutoApplication().getImageOptions();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.activity_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ActivityAdapter.ViewHolder viewHolder = new ActivityAdapter.ViewHolder();
        viewHolder.mPic = (ImageView) convertView.findViewById(R.id.tuan_pic);
        // The image height is set to half the width of the current activity's screen, so a 1080 px
        // wide screen gives a 540 px tall image.
        viewHolder.mPic.getLayoutParams().height = PhoneInfoUtils.getScreenWidth(AutoApplication.getAutoApplication().getCurrentActivity()) * 1 / 2;
        viewHolder.mApplyEndTime = (TextView) convertView.findViewById(R.id.apply_end_time);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.tuan_time);
        viewHolder.mAddress = (TextView) convertView.findViewById(R.id.address);
        viewHolder.mApply = (TextView) convertView.findViewById(R.id.tuan_apply);
        viewHolder.mApplyNum = (TextView) convertView.findViewById(R.id.apply_num);
        viewHolder.mCountdownView = (CountdownView) convertView.findViewById(R.id.count_down_view);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(HomeItem.ActivityItem object, ActivityAdapter.ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getPic(), holder.mPic, options);
        // Each text goes through a string resource whose placeholder takes the item's value.
        holder.mApplyEndTime.setText(String.format(mContext.getString(R.string.apply_end_time),object.getApply_end_time_text()));
        holder.mTime.setText(String.format(mContext.getString(R.string.tuan_time),object.getTuan_time()));
        holder.mAddress.setText(object.getAddress());
        // Html.fromHtml lets markup in the apply_num resource render as styled text around the
        // count.
        holder.mApplyNum.setText(Html.fromHtml(String.format(mContext.getString(R.string.apply_num),object.getApply_num())));
        // The countdown and the button state both come from the apply deadline, not from the
        // activity time.
        long tuanTime = TimeUtils.getTimestampFromFormatString(object.getApply_end_time());
        // When the timestamp is not positive, the countdown is left as it was on this view.
        if (tuanTime > 0) {
            // The timestamp is in milliseconds and the countdown takes seconds; a deadline 90,000
            // ms away sets 90.
            holder.mCountdownView.setTimestamp((tuanTime - System.currentTimeMillis()) / 1000);
        }
        // A passed deadline or a join flag of "1" gives the expired background. A non-positive
        // tuanTime also counts as passed, because subtracting the current time makes it negative.
        holder.mApply.setBackgroundResource(tuanTime - System.currentTimeMillis() < 0 || "1".equals(object.getIsJoin()) ? R.drawable.main_activity_expired_bg : R.drawable.mine_login_submit_bg);
        holder.mApply.setText("1".equals(object.getIsJoin()) ? R.string.tuan_apply_already : R.string.tuan_apply);
        // This runs after the joined/apply label is set, so the ended label overrides it once the
        // deadline has passed.
        if (tuanTime - System.currentTimeMillis() < 0)
            holder.mApply.setText(R.string.tuan_apply_end);
    }

    static class ViewHolder {
        private ImageView mPic;
        private TextView mApplyEndTime;
        private TextView mTime;
        private TextView mAddress;
        private TextView mApply;
        private TextView mApplyNum;
        private CountdownView mCountdownView;
    }
}
