/*
 * Helpers for API gaps: a process-wide id counter, and a background setter that picks the call by
 * SDK level (16 and up use setBackground).
 */
package cn.com.galvevio.core.util.android;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class CompatibilityUtils {

    private static int sNextViewId = 1;

    /**
     * 代码里建的视图各得一个自己的id（View.generateViewId要API 17）
     */
    public static synchronized int generateViewId() {
        // Synchronized so that two threads never get the same id; counting starts at 1.
        return sNextViewId++;
    }

    /**
     * 按系统版本设置背景
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
