/*
 * Builds an AutoPraiseItem from the "data" object of a response after the base class has handled
 * the response.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoPraiseItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 参一出点赞对象解析类
 */
public class AutoPraiseParser extends BaseParser{
	
	/** 点赞对象 */
	private AutoPraiseItem autoPraiseItem;
	

	public AutoPraiseItem getAutoPraiseItem() {
		return autoPraiseItem;
	}


	public void setAutoPraiseItem(AutoPraiseItem autoPraiseItem) {
		this.autoPraiseItem = autoPraiseItem;
	}


	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// The JSONObject argument selects the private overload below, not the public setter
			// that stores a ready item; a missing "data" keeps the earlier item.
			setAutoPraiseItem(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析点赞对象
	 * @param data
	 */
	private void setAutoPraiseItem(JSONObject data) {
		if (data != null) {
			autoPraiseItem = new AutoPraiseItem().parserItem(data);
		}
	}
	

}
