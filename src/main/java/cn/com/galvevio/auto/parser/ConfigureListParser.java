/*
 * Builds a ConfigureListItem from the "data" array of a response once the base class has handled
 * the response.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.ConfigureListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TODO 车型配置对象
 */
public class ConfigureListParser extends BaseParser {
	
	/** 车型配置对象 */
	private ConfigureListItem configureListItem;
	
	
	public ConfigureListItem getConfigureListItem() {
		return configureListItem;
	}


	public void setConfigureListItem(ConfigureListItem configureListItem) {
		this.configureListItem = configureListItem;
	}


	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// Only an array is accepted: if "data" is an object or missing, optJSONArray returns
			// null and the earlier item stays.
			setConfigureListItem(obj.optJSONArray("data"));
		}
	}
	
	
	/**
	 * 解析所有车型配置对象
	 * @param data 
	 */
	private void setConfigureListItem(JSONArray data) {
		if (data != null) { 
			configureListItem = new ConfigureListItem().parserItem(data);
		}
	}
	

}
