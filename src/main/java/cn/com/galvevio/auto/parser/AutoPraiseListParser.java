/*
 * Reads the "data" object of a response into an AutoPraiseListItem exposed through
 * getAutoPraiseListItem; the base class parses the response before this class looks at "data".
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoPraiseListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoPraiseListParser extends BaseParser{
	/** 参一出点赞列表对象 */
	private AutoPraiseListItem autoPraiseListItem;
	
	
	/**
	 * @return the autoPraiseListItem
	 */
	public AutoPraiseListItem getAutoPraiseListItem() {
		return autoPraiseListItem;
	}


	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			setAutoPraiseListItem(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析参一出点赞对象
	 * @param data
	 */
	private void setAutoPraiseListItem(JSONObject data) {
		if (data != null) {
			// The field takes whatever parserItem returns and is left unchanged when "data" is
			// missing or not an object.
			autoPraiseListItem = new AutoPraiseListItem().parserItem(data);
		}
	}
	
	

}
