/*
 * Reads app, OS, device and screen facts for the current device. Methods that can meet null turn
 * it into an empty string.
 */
package cn.com.galvevio.core.util.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class PhoneInfoUtils {

    /**
     * 应用版本名，取不到时为空串
     */
    public static String getAppVersionNum(Context context) {
        try {
            // Flag 0 asks for the package info without extra parts. A missing package or version
            // name gives an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 系统版本号
     */
    public static String getOSVersionNum() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为空串
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 机型；noBlank为true时去掉其中的空白
     */
    public static String getPhoneModel(boolean noBlank) {
        // The \s pattern strips spaces, tabs and other whitespace anywhere in the model name.
        return noBlank ? Build.MODEL.replaceAll("\\s", "") : Build.MODEL;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels at the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
