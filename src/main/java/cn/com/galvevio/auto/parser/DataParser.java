package cn.com.galvevio.auto.parser;

import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 请求方法中data
 */
public class DataParser extends BaseParser{
	
	/** data */
	private String mData;
	
	/**
	 * @return the data
	 */
	public String getData() {
		return mData;
	}
	
	/**
	 * @param data the data to set
	 */
	public void setData(String data) {
		this.mData = data;
	}
	
	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		parseData(obj);
	}
	
	
	/**
	 * 解析data字段
	 * @param obj
	 */
	protected void parseData(JSONObject obj) {
		if (obj != null) {
			// optString returns "data" as text, so an object or array arrives as its JSON string
			// and a missing key as an empty string.
			setData(obj.optString("data"));
		}
	}
	
	

}
