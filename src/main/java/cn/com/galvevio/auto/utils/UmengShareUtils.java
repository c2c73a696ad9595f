/*
 * Both shareActivity overloads build a GroupShareNtfMessage for the in-app group share, then call
 * share, which opens a platform chooser on the current activity. Choices 0 to 2 go through post to
 * WeChat friends, WeChat Moments and Sina Weibo, each with its own description. Platform results
 * go to the one static mShareListener.
 */
package cn.com.galvevio.auto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.data.AutoBuyItem.ShareItem;
import cn.com.galvevio.auto.im.rong.message.GroupShareNtfMessage;
import cn.com.galvevio.auto.trial.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享：选择微信好友、微信朋友圈、新浪微博（友盟分享）或车友群（站内群消息）
 */
public class UmengShareUtils {

	/** 分享类型：车型报价、销售报价、活动 */
	public static final String TYPE_AUTO = "1";
	public static final String TYPE_SALES = "2";
	public static final String TYPE_ACTIVITY = "3";

	/**
	 * 分享车型或销售报价
	 *
	 * @param id 车型id（type为"1"）或销售报价id（type为"2"）
	 */
	public static void shareActivity(ShareItem shareItem, String id, String type) {
		if (shareItem == null) {
			return;
		}
		// The fifth argument gets id only for TYPE_AUTO and the sixth only for TYPE_SALES. Every
		// other id slot is an empty string.
		GroupShareNtfMessage message = new GroupShareNtfMessage(shareItem.getTitle(), shareItem.getPriceText(),
				shareItem.getOfferText(), shareItem.getImg(), TYPE_AUTO.equals(type) ? id : "",
				TYPE_SALES.equals(type) ? id : "", "", "", shareItem.getUrl(), type);
		share(shareItem.getTitle(), shareItem.getImg(), shareItem.getUrl(), shareItem.getWx_desc(),
				shareItem.getCircle_desc(), shareItem.getWb_desc(), message);
	}

	/**
	 * 分享活动
	 */
	public static void shareActivity(ActItem actItem) {
		// actItem must be non-null. Activity shares fill the later id slots with the activity id
		// and group id and leave the two price-share slots empty.
		GroupShareNtfMessage message = new GroupShareNtfMessage(actItem.getTitle(), actItem.getTimeText(),
				actItem.getAddressText(), actItem.getShareImg(), "", "", actItem.getId(), actItem.getGroup_id(),
				actItem.getShareUrl(), TYPE_ACTIVITY);
		share(actItem.getTitle(), actItem.getShareImg(), actItem.getShareUrl(), actItem.getWx_desc(),
				actItem.getCircle_desc(), actItem.getWb_desc(), message);
	}

	/**
	 * 在当前页面弹出分享平台的选择，各平台用各自的分享文字
	 */
	private static void share(final String title, final String img, final String url, final String wxDesc,
			final String circleDesc, final String wbDesc, final GroupShareNtfMessage message) {
		// The dialog attaches to whatever activity the application reports as current. If there is
		// none, or it is finishing, the share is dropped without notice.
		final Activity activity = AutoApplication.getAutoApplication().getCurrentActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The order of R.array.share_platforms must match the switch below. Any entry after the
		// third falls to the default branch and opens the group share list.
		String[] platforms = activity.getResources().getStringArray(R.array.share_platforms);
		new AlertDialog.Builder(activity).setTitle(R.string.share).setItems(platforms,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							post(activity, SHARE_MEDIA.WEIXIN, title, wxDesc, url, img);
							break;
						case 1:
							// 朋友圈只显示标题
							post(activity, SHARE_MEDIA.WEIXIN_CIRCLE, circleDesc, circleDesc, url, img);
							break;
						case 2:
							post(activity, SHARE_MEDIA.SINA, title, wbDesc, url, img);
							break;
						default:
							IntentUtils.intentToGroupShareAllListAct(activity, message);
							break;
						}
					}
				}).show();
	}

	private static void post(Activity activity, SHARE_MEDIA platform, String title, String text, String url,
			String img) {
		// img is wrapped in a UMImage. Every share uses the same static callback, so all platforms
		// show the same toasts.
		new ShareAction(activity).setPlatform(platform).withTitle(title).withText(text).withTargetUrl(url)
				.withMedia(new UMImage(activity, img)).setCallback(mShareListener).share();
	}

	private static UMShareListener mShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtils.showToast(R.string.share_success);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.showToast(R.string.share_failure);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
}
