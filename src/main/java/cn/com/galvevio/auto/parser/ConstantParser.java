/*
 * Parses the "data" object of a response into a ConstantItem, reached through parseStatus after
 * the base class has handled the response.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.ConstantItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 客户端上传常量解析类
 */
public class ConstantParser extends BaseParser {
	/** 客户端上传常量对象 */
	private ConstantItem constantItem = null;
	
	/**
	 * 构造函数
	 */
	public ConstantParser() {}
	
	/**
	 * 构造函数
	 */
	public ConstantParser(String data) {
		super(data);
	}
	
	
	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			setConstantItem(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析客户端上传常量
	 * @param data 
	 */
	private void setConstantItem(JSONObject data) {
		if (data != null) { 
			constantItem = new ConstantItem();
			// The field is overwritten with the return value of parserItem, so it holds that
			// result rather than necessarily the instance created above.
			constantItem = constantItem.parserItem(data);
		}
	}


	public ConstantItem getConstantItem() {
		return constantItem;
	}


	public void setConstantItem(ConstantItem constantItem) {
		this.constantItem = constantItem;
	}
	

}
