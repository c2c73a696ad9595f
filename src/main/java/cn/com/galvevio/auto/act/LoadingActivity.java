/*
 * Splash screen that starts a timer thread and the app's startup work, then opens the main tab
 * screen when the timer finishes. The wait is 2000 ms when the application already reports itself
 * initialised, and 0 otherwise. init then sets that flag, so the first pass skips both the delay
 * and the extra startup checks. A launch report request runs alongside the timer and stores the
 * returned customer on the application. The back key is swallowed, so the splash cannot be left
 * before the timer hands over.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.LaunchReportController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.parser.LaunchReportParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.core.util.TimerWaitingThread;

/**
 * 启动欢迎
 */
public class LoadingActivity extends BaseActivity implements TimerWaitingThread.ITimerWaitingThreadInter {

    TimerWaitingThread timerWaitingThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navBarLayout.setVisibility(View.GONE);
        super.setContentView(R.layout.activity_loading);
        long sleepTime;
        // The flag is read before init() sets it to true. For example, on a pass where isInit is
        // false, sleepTime is 0, and only afterwards does the flag become true.
        if (AutoApplication.getAutoApplication().isInit()) {
            sleepTime = 2000;
        } else {
            sleepTime = 0;
        }
        timerWaitingThread = new TimerWaitingThread(this, sleepTime, this);
        timerWaitingThread.start();

        init();
    }

    private void init() {

        AutoApplication.getAutoApplication().onStartApp();
        // The sensitive-word check and the guard service run only when the flag was already set
        // before this pass.
        if (AutoApplication.getAutoApplication().isInit()) {
            SensitiveWordsUtils.checkWords();// 敏感词库校验
            IntentUtils.intentToGuardService(this);
        }

        // Set after the checks above, so those checks are skipped on the pass that first sets it.
        AutoApplication.getAutoApplication().setInit(true);
        // 请求客户信息
        LaunchReportController.getInstance().requestLaunchReport(
                mResponseListener);
    }

    private BaseResponseHandler<LaunchReportParser> mResponseListener = new BaseResponseHandler<LaunchReportParser>() {
        @Override
        public void onSuccessPostExecute(LaunchReportParser response) {
            // Only the success path is handled here; the customer is stored on the application.
            AutoApplication.getAutoApplication().setCutomer(
                    response.getLaunchReportItem().getCutomer());
        }
    };

    @Override
    public boolean onAysncPreExecute() {
        return false;
    }

    @Override
    public void onUIProgressParam(String msg, long progress) {
    }

    @Override
    public void onUIPostExecute() {
        // Runs when the timer thread completes; finishing afterwards removes the splash from the
        // back stack.
        IntentUtils.intentToMainTabAct(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the splash cannot be dismissed; other keys go to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
