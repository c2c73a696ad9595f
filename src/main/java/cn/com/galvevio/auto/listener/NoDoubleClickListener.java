/*
 * Passes clicks to onNoDoubleClick only when they are more than one second apart.
 */
package cn.com.galvevio.auto.listener;

import android.view.View;

/**
 * 禁止连续点击两次，默认1秒钟识别为点两次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Strict greater-than: clicks at 5000, 5600 and 6001 ms run only the first and third, and
        // a rejected click does not restart the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
