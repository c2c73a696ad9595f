/*
 * Turns the "data" object of a response into an EditorRecommendListItem; parseStatus delegates to
 * the base class, then passes the object to the private overload.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.EditorRecommendListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 编辑推荐对象
 */
public class EditorRecommendListParser extends BaseParser {
	
	/** 编辑推荐对象 */
	private EditorRecommendListItem editorRecommendListItem;
	
	
	public EditorRecommendListItem getEditorRecommendListItem() {
		return editorRecommendListItem;
	}


	public void setEditorRecommendListItem(
			EditorRecommendListItem editorRecommendListItem) {
		this.editorRecommendListItem = editorRecommendListItem;
	}


	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			setEditorRecommendListItem(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析编辑推荐对象
	 * @param data 
	 */
	private void setEditorRecommendListItem(JSONObject data) {
		if (data != null) { 
			// Built only when "data" is an object; otherwise the field keeps its earlier value,
			// null on a new parser.
			editorRecommendListItem = new EditorRecommendListItem().parserItem(data);
		}
	}

}
