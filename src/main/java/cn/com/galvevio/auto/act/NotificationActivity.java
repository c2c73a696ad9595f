/*
 * Starts the main activity when this screen is destroyed, if only one activity was tracked when it
 * was created; subclasses may replace that decision through setIsEmpty after super.onCreate.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.utils.NotificationUtils;

/**
 *  通知栏功能.
 *
 */
public class NotificationActivity extends BaseActivity {
	private boolean mIsEmpty;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsEmpty = AutoApplication.getAutoApplication().getActivityList().size() == 1 ? true : false;
    }

    public void setIsEmpty(boolean value) {
    	mIsEmpty = value;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsEmpty) {
        	NotificationUtils.startMainActivity(this);
        }
    }
}
