package cn.com.galvevio.auto.act;

import android.os.Bundle;

import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;
import cn.com.galvevio.locallog.manager.LogManager;

public class AutoInnerBrowserActivity extends InnerBrowserActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("type");
		// type "4" marks a page opened from a push notification
		if ("4".equals(type)){
			LogManager mLog = LogManager.getInstance();
			if (mLog.getSession_id() == null ) {
				mLog.bringToForeground(mLog.isUploadLogDataAuto());
			}
			StatisticsUtils.addEvents("auto_bc_push_click");
			StatisticsUtils.addEvents("auto_bc_push_click_link");
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Brings up the app only when this page was the last screen open, and not on a rotation.
		NotificationUtils.startMainActivity(this);
	}

}
