/*
 * Static helpers that each build an Intent and hand it to the platform, so a caller can open an
 * app screen, start a service, or launch a phone, SMS or image-picker action with one call. Most
 * methods build an explicit Intent naming a target Activity class, copy their arguments into
 * string-keyed extras and start it, so the receiving screen must read the same keys with the same
 * types. Methods that take an Activity and a requestCode use startActivityForResult, so the
 * caller's onActivityResult gets the outcome under that code. The others use startActivity or
 * startService and return nothing. Many methods first check a required id, number or URL and
 * return silently when it is missing, so a call can end without any signal. The class holds no
 * state, so its methods can be called in any order.
 */
package cn.com.galvevio.auto.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.com.galvevio.auto.act.AMAPLocationActivity;
import cn.com.galvevio.auto.act.ActDetailActivity;
import cn.com.galvevio.auto.act.ActListActivity;
import cn.com.galvevio.auto.act.AutoAllFilterActivity;
import cn.com.galvevio.auto.act.AutoBigBrandBuyListActivity;
import cn.com.galvevio.auto.act.AutoBuyListSearchActivity;
import cn.com.galvevio.auto.act.AutoCommentListActivity;
import cn.com.galvevio.auto.act.AutoDetailActivity;
import cn.com.galvevio.auto.act.AutoFavoriteListActivity;
import cn.com.galvevio.auto.act.AutoFilterActivity;
import cn.com.galvevio.auto.act.AutoFilterBuyListActivity;
import cn.com.galvevio.auto.act.AutoLoanActivity;
import cn.com.galvevio.auto.act.AutoSubBrandBuyListActivity;
import cn.com.galvevio.auto.act.AvatarActivity;
import cn.com.galvevio.auto.act.BookingActivity;
import cn.com.galvevio.auto.act.BrandActivity;
import cn.com.galvevio.auto.act.BrandFilterActivity;
import cn.com.galvevio.auto.act.BrandListActivity;
import cn.com.galvevio.auto.act.BuyDetailNewActivity;
import cn.com.galvevio.auto.act.CommentActivity;
import cn.com.galvevio.auto.act.CommentListActivity;
import cn.com.galvevio.auto.act.ComplaintActivity;
import cn.com.galvevio.auto.act.ConfirmOrderActivity;
import cn.com.galvevio.auto.act.EditorRecommendListActivity;
import cn.com.galvevio.auto.act.FansListActivity;
import cn.com.galvevio.auto.act.FriendListActivity;
import cn.com.galvevio.auto.act.FriendSearchActivity;
import cn.com.galvevio.auto.act.GiftEditActivity;
import cn.com.galvevio.auto.act.GiftListActivity;
import cn.com.galvevio.auto.act.GiftRuleActivity;
import cn.com.galvevio.auto.act.GroupInfoActivity;
import cn.com.galvevio.auto.act.GroupListActivity;
import cn.com.galvevio.auto.act.GroupMemeberActivity;
import cn.com.galvevio.auto.act.GroupSearchActivity;
import cn.com.galvevio.auto.act.GroupShareAllListActivity;
import cn.com.galvevio.auto.act.IntentionalAutoActivity;
import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.LocationActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineAboutActivity;
import cn.com.galvevio.auto.act.MineCouponActivity;
import cn.com.galvevio.auto.act.MineEditActivity;
import cn.com.galvevio.auto.act.MineFeedbackActivity;
import cn.com.galvevio.auto.act.MineHelpActivity;
import cn.com.galvevio.auto.act.MineHelpNavActivity;
import cn.com.galvevio.auto.act.MineLoginActivity;
import cn.com.galvevio.auto.act.MineLoginConfirmActivity;
import cn.com.galvevio.auto.act.MineLoginSupplementActivity;
import cn.com.galvevio.auto.act.NewFriendListActivity;
import cn.com.galvevio.auto.act.OrderDetailActivity;
import cn.com.galvevio.auto.act.OrderListActivity;
import cn.com.galvevio.auto.act.PayOrderActivity;
import cn.com.galvevio.auto.act.PersonInfoActivity;
import cn.com.galvevio.auto.act.PhotoActivity;
import cn.com.galvevio.auto.act.SalesCommentListActivity;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.act.SalesMainActivity;
import cn.com.galvevio.auto.act.SalesOfferListActivity;
import cn.com.galvevio.auto.act.SalesStoreActivity;
import cn.com.galvevio.auto.act.SearchAutoActivity;
import cn.com.galvevio.auto.act.SellerCommentListActivity;
import cn.com.galvevio.auto.act.SmsTempSalesActivity;
import cn.com.galvevio.auto.act.SmsTempStoreActivity;
import cn.com.galvevio.auto.act.SpecialActivity;
import cn.com.galvevio.auto.act.SysMsgListActivity;
import cn.com.galvevio.auto.act.UserGuideActivity;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.ComplaintItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.OnlineVersionItem;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.service.AutoUpdateService;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.browser.InnerBrowserActivity;
import cn.com.galvevio.core.util.StringUtil;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static navigation methods. Overloads that share a name differ mainly in
 * whether they add a result code, extra flags or an animation, so pick the overload by what the
 * caller needs back.
 */
public class IntentUtils {
	/**
	 * 到主Tab页面
	 * 
	 * @param context
	 */
	public static void intentToMainTabAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainTabActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到用户引导页面
	 * 
	 * @param context
	 */
	public static void intentToUserGuideAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, UserGuideActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到内部浏览器页面
	 * 
	 * @param context
	 */
	public static void intentToInnerBrowser(Context context, String title,
			String url) {
		if (url == null || !URLUtil.isNetworkUrl(url)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, InnerBrowserActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this overload be called with a non-Activity Context such as
		// an application or service context, where startActivity would otherwise throw.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("param_title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * 到内部浏览器页面
	 * 
	 * @param activity
	 */
	public static void intentToInnerBrowser(Activity activity, String title,
			String url, int requestCode) {
		// Same URL rule as the Context overload. This one leaves out NEW_TASK because the result
		// has to come back to the calling activity under requestCode.
		if (url == null || !URLUtil.isNetworkUrl(url)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(activity, InnerBrowserActivity.class);
		intent.putExtra("param_title", title);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到搜索界面
	 * 
	 * @param context
	 */
	public static void intentToSearchAutoAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SearchAutoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到车型详情页面
	 * 
	 * @param context
	 */
	public static void intentToAutoDetailAct(Context context, String carId) {
		// A null or empty car id ends the call silently, so the detail screen is never opened
		// without its "car_id" key.
		if (carId == null || "".equals(carId)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, AutoDetailActivity.class);
		intent.putExtra("car_id", carId);
		context.startActivity(intent);
	}

	/**
	 * 到MainTab页面并跳转指定tab项
	 * 
	 * @param context
	 * @param tab
	 */
	public static void intentToMainTabAct(Context context, int tab) {
		Intent intent = new Intent();
		intent.setClass(context, MainTabActivity.class);
		// The int goes under "tab", the same key that intentToSalesMainAct(Activity, int) and
		// intentToMainTabActFromSales use for their targets.
		intent.putExtra("tab", tab);
		context.startActivity(intent);
	}

	/**
	 * 到定位页面
	 * 
	 * @param activity
	 */
	public static void intentToLocationAct(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, LocationActivity.class);
		// Nothing is passed in. The chosen location can only come back through the caller's
		// onActivityResult under requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到确认订单信息页面
	 * 
	 * @param context
	 */
	public static void intentToConfirmOrderAct(Context context,
			PreviewItem orderInfo) {
		Intent intent = new Intent();
		intent.setClass(context, ConfirmOrderActivity.class);
		// PreviewItem is put as an extra, so it has to be Parcelable or Serializable for this
		// putExtra overload to compile. A null orderInfo is passed through unchecked.
		intent.putExtra("orderInfo", orderInfo);
		context.startActivity(intent);
	}

	/**
	 * 到订单支付页面
	 * 
	 * @param context
	 */
	public static void intentToPayOrderAct(Context context, String orderId) {
		// TextUtils.isEmpty is true for both null and "", so either one makes the method return
		// without opening the payment screen.
		if (TextUtils.isEmpty(orderId)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, PayOrderActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * 到订单支付页面
	 * 
	 * @param activity
	 */
	public static void intentToPayOrderAct(Activity activity, String orderId,
			int requestCode) {
		if (TextUtils.isEmpty(orderId)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(activity, PayOrderActivity.class);
		intent.putExtra("orderId", orderId);
		// Only this result-returning variant sets "fromOrderList" to true. The Context overload
		// leaves the key out, so the target sees whatever default it reads for a missing key.
		intent.putExtra("fromOrderList", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到订单列表页面
	 * 
	 * @param context
	 */
	public static void intentToOrderListAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, OrderListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到订单列表页面
	 * 
	 * @param context
	 */
	public static void intentToOrderListAct(Context context, boolean fromMine) {
		// The boolean is stored as "fromMine". The no-argument overload above leaves that key
		// absent.
		Intent intent = new Intent();
		intent.setClass(context, OrderListActivity.class);
		intent.putExtra("fromMine", fromMine);
		context.startActivity(intent);
	}

	/**
	 * 到订单详情页面
	 * 
	 * @param context
	 */
	public static void intentToOrderDetailAct(Context context,
			OrderListItem orderInfo) {
		Intent intent = new Intent();
		intent.setClass(context, OrderDetailActivity.class);
		intent.putExtra("orderListItem", orderInfo);
		// This two-argument overload always sends "fromConfirmPay" as true. Callers that need
		// false must use the three-argument overload below.
		intent.putExtra("fromConfirmPay", true);
		context.startActivity(intent);
	}

	/**
	 * 到订单详情页面
	 * 
	 * @param context
	 */
	public static void intentToOrderDetailAct(Context context,
			OrderListItem orderInfo, boolean fromConfirmPay) {
		Intent intent = new Intent();
		intent.setClass(context, OrderDetailActivity.class);
		intent.putExtra("orderListItem", orderInfo);
		intent.putExtra("fromConfirmPay", fromConfirmPay);
		context.startActivity(intent);
	}

	/**
	 * 到订单详情页面
	 * 
	 * @param activity
	 */
	public static void intentToOrderDetailAct(Activity activity,
			OrderListItem orderInfo, int requestCode) {
		// The result-returning variant sets only "orderListItem" and never sets "fromConfirmPay",
		// so the target falls back to its own default for that key.
		Intent intent = new Intent();
		intent.setClass(activity, OrderDetailActivity.class);
		intent.putExtra("orderListItem", orderInfo);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拨打电话
	 * 
	 * @param context
	 * @param customerTel
	 */
	public static void intentToDialAct(Context context, String customerTel) {
		// An empty or null number returns early, before any Uri is built.
		if (customerTel == null || "".equals(customerTel)) {
			return;
		}
		Intent intent = new Intent();
		// ACTION_CALL places the call directly rather than opening the dialer, so the platform
		// needs the app to hold the call permission. No exception is caught here, so a failure
		// goes back to the caller.
		intent.setAction(Intent.ACTION_CALL);
		// Adds the "tel:" scheme only when it is missing. For example "123" becomes "tel:123",
		// while "tel:123" is passed on unchanged.
		intent.setData(Uri.parse(customerTel.startsWith("tel:") ? customerTel
				: "tel:" + customerTel));
		context.startActivity(intent);
	}

	/**
	 * 到评论列表页面
	 * 
	 * @param context
	 */
	public static void intentToCommentListAct(Context context, String carId) {
		// Same empty-id guard as the car detail method, and the id is sent under the same "car_id"
		// key.
		if (carId == null || "".equals(carId)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, CommentListActivity.class);
		intent.putExtra("car_id", carId);
		context.startActivity(intent);
	}

	/**
	 * 到评论页面
	 * 
	 * @param activity
	 */
	public static void intentToCommentAct(Activity activity, String orderId,
			int requestCode) {
		// The order id is sent as "order_id" here, while the payment methods use "orderId". Each
		// target reads its own spelling.
		if (orderId == null || "".equals(orderId)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(activity, CommentActivity.class);
		intent.putExtra("order_id", orderId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到专题页面
	 * 
	 * @param context
	 */
	public static void intentToSpecialAct(Context context,
			BrandEntryItem brandEntry) {
		// Two guards are needed: a null entry would fail on getData(), and an entry with an empty
		// data value is also turned away.
		if (brandEntry == null) {
			return;
		}

		String id = brandEntry.getData();
		if (id == null || "".equals(id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SpecialActivity.class);
		// Only the data field is checked, but the whole BrandEntryItem is sent, so the target
		// reads the entry rather than a plain id.
		intent.putExtra("brandEntryItem", brandEntry);
		context.startActivity(intent);
	}

	/**
	 * 到品牌页页面
	 * 
	 * @param context
	 */
	public static void intentToBrandAct(Context context, String brandId) {
		if (brandId == null || "".equals(brandId)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, BrandActivity.class);
		intent.putExtra("brandId", brandId);
		context.startActivity(intent);
	}

	/**
	 * 到意向车型列表页
	 * 
	 * @param context
	 * @param brandId
	 */
	public static void intentToIntentionalAutoAct(Context context,
			String brandId, String brandName) {
		// Both the brand id and the brand name are required. An empty value in either one skips
		// the launch.
		if (TextUtils.isEmpty(brandId) || TextUtils.isEmpty(brandName)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, IntentionalAutoActivity.class);
		intent.putExtra("brandId", brandId);
		intent.putExtra("brandName", brandName);
		context.startActivity(intent);
	}

	/**
	 * 到“关于”页面
	 * 
	 * @param context
	 */
	public static void intentToMineAboutAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineAboutActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到“意见反馈”页面
	 * 
	 * @param context
	 */
	public static void intentToMineFeedbackAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineFeedbackActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到“帮助”页面
	 * 
	 * @param context
	 */
	public static void intentToMineHelpAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineHelpActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到“我的-帮助”二级页面
	 * 
	 * @param context
	 */
	public static void intentToMineHelpNavAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineHelpNavActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到“登录/注册”页面
	 * 
	 * @param context
	 */
	public static void intentToMineLoginAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到“登录/注册”页面
	 * 
	 * @param activity
	 */
	public static void intentToMineLoginAct(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, MineLoginActivity.class);
		// requestCode is sent both as an extra and as the result code, so the login screen can
		// read which request started it.
		intent.putExtra("requestCode", requestCode);
		activity.startActivityForResult(intent, requestCode);
		// overridePendingTransition applies to the transition just started, so it must follow
		// startActivity. The 0 exit animation leaves the current screen with no animation.
		activity.overridePendingTransition(R.anim.popup_show_anim, 0);
	}

	/**
	 * 到“相册”页面
	 * 
	 * @param activity
	 */
	public static void intentToGalleryAct(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * "优惠券"页面
	 * 
	 * @param context
	 */
	public static void intentToMineCouponAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineCouponActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到“输入验证码”页面
	 * 
	 * @param activity
	 */
	public static void intentToMineLoginConfirmAct(Activity activity,
			String mobile, int requestCode) {
		// The mobile number must pass StringUtil.isHandset, otherwise the verification screen is
		// never opened.
		if (!StringUtil.isHandset(mobile)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(activity, MineLoginConfirmActivity.class);
		intent.putExtra("mobile", mobile);
		// As with the login screen, the request code is also sent as an extra under "requestCode".
		intent.putExtra("requestCode", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到“登录密码”页面
	 * 
	 * @param context
	 */
	public static void intentToMineLoginSupplementAct(Context context,
			UserEntity user) {
		Intent intent = new Intent();
		intent.setClass(context, MineLoginSupplementActivity.class);
		// UserEntity is passed as an extra under "user" without a null check.
		intent.putExtra("user", user);
		context.startActivity(intent);
	}

	/**
	 * 到“编辑信息”页面
	 * 
	 * @param context
	 */
	public static void intentToMineEditAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineEditActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到群介绍页面
	 * 
	 * @param context
	 * @param tribeId
	 */
	public static void intentToGroupInfoAct(Context context, long tribeId) {
		// The group id goes in as a long under "groupId", while the PersonInfo overloads below put
		// "groupId" as a String. Each target must read the type that its sender wrote.
		Intent intent = new Intent(context, GroupInfoActivity.class);
		intent.putExtra("groupId", tribeId);
		context.startActivity(intent);
	}

	/**
	 * 到好友详情页面
	 * 
	 * @param context
	 * @param userId
	 */
	public static void intentToPersonsInfoAct(Context context, String userId) {
		Intent intent = new Intent(context, PersonInfoActivity.class);
		intent.putExtra("userId", userId);
		// NEW_TASK lets this be called from a non-Activity Context, such as a message callback.
		// The Activity overloads that expect a result leave the flag out.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 到群成员详情页面
	 * 
	 * @param context
	 * @param userId
	 * @param groupId
	 */
	public static void intentToPersonsInfoAct(Context context, String userId,
			String groupId) {
		Intent intent = new Intent(context, PersonInfoActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("groupId", groupId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 到群成员详情页面
	 * 
	 * @param activity
	 * @param userId
	 * @param groupId
	 */
	public static void intentToPersonsInfoAct(Activity activity,
			String userId, String groupId, int requestCode) {
		// Same extras as the Context version with a group id, but the result comes back to the
		// caller and no task flag is added.
		Intent intent = new Intent(activity, PersonInfoActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("groupId", groupId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 好友详情页面
	 * 
	 * @param activity
	 * @param userId
	 */
	public static void intentToPersonsInfoAct(Activity activity,
			String userId, int requestCode) {
		Intent intent = new Intent(activity, PersonInfoActivity.class);
		intent.putExtra("userId", userId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 爱车群内活动页
	 * 
	 * @param context
	 */
	public static void intentToActListAct(Context context) {
		// This overload sends no "tribe_id", while the others below refuse to start without one.
		Intent intent = new Intent(context, ActListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 爱车群内活动页
	 * 
	 * @param context
	 * @param tribeId
	 */
	public static void intentToActListAct(Context context, String tribeId) {
		// StringUtil.isEmpty decides the guard here. An empty tribe id ends the call silently.
		if (StringUtil.isEmpty(tribeId)) {
			return;
		}

		Intent intent = new Intent(context, ActListActivity.class);
		intent.putExtra("tribe_id", tribeId);
		context.startActivity(intent);
	}

	/**
	 * 爱车群内活动页
	 * 
	 * @param context
	 * @param tribeId
	 */
	public static void intentToActListAct(Context context, String tribeId,
			boolean fromRecommend) {
		if (StringUtil.isEmpty(tribeId)) {
			return;
		}

		Intent intent = new Intent(context, ActListActivity.class);
		intent.putExtra("tribe_id", tribeId);
		// "fromRecommend" is set only by this overload, so the other ActList overloads leave it
		// absent.
		intent.putExtra("fromRecommend", fromRecommend);
		context.startActivity(intent);
	}

	/**
	 * 爱车群内活动页
	 * 
	 * @param activity
	 * @param tribeId
	 */
	public static void intentToActListAct(Activity activity, String tribeId,
			int requestCode) {
		if (StringUtil.isEmpty(tribeId)) {
			return;
		}

		Intent intent = new Intent(activity, ActListActivity.class);
		intent.putExtra("tribe_id", tribeId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到启动页
	 * 
	 * @param context
	 */
	public static void intentToLoadingAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoadingActivity.class);
		// NEW_TASK lets the start screen be launched from a non-Activity Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Both type and account must be non-empty before the complaint screen is started. The
	 * complaint list itself is not checked.
	 */
	public static void intentToComplaintAct(Context context, String type,
			String account, List<ComplaintItem> complaint) {
		if (StringUtil.isEmpty(type) || StringUtil.isEmpty(account)) {
			return;
		}

		Intent intent = new Intent(context, ComplaintActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("account", account);
		List<Object> complaintList = new ArrayList<Object>();
		complaintList.add(complaint);
		intent.putParcelableArrayListExtra("complaint",
				(ArrayList) complaintList);
		context.startActivity(intent);
	}

	/**
	 * 编辑群成员
	 * 
	 * @param context
	 * @param tribeId
	 */
	public static void intentToGroupMemeberAct(Context context, long tribeId) {
		Intent intent = new Intent(context, GroupMemeberActivity.class);
		intent.putExtra("groupId", tribeId);
		context.startActivity(intent);
	}

	/**
	 * 大头像
	 * 
	 * @param activity
	 * @param data
	 * @param originAvatar
	 */
	public static void intentToAvatarAct(Activity activity, byte[] data,
			String originAvatar) {
		Intent intent = new Intent(activity, AvatarActivity.class);
		// The avatar bytes go straight into the extras, so their size adds to the Intent that the
		// platform has to carry between components.
		intent.putExtra("avatar", data);
		intent.putExtra("origin_avatar", originAvatar);
		activity.startActivity(intent);
		// Runs right after startActivity so that the scale-in and scale-out pair apply to this
		// transition.
		activity.overridePendingTransition(R.anim.avatar_scale_in,
				R.anim.avatar_scale_out);
	}

	/**
	 * 查看大图
	 * 
	 * @param context
	 * @param originImageUri
	 *            缩略图 uri
	 * @param currentImageUri
	 *            图片 uri
	 */
	public static void intentToPhotoAct(Context context, Uri originImageUri,
			Uri currentImageUri) {
		Intent intent = new Intent(context, PhotoActivity.class);
		// originImageUri goes under "thumbnail" and currentImageUri under "photo". Neither one is
		// checked for null.
		intent.putExtra("thumbnail", originImageUri);
		intent.putExtra("photo", currentImageUri);
		context.startActivity(intent);
	}

	/**
	 * 到好友列表页面
	 * 
	 * @param context
	 * @param type
	 */
	public static void intentToFriendListAct(Context context, String type) {
		// An empty type returns early, so the friend list always receives a "type" value.
		if (StringUtil.isEmpty(type)) {
			return;
		}

		Intent intent = new Intent(context, FriendListActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * 到爱车粉丝页面
	 * 
	 * @param context
	 */
	public static void intentToFansListAct(Context context) {
		Intent intent = new Intent(context, FansListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到好友搜索页
	 * 
	 * @param context
	 */
	public static void intentToFriendSearchAct(Context context) {
		Intent intent = new Intent(context, FriendSearchActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到群搜索页
	 * 
	 * @param context
	 */
	public static void intentToGroupSearchAct(Context context) {
		Intent intent = new Intent(context, GroupSearchActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到系统消息列表
	 * 
	 * @param context
	 */
	public static void intentToSysMsgListAct(Context context) {
		Intent intent = new Intent(context, SysMsgListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到新的好友
	 * 
	 * @param context
	 */
	public static void intentToNewFriendListAct(Context context) {
		Intent intent = new Intent(context, NewFriendListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到位置分享
	 * 
	 * @param context
	 */
	public static void intentToAMAPLocationAct(Context context) {
		Intent intent = new Intent(context, AMAPLocationActivity.class);
		// NEW_TASK lets both location-sharing overloads start from any Context. This one sends no
		// "location" extra.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 到位置分享
	 * 
	 * @param context
	 */
	public static void intentToAMAPLocationAct(Context context,
			Parcelable parcelabel) {
		Intent intent = new Intent(context, AMAPLocationActivity.class);
		// Any Parcelable is accepted under "location", and no null check is made.
		intent.putExtra("location", parcelabel);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 到一元购车页
	 * 
	 * @param context
	 */
	public static void intentToBookingAct(Context context) {
		Intent intent = new Intent(context, BookingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到购车搜索结果页
	 * 
	 * @param context
	 */
	public static void intentToAutoBuyListSearchAct(Context context) {
		Intent intent = new Intent(context, AutoBuyListSearchActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到购车详情页
	 * 
	 * @param context
	 */
	public static void intentToAutoBuyDetailAct(Context context, String id) {
		// An empty id skips the launch. The id is sent under the plain key "id", which several
		// other detail and comment screens in this class also use.
		if (StringUtil.isEmpty(id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, BuyDetailNewActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 到厂商集团团购详情页
	 * 
	 * @param context
	 */
	public static void intentToSalesDetailAct(Context context, String id) {
		if (StringUtil.isEmpty(id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SalesDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 
	 * 到经销商店铺
	 * 
	 * @param context
	 */
	public static void intentToSalesStoreAct(Context context, String seller_id) {
		// An empty seller id skips the store screen. The value is sent under "seller_id".
		if (StringUtil.isEmpty(seller_id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SalesStoreActivity.class);
		intent.putExtra("seller_id", seller_id);
		context.startActivity(intent);
	}

	/**
	 * 厂商集团团购优惠价列表页
	 * 
	 * @param context
	 * @param seller_id
	 */
	public static void intentToSalesOfferListAct(Context context,
			String seller_id) {
		if (StringUtil.isEmpty(seller_id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SalesOfferListActivity.class);
		intent.putExtra("seller_id", seller_id);
		context.startActivity(intent);
	}

	/**
	 * 启动短信发送界面
	 * 
	 * @param context
	 * @param mobile
	 */
	public static void intentToSMSAct(Context context, String mobile) {
		// Same empty guard as the dial method, but this overload has no try block, so a failure to
		// start goes back to the caller.
		if (mobile == null || "".equals(mobile)) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// Adds the "smsto:" scheme only when it is missing. For example "123" becomes "smsto:123".
		intent.setData(Uri.parse(mobile.startsWith("smsto:") ? mobile : "smsto:"
				+ mobile));
		context.startActivity(intent);
	}

	/**
	 * 启动短信发送界面， 并把 @sms 加入到短信中
	 * 
	 * @param context
	 * @param mobile
	 */
	public static void intentToSMSAct(Context context, String mobile, String sms) {
		if (mobile == null || "".equals(mobile)) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse(mobile.startsWith("smsto:") ? mobile : "smsto:"
				+ mobile));
		// "sms_body" is added only when the text is non-empty, so an empty message opens the
		// composer with no preset text.
		if (!StringUtil.isEmpty(sms)) {
			intent.putExtra("sms_body", sms);
		}

		// Any exception from startActivity is swallowed, such as ActivityNotFoundException when no
		// app handles ACTION_SENDTO. In that case the call just does nothing.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * 经销商团购模板式短信推广页
	 * 
	 * @param context
	 * @param seller_id
	 */
	public static void intentToSmsTempStoreAct(Context context, String seller_id) {
		if (StringUtil.isEmpty(seller_id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SmsTempStoreActivity.class);
		intent.putExtra("seller_id", seller_id);
		context.startActivity(intent);
	}

	/**
	 * 经销商车型模板式短信推广页
	 * 
	 * @param context
	 * @param id
	 * @param seller_id
	 */
	public static void intentToSmsTempSalesAct(Context context, String id,
			String seller_id) {
		// Only seller_id is checked. The id is sent even when it is null or empty.
		if (StringUtil.isEmpty(seller_id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SmsTempSalesActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("seller_id", seller_id);
		context.startActivity(intent);
	}

	/**
	 * Starts the group list from an Activity with no extras and no result.
	 */
	public static void intentToGroupListAct(final Activity activity) {
		Intent intent = new Intent(activity, GroupListActivity.class);
		activity.startActivity(intent);
	}

	public static void intentToActDetailAct(Context context, String activity_id,
			String group_id) {
		// Both the activity id and the group id are required. If either is empty, nothing starts.
		if (StringUtil.isEmpty(activity_id) || StringUtil.isEmpty(group_id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, ActDetailActivity.class);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("group_id", group_id);
		context.startActivity(intent);
	}

	/**
	 * 首页品牌列表页
	 * 
	 * @param context
	 */
	public static void intentToBrandListAct(Context context) {
		Intent intent = new Intent(context, BrandListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 车型筛选页
	 * 
	 * @param context
	 */
	public static void intentToAutoFilterAct(Context context) {
		Intent intent = new Intent(context, AutoFilterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 首页车型筛选结果页
	 * 
	 * @param activity
	 * @param position
	 *            筛选位置
	 * @param item
	 *            筛选项
	 * @param requestCode
	 */
	public static void intentToBrandFilterAct(Activity activity, int position,
			AutoListFilterItem.FilterItem item, int requestCode) {
		Intent intent = new Intent(activity, BrandFilterActivity.class);
		intent.putExtra("position", position);
		// The filter position and item are sent. The chosen filter comes back through
		// onActivityResult under requestCode.
		intent.putExtra("filterItem", item);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到车型点评页
	 * 
	 * @param context
	 * @param id
	 */
	public static void intentToAutoCommentListAct(Context context, String id) {
		// The three comment-list methods that follow share the same empty-id guard and "id" key
		// and differ only in their target class.
		if (StringUtil.isEmpty(id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, AutoCommentListActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 厂商集团车型点评页
	 * 
	 * @param context
	 * @param id
	 */
	public static void intentToSalesCommentListAct(Context context, String id) {
		if (StringUtil.isEmpty(id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SalesCommentListActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 经销商点评页
	 * 
	 * @param context
	 * @param id
	 */
	public static void intentToSellerCommentListAct(Context context, String id) {
		if (StringUtil.isEmpty(id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, SellerCommentListActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * 我的车型收藏页
	 * 
	 * @param context
	 */
	public static void intentToAutoFavoriteListAct(Context context) {
		Intent intent = new Intent(context, AutoFavoriteListActivity.class);
		context.startActivity(intent);
	}

	public static void intentToGroupShareAllListAct(Context context,
			MessageContent content) {
		// A null message returns early. Passing it to putExtra means MessageContent must be
		// Parcelable.
		if (content == null) {
			return;
		}

		Intent intent = new Intent(context, GroupShareAllListActivity.class);
		intent.putExtra("message", content);
		context.startActivity(intent);
	}

	/**
	 * 到一级品牌页
	 * 
	 * @param context
	 */
	public static void intentToAutoBigBrandBuyListAct(Context context,
			DataItem brandItem) {
		// Unlike the sub-brand method below, this one has no guard, so a null brandItem is
		// forwarded under "brand".
		Intent intent = new Intent();
		intent.setClass(context, AutoBigBrandBuyListActivity.class);
		intent.putExtra("brand", brandItem);
		context.startActivity(intent);
	}

	/**
	 * 到二级品牌页
	 * 
	 * @param context
	 */
	public static void intentToAutoSubBrandBuyListAct(Context context,
			DataItem brandItem) {
		// The check is null-first, so getId() is never called on a null item. An empty id also
		// stops the launch.
		if (brandItem == null || StringUtil.isEmpty(brandItem.getId())) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, AutoSubBrandBuyListActivity.class);
		intent.putExtra("brand", brandItem);
		context.startActivity(intent);
	}

	/**
	 * 到购车页筛选列表页
	 * 
	 * @param context
	 */
	public static void intentToAutoAllFilterAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AutoAllFilterActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到购车页筛选列表页
	 * 
	 * @param activty
	 */
	public static void intentToAutoAllFilterAct(Activity activty,
			AutoListFilterItem.FilterItem filterItem, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activty, AutoAllFilterActivity.class);
		// The current filter is sent under "filter", and the user's new selection comes back under
		// requestCode.
		intent.putExtra("filter", filterItem);
		activty.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到购车页筛选结果页
	 * 
	 * @param context
	 */
	public static void intentToAutoFilterBuyListAct(Context context,
			String id1, String id3, String id4) {
		// The parameters map by position: id1 to "price", id3 to "brand", id4 to "country". No
		// "cheshen" value is sent, so the target sees that key as absent.
		Intent intent = new Intent();
		intent.setClass(context, AutoFilterBuyListActivity.class);
		intent.putExtra("price", id1);
		intent.putExtra("brand", id3);
		intent.putExtra("country", id4);
		context.startActivity(intent);
	}

	/**
	 * 到购车页筛选结果页
	 * 
	 * @param context
	 */
	public static void intentToAutoFilterBuyListAct(Context context,
			String price, String size, String brand, String country) {
		Intent intent = new Intent();
		intent.setClass(context, AutoFilterBuyListActivity.class);
		intent.putExtra("price", price);
		// The four-argument overloads add size under the key "cheshen", alongside price, brand and
		// country.
		intent.putExtra("cheshen", size);
		intent.putExtra("brand", brand);
		intent.putExtra("country", country);
		context.startActivity(intent);
	}

	/**
	 * 到购车页筛选结果页
	 * 
	 * @param activity
	 */
	public static void intentToAutoFilterBuyListAct(Activity activity,
			String id1, String id3, String id4, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, AutoFilterBuyListActivity.class);
		intent.putExtra("price", id1);
		intent.putExtra("brand", id3);
		intent.putExtra("country", id4);
		// Only the result-returning overloads set "all" to true. The Context overloads leave it
		// absent.
		intent.putExtra("all", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到购车页筛选结果页
	 * 
	 * @param activity
	 */
	public static void intentToAutoFilterBuyListAct(Activity activity,
			String price, String size, String brand, String country,
			int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, AutoFilterBuyListActivity.class);
		intent.putExtra("price", price);
		intent.putExtra("cheshen", size);
		intent.putExtra("brand", brand);
		intent.putExtra("country", country);
		// Same as above: the Activity overload marks "all" as true and returns the result under
		// requestCode.
		intent.putExtra("all", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 到编辑推荐页
	 * 
	 * @param context
	 */
	public static void intentToEditorRecommendListAct(Context context) {
		Intent intent = new Intent(context, EditorRecommendListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到购车首页
	 * 
	 * @param context
	 */
	public static void intentToSalesMainAct(Context context) {
		Intent intent = new Intent(context, SalesMainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 从购车到购车首页，伴随动画
	 * 
	 * @param activity
	 */
	public static void intentToSalesMainAct(Activity activity, int tab) {
		Intent intent = new Intent(activity, SalesMainActivity.class);
		// "tab" picks the start tab, and the left-translate pair below animates the move.
		intent.putExtra("tab", tab);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_translate_left_in,
				R.anim.activity_translate_left_out);
	}

	/**
	 * 从购车到首页
	 * 
	 * @param activity
	 * @param tab
	 */
	public static void intentToMainTabActFromSales(Activity activity, int tab) {
		Intent intent = new Intent(activity, MainTabActivity.class);
		intent.putExtra("tab", tab);
		activity.startActivity(intent);
		// The right-translate pair is the mirror of the left pair in intentToSalesMainAct, so
		// going from the sales screen back to the main screen slides the other way.
		activity.overridePendingTransition(R.anim.activity_translate_right_in,
				R.anim.activity_translate_right_out);
	}

	/**
	 * 编辑个人收货信息
	 * 
	 * @param context
	 * @param person_id
	 * @param person_name
	 * @param person_tel
	 * @param postcode
	 * @param person_region
	 * @param person_addr
	 */
	public static void intentToGiftEditAct(Context context, String person_id,
			String person_name, String person_tel, String postcode,
			String person_region, String person_addr) {
		// Only person_id is required. The other fields pass through even when they are null or
		// empty.
		if (StringUtil.isEmpty(person_id)) {
			return;
		}

		Intent intent = new Intent(context, GiftEditActivity.class);
		intent.putExtra("person_id", person_id);
		// The extra keys differ from the parameter names: name is "receiver", tel is "phone",
		// postcode is "index", region is "area" and address is "address".
		intent.putExtra("receiver", person_name);
		intent.putExtra("phone", person_tel);
		intent.putExtra("index", postcode);
		intent.putExtra("area", person_region);
		intent.putExtra("address", person_addr);
		context.startActivity(intent);
	}

	/**
	 * 到礼券中心列表
	 * 
	 * @param context
	 */
	public static void intentToGiftListAct(Context context) {
		Intent intent = new Intent(context, GiftListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 到礼券规则页
	 * 
	 * @param context
	 */
	public static void intentToGiftRuleAct(Context context, String rule) {
		Intent intent = new Intent(context, GiftRuleActivity.class);
		// The rule text is sent under "rule" without any check, so it may be null.
		intent.putExtra("rule", rule);
		context.startActivity(intent);
	}

	/**
	 * 到购车页贷款计算器
	 * 
	 * @param context
	 */
	public static void intentToAutoLoanAct(Context context, String id,
			String carName) {
		// The id is required, while carName is optional and may be null.
		if (StringUtil.isEmpty(id)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, AutoLoanActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("carName", carName);
		context.startActivity(intent);
	}

	/**
	 * 启动自动更新服务
	 * 
	 * @param context
	 */
	public static void intentToAutoUpdateService(Context context,
			OnlineVersionItem versionItem) {

		Intent intent = new Intent();
		intent.setClass(context, AutoUpdateService.class);
		intent.putExtra("OnlineVersion", versionItem);
		// This starts a service rather than a screen, passing the version item under
		// "OnlineVersion" without a null check.
		context.startService(intent);
	}

	public static void intentToGuardService(Context context) {
		Intent intent = new Intent();
		// Names a service component in a different package, so the call reaches another app rather
		// than this one.
		intent.setComponent(new ComponentName("com.sina.news",
				"com.sina.news.push.GuardPushService"));
		// Sends this app's own package name under "intent_come_from" so that the receiving service
		// can tell who sent the request.
		intent.putExtra("intent_come_from", context.getPackageName());
		// Any exception from startService is swallowed, so this method never passes a failure back
		// to its caller.
		try {
			context.startService(intent);
		} catch (Exception e) {
			// do nothing
		}
	}
}
