/*
 * Checks whether the server offers a newer app version and, if so, shows an update dialog. update
 * stores the context in a static field and sends a tagged request, first cancelling any pending
 * request with the same tag. The shared handler compares the online version name with the
 * installed one. For a newer version it opens a forced single-button dialog or an optional
 * two-button dialog, held in a static field so a later response can dismiss it.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import cn.com.galvevio.auto.controller.OnlineVersionController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.OnlineVersionItem;
import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.dialog.StyleOneDialog;
import cn.com.galvevio.auto.parser.OnlineVersionParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.AbsBaseActivity;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;

public class AutoUpdateUtils {
	public static final String REQUEST_TAG = "onlineVersion";
	/**
	 * Set by update, then read when the response arrives and again when a dialog button is
	 * clicked.
	 */
	private static Context mContext;
	private static OrderDialog mUpdateDialog;

	public static void update(Context context) {
		mContext = context;
		OnlineVersionController.getInstance().cancelRequestByTag(REQUEST_TAG);
		OnlineVersionController.getInstance().requestOnlineVersion(
				mResponseHandler, REQUEST_TAG);
	}

	private static BaseResponseHandler<OnlineVersionParser> mResponseHandler = new BaseResponseHandler<OnlineVersionParser>() {
		@Override
		public void onSuccessPostExecute(OnlineVersionParser response) {
			OnlineVersionItem onlineVersionItem = response.getOnlineVersionItem();
			if (onlineVersionItem == null) {
				return;
			}

			if (checkUpdate(onlineVersionItem)) {
				showUpdateDialog(onlineVersionItem);
			}
		}
	};

	/**
	 * True only when the online version is strictly greater. Equal or older versions, or a null
	 * name on either side, show no dialog.
	 */
	private static boolean checkUpdate(OnlineVersionItem onlineVersionItem) {
		String splitCurrentVersionStrs[] = getSplitVersionName(PhoneInfoUtils.getAppVersionNum(mContext));
		String splitOnlineVersionStrs[] = getSplitVersionName(onlineVersionItem.getName());
		int result = compareNums(splitOnlineVersionStrs, splitCurrentVersionStrs);
		return result == 1;
	}

	private static String[] getSplitVersionName(String versionName) {
		String splitVersionName[] = null;
		if (versionName != null) {
			splitVersionName = versionName.split("\\.");
		}
		return splitVersionName;
	}

	/**
	 * Compares dotted parts left to right as integers, treating a part missing from nums2 as -1.
	 * "1.10" against "1.9" returns 1 at the second part. "1.2.0" against "1.2" returns 1 because 0
	 * > -1. "1.2" against "1.2.0" runs out of nums1, so the length check returns -1. A null array
	 * on either side gives 0.
	 */
	private static int compareNums(String[] nums1, String[] nums2) {
		if (nums1 != null && nums2 != null) {
			for (int i = 0; i < nums1.length; i++) {
				int num1 = getIntOfString(nums1[i]);
				int num2 = -1;
				if (nums2.length > i) {
					num2 = getIntOfString(nums2[i]);
				}
				if (num1 > num2) {
					return 1;
				} else if (num1 < num2) {
					return -1;
				}
			}

			if (nums1.length < nums2.length) {
				return -1;
			} else if (nums1.length > nums2.length) {
				return 1;
			} else {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Null or non-numeric parts count as 0, so "1.a" compares like "1.0".
	 */
	private static int getIntOfString(String numStr) {
		int num = 0;
		if (numStr != null) {
			try {
				num = Integer.parseInt(numStr);
			} catch (NumberFormatException e) {
			}
		}
		return num;
	}

	private static void showUpdateDialog(final OnlineVersionItem onlineVersionItem) {
		// The dialog needs a live activity; with any other context, or a finishing activity,
		// nothing is shown.
		if (!(mContext instanceof AbsBaseActivity)
				|| ((AbsBaseActivity) mContext).isFinishing()) {
			return;
		}

		String title = String.format(mContext.getString(R.string.new_version),
				onlineVersionItem.getName());
		String hint = onlineVersionItem.getDesc();
		String leftBtnText = mContext
				.getString("1".equals(onlineVersionItem.getIsForce()) ? R.string.update
						: R.string.cancel);
		String rightBtnText = mContext.getString(R.string.update);
		int leftBtnTextColor = mContext
				.getResources()
				.getColor(
						"1".equals(onlineVersionItem.getIsForce()) ? R.color.statistics
								: cn.com.galvevio.base.R.color.black);
		int rightBtnTextColor = mContext.getResources().getColor(
				R.color.statistics);

		// In the forced case this is the only button, labelled update, and it starts the update
		// service. In the optional case it is labelled cancel and only dismisses.
		View.OnClickListener onLeftClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(onlineVersionItem.getIsForce())) {
					IntentUtils.intentToAutoUpdateService(mContext,
							onlineVersionItem);
				}
				// mUpdateDialog is read at click time, so this dismisses whichever dialog the
				// field holds then.
				mUpdateDialog.dismiss();
			}
		};

		View.OnClickListener onRightClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils
						.intentToAutoUpdateService(mContext, onlineVersionItem);
				mUpdateDialog.dismiss();
			}
		};

		// A dialog still showing from an earlier response is closed before the field is replaced,
		// so only one update dialog is up at a time.
		if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
			mUpdateDialog.dismiss();
		}

		if ("1".equals(onlineVersionItem.getIsForce())) {
			mUpdateDialog = new StyleOneDialog(mContext, title, hint,
					leftBtnText, leftBtnTextColor, onLeftClickListener);
			// A forced-update dialog cannot be cancelled by the back key or an outside touch; only
			// its button closes it.
			mUpdateDialog.setCancelable(false);
			mUpdateDialog.setCanceledOnTouchOutside(false);
		} else {
			mUpdateDialog = new OrderCancelDialog(mContext, title, hint,
					leftBtnText, rightBtnText, leftBtnTextColor,
					rightBtnTextColor, onLeftClickListener,
					onRightClickListener);
		}

		mUpdateDialog.show();
		mUpdateDialog.getDialogLayout().getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		mUpdateDialog.getLlytContent().setGravity(Gravity.LEFT);
		mUpdateDialog.getTvHint().setGravity(Gravity.LEFT);
		mUpdateDialog.getTvHint().setLineSpacing(
				DensityUtil.dip2px(mContext, 5), 1.0f);
	}
}
