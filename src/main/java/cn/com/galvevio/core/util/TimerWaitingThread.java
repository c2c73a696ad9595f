package cn.com.galvevio.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 等待线程：后台先执行onAysncPreExecute，再等满sleepTime毫秒，期间在UI线程回报已等待的时间，
 * 结束后在UI线程调用onUIPostExecute。
 */
public class TimerWaitingThread extends Thread {

    /** 回报进度的间隔 */
    private static final long STEP = 500;
    private Context mContext;
    private long mSleepTime;
    private ITimerWaitingThreadInter mInter;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ITimerWaitingThreadInter {
        /**
         * 后台线程中执行；返回true表示无需再等待
         */
        boolean onAysncPreExecute();

        /**
         * UI线程中回报已等待的毫秒数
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
        long start = SystemClock.uptimeMillis();
        if (!mInter.onAysncPreExecute()) {
            long waited;
            while ((waited = SystemClock.uptimeMillis() - start) < mSleepTime) {
                try {
                    Thread.sleep(Math.min(STEP, mSleepTime - waited));
                } catch (InterruptedException e) {
                    return;
                }
                final long progress = Math.min(SystemClock.uptimeMillis() - start, mSleepTime);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mInter.onUIProgressParam(mContext.getClass().getSimpleName(), progress);
                    }
                });
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mInter.onUIPostExecute();
            }
        });
    }
}
