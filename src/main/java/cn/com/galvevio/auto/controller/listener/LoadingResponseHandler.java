/*
 * Shows a loading dialog while a request runs and records whether it ended in a network error. The
 * dialog is built on the first onPreExcute and reused; completion and error both close it, and
 * each also pushes the error flag to the context when that is an AbsBaseActivity.
 */
package cn.com.galvevio.auto.controller.listener;

import android.app.Activity;
import android.content.Context;

import cn.com.galvevio.auto.dialog.LoadingDialog;
import cn.com.galvevio.base.act.AbsBaseActivity;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

public class LoadingResponseHandler<T extends BaseParser> extends BaseResponseHandler<T>{
	private LoadingDialog mLoadingDialog;
	private Context mContext;
	private boolean mNetError;
	
	public LoadingResponseHandler(Context context){
		mContext = context;
	}
	
	public void setContext(Context context) {
		mContext = context;
	}
	
	@Override
	public void onPreExcute() {
		super.onPreExcute();
		if(mContext != null){
			// The dialog is created once per handler and reused, so a later setContext does not
			// rebind it.
			if(mLoadingDialog == null){
				mLoadingDialog = new LoadingDialog(mContext);
				// Only AbsBaseActivity contexts get an owner activity, and the dismiss checks in
				// onCompleteExcute and onErrorResponse need one, so other contexts must close the
				// dialog through dismiss().
				if(mContext instanceof AbsBaseActivity){
                    mLoadingDialog.setOwnerActivity((AbsBaseActivity) mContext);
                }
			}
			mLoadingDialog.show();
		}
	}
	
	@Override
	public void onCompleteExcute() {
		super.onCompleteExcute();
		if(mLoadingDialog != null){
			Activity activity = mLoadingDialog.getOwnerActivity();
			if(activity != null && !activity.isFinishing()){
				try{
					mLoadingDialog.dismiss();
				}catch(Exception e) {
				}
			}
		}
		if(mContext instanceof AbsBaseActivity){
			((AbsBaseActivity)mContext).setNetError(false);
		}
		// The flag is cleared on completion, so isNetError reports true only between
		// onErrorResponse and the next onCompleteExcute.
		mNetError = false;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		if(mLoadingDialog != null){
			Activity activity = mLoadingDialog.getOwnerActivity();
			if(activity != null && !activity.isFinishing()){
				mLoadingDialog.dismiss();
			}
		}
		if(mContext instanceof AbsBaseActivity){
			((AbsBaseActivity)mContext).setNetError(true);
		}
		mNetError = true;
	}
	
	public void show(){
		if(mLoadingDialog != null){
			mLoadingDialog.show();
		}
	}
	
	public void dismiss(){
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
	}

	public boolean isNetError() {
		return mNetError;
	}

}
