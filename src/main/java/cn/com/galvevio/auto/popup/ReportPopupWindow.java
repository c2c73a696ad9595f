/*
 * Shows a full-width bottom sheet with a report option and a cancel option by filling the hooks
 * that CustomPopupWindow declares. Tapping report passes the tap to the registered
 * OnReportClickListener and leaves the window open, while cancel only dismisses it.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

public class ReportPopupWindow extends CustomPopupWindow {
	private OnReportClickListener mOnReportClickListener;
	private TextView mReport, mCancel;

	public ReportPopupWindow(Context context) {
		super(context);
	}

	@Override
    protected View getRootView() {
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.report_popup_window, null);
        return rootView;
    }

	@Override
    protected void setWindowLayoutParam() {
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        mWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }
	
	@Override
    protected void initView(View view) {
		mReport = (TextView) view.findViewById(R.id.report);
		mCancel = (TextView) view.findViewById(R.id.cancel);
	}
	
    @Override
    protected void setListener() {
        // One listener serves both views and picks the action by view id. It reads
        // mOnReportClickListener when the tap happens, so a listener set after setListener still
        // takes effect.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.report:
                    if (mOnReportClickListener != null) {
                        mOnReportClickListener.onReportClick();
                    }
                    break;
                case R.id.cancel:
                    dismiss();
                    break;
                default:
                    break;
                }
            }
        };
        // mReport and mCancel are assigned in initView, so initView must run before setListener or
        // these calls throw NullPointerException.
        mReport.setOnClickListener(onClickListener);
        mCancel.setOnClickListener(onClickListener);
    }
    
    public void setOnReportClickListener(OnReportClickListener listener) {
        mOnReportClickListener = listener;
    }
    
    public static interface OnReportClickListener {
        public void onReportClick();
    }
}
