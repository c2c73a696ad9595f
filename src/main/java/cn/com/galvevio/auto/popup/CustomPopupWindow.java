/*
 * Base class for the app's popups. It fixes the order in which a subclass builds its root view,
 * looks up its views and wires its listeners. It can also dim a parent window to 0.3 alpha while
 * the popup is shown and restore full alpha on dismiss. Dimming happens in preShow, as used by
 * showAtLocation here. The restore runs from a dismiss listener chained behind any listener the
 * caller sets.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.popup.PopupWindows;

/**
 * 自定义的PopupWindow
 */
public abstract class CustomPopupWindow extends PopupWindows{

	private static final float ALPHA = 0.3f;
	
	protected PopupWindow.OnDismissListener mOnDismissListener;
	protected Window mParentWindow;
	protected View mParent;
	
	public CustomPopupWindow(Context context){
		super(context);
		mWindow.setAnimationStyle(R.style.popup_window_anim_style);
	}
	
	/**
	 * Calls getRootView, initView and setListener in that order, so setListener can rely on the
	 * views that initView looked up.
	 */
	@Override
	protected View getRootViewLayout(){
		View view = getRootView();
		initView(view);
		setListener();
		return view;
	}
	
	protected abstract View getRootView();
	
	// view初始化
	protected void initView(View rootView){}

	// 设置监听
	protected void setListener(){}
	
	/**
	 * 设置Parent窗口，弹出时调暗，消失时恢复透明度
	 */
	public void setWindow(Window window){
		this.mParentWindow=window;
		if(mParentWindow!=null){
			// The restoring listener is created once and reused on later calls with a window.
			if(mOnDismissListener==null){
				mOnDismissListener = new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams params = mParentWindow.getAttributes();
						params.alpha = 1f;
						mParentWindow.setAttributes(params);
					}
				};
			}
		}else{
			// Passing null turns dimming off, and later showings leave the parent's alpha alone.
			mOnDismissListener=null;
		}
		setOnDismissListener(mOnDismissListener);
	}
	
	@Override
	public void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
		// Every listener is wrapped so that the alpha restore still runs after it. The identity
		// check stops the restore from running twice when setWindow passes mOnDismissListener
		// itself.
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(listener!=null && listener!=mOnDismissListener){
					listener.onDismiss();
				}
				if(mOnDismissListener!=null){
					mOnDismissListener.onDismiss();
				}
			}
		});
	}
	
	@Override
	protected void preShow() {
		super.preShow();
		if(mParentWindow!=null){
			WindowManager.LayoutParams params = mParentWindow.getAttributes();
			params.alpha = ALPHA;
			mParentWindow.setAttributes(params);
		}
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		this.mParent=parent;
		preShow();
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * 动画是否可用
	 */
	public void setAnimationEnabled(boolean enabled) {
		// A style of 0 means no animation, and update applies the change to a window that is
		// already showing.
		mWindow.setAnimationStyle(enabled?R.style.popup_window_anim_style:0);
		mWindow.update();
	}
}
