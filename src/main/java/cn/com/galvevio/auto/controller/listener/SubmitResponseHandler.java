/*
 * Drives a submit-progress dialog through a request: a loading state before sending, then, when
 * submitShow is on, a success or failure image and text that stays for INTERVAL milliseconds
 * before a delayed message closes it and tells the OnSubmitListener. With submitShow off,
 * completion or an error simply closes the dialog. Optional texts replace the default strings: the
 * server message when msgShow is set, otherwise the configured success or failure text.
 */
package cn.com.galvevio.auto.controller.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.galvevio.auto.dialog.LoadingDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.AbsBaseActivity;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.lang.ref.WeakReference;

public class SubmitResponseHandler<T extends BaseParser> extends BaseResponseHandler<T> {
	/**
	 * Delay in milliseconds between showing the result and dismissing it; 3000 keeps the result
	 * visible for three seconds.
	 */
	private static final int INTERVAL = 3000;
	private Context mContext;
	private LoadingDialog mLoadingDialog;
	private DismissHandler<T> mDismissHandler;
	private boolean mSubmitShow;
	private boolean mMsgShow;
	private String mLoadingMsg;
	private String mSuccessMsg;
	private String mFailureMsg;
	private OnSubmitListener mOnSubmitListener;
	
	public SubmitResponseHandler(Context context){
		mContext = context;
	}
	
	public SubmitResponseHandler(Context context, boolean submitShow){
		this(context);
		mSubmitShow = submitShow;
	}
	
	public SubmitResponseHandler(Context context, boolean submitShow, OnSubmitListener listener) {
		this(context, submitShow);
		mOnSubmitListener = listener;
	}

	public void setContext(Context context){
		mContext = context;
	}
	
	public void setSubmitShow(boolean submitShow) {
		this.mSubmitShow = submitShow;
	}
	
	public void setMsgShow(boolean msgShow){
		mMsgShow = msgShow;
	}
	
	public void setLoadingMsg(String loadingMsg){
		mLoadingMsg = loadingMsg;
	}
	
	public void setSuccessMsg(String successMsg){
		mSuccessMsg = successMsg;
	}
	
	public void setFailureMsg(String failureMsg){
		mFailureMsg = failureMsg;
	}
	
	@Override
	public void onPreExcute() {
		super.onPreExcute();
		if(mContext != null){
			// The first call builds the dialog in submit mode; later calls reset a reused dialog
			// from the result state left by show(boolean) back to the spinner and default submit
			// text.
			if(mLoadingDialog == null){
				mLoadingDialog = new LoadingDialog(mContext);
				mLoadingDialog.setSubmit(true);
			}else{
				mLoadingDialog.setLoading(true);
				mLoadingDialog.setLoadingText(R.string.loading_submit);
			}
			mLoadingDialog.show();
			if(!StringUtil.isEmpty(mLoadingMsg)){
				mLoadingDialog.setLoadingText(mLoadingMsg);
			}
		}
	}
	
	@Override
	public void onSuccessPostExecute(T response) {
		// The result is shown only for an AbsBaseActivity context that is not finishing; for any
		// other context nothing happens here.
		if(mLoadingDialog != null && mSubmitShow){
			if(mContext instanceof AbsBaseActivity){
				if(!((AbsBaseActivity)mContext).isFinishing()){
					show(true);
					// show(true) sets the default success text first, so these lines replace it:
					// the response message when mMsgShow is set, else mSuccessMsg if non-empty.
					if(mMsgShow){
						mLoadingDialog.setLoadingText(response.getMsg());
					}else if(!StringUtil.isEmpty(mSuccessMsg)){
						mLoadingDialog.setLoadingText(mSuccessMsg);
					}
				}
			}
		}
	}

	@Override
	public void onFailurePostExecute(String failureMsg) {
		if(mLoadingDialog != null && mSubmitShow){
			if(mContext instanceof AbsBaseActivity){
				if(!((AbsBaseActivity)mContext).isFinishing()){
					show(false);				
					if(mMsgShow){
						mLoadingDialog.setLoadingText(failureMsg);
					}else if(!StringUtil.isEmpty(mFailureMsg)){
						mLoadingDialog.setLoadingText(mFailureMsg);
					}
				}
			}
		}
	}
	
	@Override
	public void onCompleteExcute() {
		super.onCompleteExcute();
		// With submitShow on, the dialog is left for DismissHandler to close after INTERVAL, so
		// closing it here would cut the result display short.
		if(mLoadingDialog != null && !mSubmitShow){
			if(mContext instanceof AbsBaseActivity){
				if(!((AbsBaseActivity)mContext).isFinishing()){
					mLoadingDialog.dismiss();
				}
			}else{
				mLoadingDialog.dismiss();
			}
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
        if(mLoadingDialog != null) {
            if (mContext instanceof AbsBaseActivity) {
                if (!((AbsBaseActivity) mContext).isFinishing()) {
                    // An error counts as a failure result when submitShow is on; the dialog is
                    // touched only for an AbsBaseActivity context that is not finishing.
                    if (mSubmitShow) {
                        show(false);
                    } else {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        }
	}
	
	public void show(){
		if(mLoadingDialog != null){
			mLoadingDialog.show();
		}
	}
	
	public void dismiss(){
		if(mLoadingDialog != null){
			if(mContext instanceof AbsBaseActivity){
				if(!((AbsBaseActivity)mContext).isFinishing()){
					mLoadingDialog.dismiss();
				}
			}else{
				mLoadingDialog.dismiss();
			}
		}
	}
	
	public void show(boolean success){
		if(mLoadingDialog != null){
			mLoadingDialog.setLoading(false);
			mLoadingDialog.setLoadingImage(success ? R.drawable.ic_loading_success : R.drawable.ic_loading_failure);
			mLoadingDialog.setLoadingText(success ? R.string.loading_submit_success : R.string.loading_submit_failure);
			show();
			// One DismissHandler is kept per instance; the no-argument Handler constructor binds
			// it to the calling thread's Looper, so the first result must be shown on a Looper
			// thread.
			if(mDismissHandler == null){
				mDismissHandler = new DismissHandler<T>(this);
			}
			// The flag is shared by all queued messages, so a second result before the first
			// message fires makes both report the latest outcome.
			mDismissHandler.setSuccess(success);
			mDismissHandler.sendEmptyMessageDelayed(0, INTERVAL);
		}
	}
	
	static class DismissHandler<T extends BaseParser> extends Handler{
		/**
		 * Weak reference so a pending delayed message does not keep the submit handler, and its
		 * context, reachable.
		 */
		private WeakReference<SubmitResponseHandler<T>> mLoadingResponseHandler;
		
		private boolean success;
		
		public DismissHandler(SubmitResponseHandler<T> handler){
			mLoadingResponseHandler = new WeakReference<SubmitResponseHandler<T>>(handler);
		}
		
		public void setSuccess(boolean success){
			this.success = success;
		}
		
		@Override
		public void handleMessage(Message msg) {
			SubmitResponseHandler<T> handler = mLoadingResponseHandler.get();
			if(handler != null){
				handler.dismiss();
				if(handler.mOnSubmitListener != null){
					handler.mOnSubmitListener.OnSubmit(success);
				}
			}
		}
	}
	
	public interface OnSubmitListener{
		public void OnSubmit(boolean success);
	}
}
