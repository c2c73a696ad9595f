/*
 * Turns the "data" object of a response into an AutoItem: parseStatus runs the base class handling
 * first, then hands the object to the private JSONObject overload.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 车型对象解析类
 */
public class AutoParser extends BaseParser{
	
	/** 车型对象 */
	private AutoItem autoItem;
	

	public AutoItem getAutoItem() {
		return autoItem;
	}


	public void setAutoItem(AutoItem autoItem) {
		this.autoItem = autoItem;
	}


	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// optJSONObject gives null when "data" is absent or not an object, and then any
			// earlier autoItem stays in place.
			setAutoItem(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析车型自对象
	 * @param data
	 */
	private void setAutoItem(JSONObject data) {
		if (data != null) {
			autoItem = new AutoItem().parserItem(data);
		}
	}
	

}
