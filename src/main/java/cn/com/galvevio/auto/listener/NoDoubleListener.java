package cn.com.galvevio.auto.listener;

/**
 * Keeps, per instance, the time of the last accepted call so subclasses can throttle repeated
 * clicks.
 */
public class NoDoubleListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    /**
     * Returns true and records now when over 1000 ms passed since the last true result; otherwise
     * returns false, time unchanged.
     */
    public boolean isDouble() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

}
