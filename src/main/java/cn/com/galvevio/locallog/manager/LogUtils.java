/*
 * Singleton for the local log. It decides by class-name prefix which activities count as app pages
 * and how their names are shortened. It also reads device identifiers, turning unavailable ones
 * into empty strings. The first getInstance call fixes the context; setOriginalPackage and
 * setWhiteList change how later lifecycle callbacks classify pages.
 */
package cn.com.galvevio.locallog.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.com.galvevio.app.LogBaseApplication;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地日志用的设备信息和页面判定。
 * 应用页面：类名以原始包名开头，或以白名单中某一项（包名或类名）开头。
 */
public class LogUtils {

    private static LogUtils mInstance;
    private Context mContext;
    private String mOriginalPackage;
    /**
     * Prefixes matched with startsWith; empty by default, so only the original package counts.
     */
    private List<String> mWhiteList = new ArrayList<String>();

    private LogUtils(Context context) {
        mContext = context.getApplicationContext();
        mOriginalPackage = mContext.getPackageName();
    }

    public static synchronized LogUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LogUtils(context);
        }
        return mInstance;
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getDateNowString() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 代码的原始包名（可与应用包名不同），默认为应用包名
     */
    public void setOriginalPackage(String originalPackage) {
        mOriginalPackage = originalPackage;
    }

    public void setWhiteList(List<String> whiteList) {
        // Copies the list, so later changes by the caller have no effect; passing null throws
        // NullPointerException.
        mWhiteList = new ArrayList<String>(whiteList);
    }

    boolean isAppPage(String className) {
        // A plain prefix test with no dot required, so com.example also matches com.examplex.Foo.
        if (className.startsWith(mOriginalPackage)) {
            return true;
        }
        for (String prefix : mWhiteList) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 页面名：原始包内的类去掉包名前缀
     */
    String getPageName(String className) {
        // Unlike isAppPage, this requires the dot; e.g. with original package a.b, a.b.ui.Home
        // becomes ui.Home, while a whitelisted x.Y stays x.Y.
        return className.startsWith(mOriginalPackage + ".") ? className.substring(mOriginalPackage.length() + 1)
                : className;
    }

    public String getDeviceId() {
        return PhoneInfoUtils.getDeviceId(mContext);
    }

    /**
     * 应用提供的微博设备id，没有时为空串
     */
    public String getWeiboDeviceId() {
        // Only an Application that extends LogBaseApplication can supply the id; a null from it
        // also becomes the empty string.
        String id = mContext instanceof LogBaseApplication ? ((LogBaseApplication) mContext).getWeiboDeviceId() : null;
        return id == null ? "" : id;
    }

    /**
     * IMEI，无权限或取不到时为空串
     */
    @SuppressLint("MissingPermission")
    public String getIMEI() {
        try {
            // getDeviceId throws SecurityException without the phone-state permission; that and
            // any other runtime failure give an empty string.
            String imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * WLAN MAC地址，取不到时为空串
     */
    public String getMacAddress() {
        try {
            // A null WifiManager or null connection info ends in a NullPointerException, which the
            // catch turns into an empty string.
            String mac = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
