/*
 * Dials a number through the current activity, first asking for confirmation when the number has
 * an extension after a comma.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

public class DialUtils {
	private static final String SEPARATOR = ",";
	
	public static void dial(String mobile) {
		if (StringUtil.isEmpty(mobile)) {
			return;
		}
		
		final Context context = AutoApplication.getAutoApplication().getCurrentActivity();
		if (mobile.contains(SEPARATOR)) {
			final String dialMobile = mobile;
			// Example: "5550100,23" shows "23" as the hint. The whole string, comma included, is
			// passed on when the dial button is clicked.
			String ext = mobile.substring(mobile.indexOf(SEPARATOR) + 1, mobile.length());
			OrderDialog orderDialog = DialogUtils.getStyleTwoDialog(context, 
									context.getString(R.string.confirm_call_ext), 
									context.getString(R.string.cancel), 
									context.getString(R.string.dial), 
									null, new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											IntentUtils.intentToDialAct(context, dialMobile);
										}
									});
			orderDialog.show();
			orderDialog.setHint(ext);
			orderDialog.getTvHint().setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		} else {
			IntentUtils.intentToDialAct(context, mobile);
		}
	}
}
