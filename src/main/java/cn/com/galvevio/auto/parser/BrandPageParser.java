/*
 * Parses the "data" object of a response into a single BrandPageItem, which setAutosList stores
 * only when "data" is an object.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.BrandPageItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 车型列表解析
 */
public class BrandPageParser extends BaseParser {
	/** 车型列表对象 */
	private BrandPageItem brandPageItem = null;
	
	/**
	 * 构造函数
	 */
	public BrandPageParser() {}
	
	/**
	 * 构造函数
	 */
	public BrandPageParser(String data) {
		super(data);
	}
	
	
	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// A missing or non-object "data" leaves brandPageItem at its previous value, null for
			// a new parser.
			setAutosList(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析车型列表对象
	 * @param data 
	 */
	private void setAutosList(JSONObject data) {
		if (data != null) { 
			brandPageItem = new BrandPageItem().parserItem(data);
		}
	}


	public BrandPageItem getBrandPageItem() {
		return brandPageItem;
	}

	
	public void setBrandPageItem(BrandPageItem brandPageItem) {
		this.brandPageItem = brandPageItem;
	}
}
