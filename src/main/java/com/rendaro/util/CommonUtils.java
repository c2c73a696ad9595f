/*
 * Starts an activity for a result, optionally turning off the transition animation with an Intent
 * flag.
 */
package com.rendaro.util;

import android.app.Activity;
import android.content.Intent;

public class CommonUtils {

	/**
	 * 启动Activity并等待返回结果
	 * 
	 * @param noAnimation 为true时不显示切换动画（同 RendaRo.selectPhoto）
	 */
	public static void launchActivityForResult(Activity activity, Class<?> cls,
			boolean noAnimation, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (noAnimation) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
