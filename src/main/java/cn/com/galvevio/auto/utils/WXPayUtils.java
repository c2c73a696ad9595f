/*
 * Prepares WeChat Pay. generateEntity builds the signed XML body for the unified-order request,
 * and sendReq signs a PayReq carrying the returned prepay id and hands it to the WeChat app. Both
 * build their parameters in a TreeMap, whose alphabetical key order is the order sign concatenates
 * them. The IWXAPI is created and registered once, lazily, under the class lock.
 */
package cn.com.galvevio.auto.utils;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.Constant;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信支付：统一下单的请求内容、调起微信支付
 */
public class WXPayUtils {

	public static final String APP_ID = "YOUR_WX_APP_ID";
	/** 商户号 */
	public static final String MCH_ID = "YOUR_WX_MCH_ID";
	/** 商户API密钥，用于签名 */
	private static final String API_KEY = "YOUR_WX_API_KEY";
	private static final String NOTIFY_URL = Constant.BASE_URL + "/pay/notify/type/wxpay_app";

	private static IWXAPI mApi;

	private static synchronized IWXAPI getApi() {
		if (mApi == null) {
			mApi = WXAPIFactory.createWXAPI(AutoApplication.getAutoApplication(), APP_ID);
			mApi.registerApp(APP_ID);
		}
		return mApi;
	}

	/**
	 * 已安装且支持支付的微信
	 */
	public static boolean isWXAppSupportAPI() {
		return getApi().isWXAppSupportAPI();
	}

	/**
	 * 统一下单的XML请求内容
	 *
	 * @param orderId 订单号
	 * @param body 商品描述
	 * @param price 价格（元），按分提交
	 */
	public static String generateEntity(String orderId, String body, String price) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", APP_ID);
		params.put("body", body);
		params.put("mch_id", MCH_ID);
		params.put("nonce_str", genNonceStr());
		params.put("notify_url", NOTIFY_URL);
		params.put("out_trade_no", orderId);
		params.put("spbill_create_ip", "127.0.0.1");
		// The price string is parsed exactly as a BigDecimal, shifted two places into fen and
		// rounded half up. E.g. "12.345" becomes 1234.5, then "1235". A non-numeric string throws
		// NumberFormatException.
		params.put("total_fee", new BigDecimal(price).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
		params.put("trade_type", "APP");
		// sign is put in last so it is not part of its own input. The TreeMap then sorts it among
		// the other keys for the XML.
		params.put("sign", sign(params));

		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Each value is wrapped in CDATA so that characters such as '&' or '<' in body need no
			// escaping.
			xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue()).append("]]></")
					.append(entry.getKey()).append('>');
		}
		return xml.append("</xml>").toString();
	}

	/**
	 * 以统一下单返回的预支付id调起微信支付，结果由WXPayEntryActivity以WXPayEvent发出
	 */
	public static void sendReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// The timestamp is in seconds, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// Signed under lower-case keys such as partnerid and prepayid, which differ from the
		// PayReq field names.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);

		getApi().sendReq(req);
	}

	/**
	 * 微信支付签名：非空参数按名称排序拼成key=value&...，后接key=API密钥，MD5后转大写
	 */
	private static String sign(Map<String, String> sortedParams) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
			// Null or empty values are left out of the signed string entirely, without their key
			// or '='.
			if (entry.getValue() != null && entry.getValue().length() > 0) {
				builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		builder.append("key=").append(API_KEY);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each digest byte becomes two upper-case hex digits, so MD5's 16 bytes give 32
				// characters.
				hex.append(String.format(Locale.US, "%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String genNonceStr() {
		return String.valueOf(Math.abs(new Random().nextLong()));
	}
}
