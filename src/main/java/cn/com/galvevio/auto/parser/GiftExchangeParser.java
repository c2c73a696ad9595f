/*
 * Parses the "data" object of a response into a GiftExchangeItem, which callers read through the
 * getter after parsing.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GiftExchangeItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class GiftExchangeParser extends BaseParser {
	
	
	/** 兑换礼品对象 */
	private GiftExchangeItem giftExchangeItem;




	/**
	 * @return the giftExchangeItem
	 */
	public GiftExchangeItem getGiftExchangeItem() {
		return giftExchangeItem;
	}


	/**
	 * 请求结头尾正文分解方法，结构名称为status、data。具体的data据情况自行定义
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			setGiftExchangeItem(obj.optJSONObject("data"));
		}
	}
	
	
	
	/**
	 * 解析兑换礼品对象
	 * @param data
	 */
	private void setGiftExchangeItem(JSONObject data) {
		if (data != null) {
			// Replaced only when "data" is an object; otherwise a previous item, or null, remains.
			giftExchangeItem = new GiftExchangeItem().parserItem(data);
		}
	}

}
