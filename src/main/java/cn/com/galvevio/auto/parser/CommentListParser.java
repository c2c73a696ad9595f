/*
 * Converts the "data" object of a response into a CommentListItem after the base class has handled
 * the response.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.CommentListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * TODO 评论列表对象解析类
 */
public class CommentListParser extends BaseParser{
	/** 评论列表对象 */
	private CommentListItem commentListItem;
	

	
	public CommentListItem getCommentListItem() {
		return commentListItem;
	}


	public void setCommentListItem(CommentListItem commentListItem) {
		this.commentListItem = commentListItem;
	}
	
	
	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			// Overload resolution picks the JSONObject setter, which is public here, so an item
			// can also be built from a raw object outside parsing.
			setCommentListItem(obj.optJSONObject("data"));
		}
	}
	

	/**
	 * 解析评论列表对象
	 * 
	 * @param data
	 */
	public void setCommentListItem(JSONObject data) {
		if (data != null) {
			commentListItem = new CommentListItem().parserItem(data);
		}
	}
}
