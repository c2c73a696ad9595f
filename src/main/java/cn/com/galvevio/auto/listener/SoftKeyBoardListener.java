/*
 * Infers keyboard show and hide from the window's visible height. A global layout listener on the
 * decor view compares each new visible height with the last accepted one, and reports the
 * difference when it exceeds 200 px.
 */
package cn.com.galvevio.auto.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出与收起的监听：页面可见区域高度变化较大时视为键盘弹出或收起，回调键盘高度
 */
public class SoftKeyBoardListener {

	/** 可见高度变化超过此值（px）才算键盘变化 */
	private static final int MIN_KEYBOARD_HEIGHT = 200;

	private View mRootView;
	/**
	 * Last accepted visible height; it is 0 until the first layout pass sets it.
	 */
	private int mRootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener mListener;

	public SoftKeyBoardListener(Activity activity) {
		mRootView = activity.getWindow().getDecorView();
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				mRootView.getWindowVisibleDisplayFrame(rect);
				int visibleHeight = rect.height();
				// The first pass only records a baseline and reports nothing.
				if (mRootViewVisibleHeight == 0) {
					mRootViewVisibleHeight = visibleHeight;
					return;
				}
				int change = mRootViewVisibleHeight - visibleHeight;
				// Example: with a baseline of 1920, an open keyboard gives 1100, a change of 820,
				// so keyBoardShow(820) is called and the baseline becomes 1100. Closing back to
				// 1920 gives a change of -820 and keyBoardHide(820). A 60 px shift is ignored and
				// the baseline is kept.
				if (change > MIN_KEYBOARD_HEIGHT) {
					if (mListener != null) {
						mListener.keyBoardShow(change);
					}
					mRootViewVisibleHeight = visibleHeight;
				} else if (-change > MIN_KEYBOARD_HEIGHT) {
					if (mListener != null) {
						mListener.keyBoardHide(-change);
					}
					mRootViewVisibleHeight = visibleHeight;
				}
			}
		});
	}

	public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 监听activity的软键盘；activity为null时不监听
	 */
	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		if (activity != null) {
			// The new instance need not be stored, because the registered layout listener keeps a
			// reference to it.
			new SoftKeyBoardListener(activity).setOnSoftKeyBoardChangeListener(listener);
		}
	}

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}
}
