/*
 * isUseGuideShowed returns true unless the stored guide flag string contains the current app
 * version number.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

public class UserGuideUtils {

	public static Boolean isUseGuideShowed(Context context) {
		Boolean hasShowed = true;
		String guideFlagInfoStr = SharedPreferenceData.getStringSp(context, R.string.key_guide_showed_flag);
		// A missing or empty flag gives true. The check is a substring match, so version "5" gives
		// false for a flag of "4,5" and also for "15".
		if (!TextUtils.isEmpty(guideFlagInfoStr)) {
			String curVersion = PhoneInfoUtils.getAppVersionNum(context);
			if (guideFlagInfoStr.contains(curVersion)) {
				hasShowed = false;
			}
		}
		return hasShowed;
	}
}
