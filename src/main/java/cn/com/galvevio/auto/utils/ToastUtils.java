/*
 * Keeps one application-context Toast in a static field. Showing a new message cancels the
 * previous one first, and the resource overload resolves its text through the application.
 */
package cn.com.galvevio.auto.utils;

import android.widget.Toast;

import cn.com.galvevio.auto.AutoApplication;

/**
 * 全局只保留一个Toast：新的提示替换正在显示的提示
 */
public class ToastUtils {
	private static Toast mToast;

	public static void showToast(int resId) {
		showToast(AutoApplication.getAutoApplication().getString(resId));
	}

	public static void showToast(String text) {
		cancelToast();
		mToast = Toast.makeText(AutoApplication.getAutoApplication(), text, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
