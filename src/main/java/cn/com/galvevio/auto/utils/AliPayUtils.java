/*
 * Builds an Alipay order string, signs it with the merchant RSA key and hands it to the SDK's
 * blocking PayTask, returning the SDK result string. pay runs the steps in order: getOrderInfo
 * builds the quoted key=value text, sign signs exactly that text, then the signature and sign_type
 * are appended. The class is a lazily created singleton that keeps no per-call state.
 */
package cn.com.galvevio.auto.utils;

import android.app.Activity;
import android.util.Base64;

import cn.com.galvevio.auto.Constant;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

/**
 * 支付宝支付：拼订单信息、RSA签名后交给支付宝SDK，返回SDK的结果串
 */
public class AliPayUtils {

	/** 合作者身份ID */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	/** 收款支付宝账号 */
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	/** 商户私钥（PKCS8，Base64） */
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

	private static AliPayUtils mInstance;

	private AliPayUtils() {
	}

	public static synchronized AliPayUtils getInstance() {
		if (mInstance == null) {
			mInstance = new AliPayUtils();
		}
		return mInstance;
	}

	/**
	 * 调起支付宝支付并等待结果，须在子线程调用
	 *
	 * @return 支付宝返回的结果串（resultStatus={..};memo={..};result={..}）
	 */
	public String pay(Activity activity, String orderId, String subject, String body, double price) {
		String orderInfo = getOrderInfo(orderId, subject, body, price);
		String sign = sign(orderInfo);
		// Only the order info is signed, because sign and sign_type are appended after the
		// signature is computed.
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		return new PayTask(activity).pay(payInfo, true);
	}

	private String getOrderInfo(String orderId, String subject, String body, double price) {
		// total_fee is always written with two decimals in Locale.US, e.g. price 99.5 becomes
		// "99.50", so a device locale with a comma decimal separator cannot change it.
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + orderId
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
				+ String.format(Locale.US, "%.2f", price) + "\"&notify_url=\"" + Constant.ALIPAY_NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
	}

	/**
	 * SHA1withRSA签名后URL编码；私钥不可用时为空串
	 */
	private String sign(String content) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// The Base64 signature is URL-encoded before it is put inside the quoted sign field.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
