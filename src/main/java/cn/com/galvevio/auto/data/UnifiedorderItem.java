/*
 * Holds the fields of a WeChat Pay unified-order response, filled one by one through setters
 * rather than by a JSON parser. Only return_msg, result_code and prepay_id have getters; the other
 * fields have setters only.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

/**
 * 微信统一下单的返回结果
 */
public class UnifiedorderItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String return_code;
	private String return_msg;
	private String appid;
	private String mch_id;
	private String nonce_str;
	private String sign;
	private String result_code;
	/**
	 * In the WeChat Pay protocol the prepay_id identifies the prepared order that the client then
	 * pays.
	 */
	private String prepay_id;
	private String trade_type;
	private String err_code;
	private String err_code_des;

	/**
	 * Every setter returns void, so a response is built with a separate call per field.
	 */
	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}

	public void setErr_code_des(String err_code_des) {
		this.err_code_des = err_code_des;
	}
}
