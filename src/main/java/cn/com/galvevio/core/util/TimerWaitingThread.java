/*
 * If the pre-step reports nothing to wait for, the end callback is posted at once. Otherwise the
 * wait runs in slices, each followed by a progress post, and the end post follows the last slice.
 */
package cn.com.galvevio.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待线程：后台先执行onAysncPreExecute，再等满sleepTime毫秒，期间在UI线程回报已等待的时间，
 * 结束后在UI线程调用onUIPostExecute（Activity已finish时不再调用）。
 */
public class TimerWaitingThread extends Thread {

    /** 回报进度的间隔 */
    private static final long STEP = 500;
    private Context mContext;
    private long mSleepTime;
    private ITimerWaitingThreadInter mInter;
    /**
     * Bound to the main looper, so every callback posted here runs on the UI thread, whichever
     * thread built this object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ITimerWaitingThreadInter {
        /**
         * 后台线程中执行；返回true表示无需再等待
         */
        boolean onAysncPreExecute();

        /**
         * UI线程中回报进度：msg为剩余秒数，progress为已等待的毫秒数
         */
        void onUIProgressParam(String msg, long progress);

        /**
         * 等待结束后在UI线程中执行
         */
        void onUIPostExecute();
    }

    public TimerWaitingThread(Context context, long sleepTime, ITimerWaitingThreadInter inter) {
        mContext = context;
        mSleepTime = sleepTime;
        mInter = inter;
    }

    @Override
    public void run() {
        if (!mInter.onAysncPreExecute()) {
            long waited = 0;
            while (waited < mSleepTime) {
                // The last slice takes the remainder: a 1200 ms wait runs 500, 500, then 200.
                long step = Math.min(STEP, mSleepTime - waited);
                try {
                    Thread.sleep(step);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread with no end callback.
                    return;
                }
                waited += step;
                final long progress = waited;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Seconds left, rounded up. At 500 of 1200 ms, (700 + 999) / 1000 = 1; at
                        // the end, 999 / 1000 = 0.
                        mInter.onUIProgressParam(String.valueOf((mSleepTime - progress + 999) / 1000), progress);
                    }
                });
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
                    mInter.onUIPostExecute();
                }
            }
        });
    }
}
