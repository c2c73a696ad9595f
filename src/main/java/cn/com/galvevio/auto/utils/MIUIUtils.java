/*
 * Detects MIUI by calling the hidden android.os.SystemProperties.get through reflection and
 * checking whether it returns a non-empty value.
 */
package cn.com.galvevio.auto.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断是否小米MIUI系统
 */
public class MIUIUtils {

	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

	/**
	 * MIUI系统带有版本名属性ro.miui.ui.version.name
	 */
	public static boolean isMIUI() {
		return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
	}

	private static String getSystemProperty(String key) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			// Any reflection failure yields null, which isMIUI treats as not MIUI.
			return null;
		}
	}
}
