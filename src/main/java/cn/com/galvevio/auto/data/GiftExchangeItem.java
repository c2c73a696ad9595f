/*
 * Reads prize_code from a nested "code" object. When "code" is missing or not an object, the code
 * becomes "". Null input returns null.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftExchangeItem implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 礼品兑换码
	 */
	private String prize_code;

	public String getPrize_code() {
		return prize_code;
	}

	public GiftExchangeItem parserItem(JSONObject itemJson){
		if(itemJson != null){
			JSONObject codeJson = itemJson.optJSONObject("code");
			prize_code = codeJson != null ? codeJson.optString("prize_code") : "";
		}else{
			return null;
		}
		return this;
	}
}
