/*
 * Shows a list of user comments, each with avatar, nickname, text and a praise count, and lets the
 * user open a commenter's profile, praise a comment or report it. A row click stores the chosen
 * comment in a field, then sends a request through AutoCommentSupportController or
 * AutoCommentReportController. The request uses one of two shared response handlers, whose
 * callbacks set the isZaning or isReporting flag that blocks overlapping requests. A successful
 * praise updates the stored comment in place and refreshes both this adapter and an optional
 * LinearLayoutForListView. mType decides which analytics event each action logs.
 */
package cn.com.galvevio.auto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.AutoCommentReportController;
import cn.com.galvevio.auto.controller.AutoCommentSupportController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.auto.data.AutoCommentListItem.CommentItem;
import cn.com.galvevio.auto.popup.ReportPopupWindow;
import cn.com.galvevio.auto.popup.ReportPopupWindow.OnReportClickListener;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.LinearLayoutForListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AutoCommentListAdapter extends AbsListAdapter<CommentItem, AutoCommentListAdapter.ViewHolder> {
    /**
     * Values accepted by setType and compared against in the statistics methods below.
     */
    public static final int                                  AUTO_DETAIL                   = 1;
    public static final int                                  SALES_DETAIL                  = 2;
    public static final int                                  SALES_STORE                   = 3;
    public static final int                                  COMMENT                = 6;

    private DisplayImageOptions                              mOptions;
    /**
     * Same list object handed to the base adapter, kept so a praised item's position can be found
     * with indexOf.
     */
    private List<AutoCommentListItem.CommentItem>            mCommentList;
    private Context                                          mContext;
    static class ViewHolder {
        private TextView mNickname;
        private TextView mContent;
        private TextView mZan;
        private ImageView mPraise;
        private ImageView mReport;
        private ImageView mAvatar;
    }
    private boolean mDetail;
    /**
     * Comment whose praise request is in flight; onSuccessPostExecute reads it back, so it must be
     * set before requestSupport is called.
     */
    private CommentItem mCommentItem;
    /**
     * True from onPreExcute until completion or error; while set, praise taps on every row are
     * ignored, which keeps mCommentItem from being overwritten mid-request.
     */
    private boolean isZaning;
    /**
     * Built with the activity that is current when the adapter is created; the praise click points
     * it at the current activity again before each request.
     */
    SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            AutoApplication.getAutoApplication().getCurrentActivity()) {
        @Override
        public void onPreExcute() {
            super.onPreExcute();
            isZaning = true;
        }

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // Marks the comment as praised first, so the praise icon turns selected even if the
            // count below can't be parsed.
            mCommentItem.setZan(true);
            try {
                // For example, a count of "12" becomes "13"; a non-numeric count throws, the catch
                // ignores it and the count text stays as it was.
                int count = Integer.parseInt(mCommentItem.getZan());
                count++;
                mCommentItem.setZan(String.valueOf(count));
            } catch (Exception e) {
                
            }
            // The overridden notifyDataSetChanged also refreshes mListView as a whole; the call
            // below then passes the row's index, which is -1 if the comment is no longer in
            // mCommentList.
            AutoCommentListAdapter.this.notifyDataSetChanged();
            if(mListView != null){
                mListView.notifyDataSetChanged(mCommentList.indexOf(mCommentItem));
            }
        }

        @Override
        public void onCompleteExcute() {
            super.onCompleteExcute();
            isZaning = false;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            isZaning = false;
        }
    };
    
    /**
     * Comment whose profile was tapped while no user was logged in, kept so getUserItem can return
     * it after login.
     */
    private CommentItem mUserItem;
    /**
     * Comment chosen for reporting; it is read only when the popup's report action fires, so the
     * most recently tapped row is the one reported.
     */
    private CommentItem mReportItem;
    private boolean isReporting;
    /**
     * Created on the first report tap and reused after that.
     */
    private ReportPopupWindow mReportPopupWindow;
    /**
     * Mirror of the praise handler: isReporting stops the report button from opening the popup
     * while a report request runs, and success shows a toast.
     */
    SubmitResponseHandler<BaseParser> mReportSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            AutoApplication.getAutoApplication().getCurrentActivity()) {
        @Override
        public void onPreExcute() {
            super.onPreExcute();
            isReporting = true;
        }

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            ToastUtils.showToast(R.string.report_success);
        }

        @Override
        public void onCompleteExcute() {
            super.onCompleteExcute();
            isReporting = false;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            isReporting = false;
        }
    };
    /**
     * Optional companion view refreshed alongside this adapter; null when setListView was never
     * called.
     */
    private LinearLayoutForListView mListView;
    /**
     * One of the constants above; it decides which event name each statistics method logs.
     */
    private int mType;

    public void setDetail(boolean detail) {
        mDetail = detail;
    }
    
    public int getType() {
        return mType;
    }
    
    public void setType(int type) {
        mType = type;
    }
    
    public AutoCommentListAdapter(Context context, List<CommentItem> data) {
        super(context, data);
        mCommentList = data;
        mContext = context;
        // A default head image stands in while loading, on failure and for an empty avatar URL;
        // images are cached in memory and on disk, and EXIF orientation is honored.
        mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head)
                .showImageOnLoading(R.drawable.ic_group_head).showImageForEmptyUri(R.drawable.ic_group_head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.auto_comment_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mNickname = (TextView) convertView.findViewById(R.id.nick_name);
        holder.mContent = (TextView) convertView.findViewById(R.id.content);
        holder.mZan = (TextView) convertView.findViewById(R.id.zan);
        holder.mPraise = (ImageView) convertView.findViewById(R.id.praise);
        holder.mReport = (ImageView) convertView.findViewById(R.id.report);
        holder.mAvatar = (ImageView) convertView.findViewById(R.id.avatar);
        return holder;
    }

    @Override
    protected void bindDataToView(CommentItem object, ViewHolder holder) {
        holder.mNickname.setText(object.getNickname());
        holder.mContent.setText(object.getContent());
        // auto_zan_count is a format string that receives the raw zan text, e.g. "12".
        holder.mZan.setText(String.format(mContext.getString(R.string.auto_zan_count), object.getZan()));
        holder.mPraise.setImageResource(object.isZan() ? R.drawable.ic_auto_praise_selected : R.drawable.ic_auto_praise);
        ImageLoader.getInstance().displayImage(object.getAvatar(), holder.mAvatar, mOptions);
        // Listeners are attached again on each bind so they capture this row's comment rather than
        // whichever comment a recycled view showed before.
        setListener(object, holder);
    }

    private void setListener(final CommentItem object, ViewHolder holder) {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch (arg0.getId()) {
                case R.id.avatar:
                case R.id.nick_name:
                    // For a comment without an im_uid, profile taps do nothing and log nothing.
                    if(!StringUtil.isEmpty(object.getIm_uid())){
                        // A logged-in user goes straight to the profile; otherwise the comment is
                        // saved in mUserItem and the login screen opens with request code 6, the
                        // same value as COMMENT.
                        if (AutoApplication.getAutoApplication().getUserModel() != null) {
                            IntentUtils.intentToPersonsInfoAct(mContext, object.getIm_uid());
                        }else {
                            mUserItem = object;
                            IntentUtils.intentToMineLoginAct(AutoApplication.getAutoApplication().getCurrentActivity(), 6);
                        }
                        // The avatar and the nickname share this case, so the view id decides
                        // which event is logged.
                        if(arg0.getId() == R.id.nick_name){
                            statisticsUserName();
                        }else if(arg0.getId() == R.id.avatar){
                            statisticsUserAvatar();
                        }
                    }
                    break;
                case R.id.praise:
                    // A tap does nothing on a comment already marked as praised or while any
                    // praise request is in flight.
                    if (!object.isZan() && !isZaning) {
                        mCommentItem = object;
                        // The handler was built with an earlier activity, so it is pointed at the
                        // current one before the request starts.
                        mSubmitResponseHandler.setContext(AutoApplication.getAutoApplication().getCurrentActivity());
                        AutoCommentSupportController.getInstance().requestSupport(
                                object.getId(), object.getType(), mSubmitResponseHandler);
                        statisticsPraise();
                    }
                    break;
                case R.id.report:
                    // While a report request runs, the report button opens nothing and logs
                    // nothing.
                    if (!isReporting) {
                        mReportItem = object;
                        showReportPopupWindow();
                        statisticsReportClick();
                    }
                    break;
                default:
                    break;
                }
            }
        };
        holder.mPraise.setOnClickListener(onClickListener);
        holder.mReport.setOnClickListener(onClickListener);
        holder.mNickname.setOnClickListener(onClickListener);
        holder.mAvatar.setOnClickListener(onClickListener);
    }

    /**
     * Builds the popup on first use and shows it at the bottom of the current activity's content
     * view.
     */
    private void showReportPopupWindow() {
        Activity activity = AutoApplication.getAutoApplication().getCurrentActivity();
        // Listeners are attached only once; they read mReportItem and mType when they fire, so a
        // reused popup still reports and logs for the latest row.
        if (mReportPopupWindow == null) {
            mReportPopupWindow = new ReportPopupWindow(mContext);
            // The window comes from the activity current at creation; each later show anchors to
            // whichever activity is current at that moment.
            mReportPopupWindow.setWindow(activity.getWindow());
            mReportPopupWindow.setOnReportClickListener(new OnReportClickListener() {
                @Override
                public void onReportClick() {
                    mReportPopupWindow.dismiss();
                    AutoCommentReportController.getInstance().requestReport(mReportItem.getId(),
                            mReportItem.getType(), mReportSubmitResponseHandler);
                    statisticsReport();
                }

            });
            mReportPopupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    statisticsReportCancel();
                }
            });
        }
        mReportPopupWindow.showAtLocation(activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }
    
    public void setListView(LinearLayoutForListView listView){
        mListView = listView;
    }
    
    /**
     * Null until a profile is tapped without a logged-in user; it is not cleared afterwards.
     */
    public AutoCommentListItem.CommentItem getUserItem() {
        return mUserItem;
    }
    
    /**
     * Any caller refreshing this adapter also refreshes mListView, which keeps both displays in
     * step.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(mListView != null){
            mListView.notifyDataSetChanged();
        }
    }
    
    /**
     * Each statistics method maps mType to one event name; types other than AUTO_DETAIL and
     * SALES_DETAIL fall through without logging.
     */
    private void statisticsPraise() {
        switch (mType) {
        case AUTO_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_like_click");
            break;
        case SALES_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_sale_like_click");
            break;
        }
    }
    
    private void statisticsReportClick() {
        switch (mType) {
        case AUTO_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_reportbtn_click");
            break;
        case SALES_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_sale_reportbtn_click");
            break;
        }
    }
    
    /**
     * Called when the user confirms a report in the popup, before the request's result is known.
     */
    private void statisticsReport() {
        switch (mType) {
        case AUTO_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_report_click");
            break;
        case SALES_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_sale_report_click");
            break;
        }

    }
    
    /**
     * Called from the popup's dismiss listener.
     */
    private void statisticsReportCancel() {
        switch (mType) {
        case AUTO_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_reportcancel_click");
            break;
        case SALES_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_sale_reportcancel_click");
            break;
        }
    }
    
    private void statisticsUserAvatar() {
        switch (mType) {
        case AUTO_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_user_click");
            break;
        case SALES_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_sale_user_click");
            break;
        }
    }
    
    private void statisticsUserName() {
        switch (mType) {
        case AUTO_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_user_name_click");
            break;
        case SALES_DETAIL:
            StatisticsUtils.addEvents("auto_bc_detail_sale_user_name_click");
            break;
        }
    }
}
