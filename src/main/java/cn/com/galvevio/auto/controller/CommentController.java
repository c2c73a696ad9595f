/*
 * Posts a user's score and comment for an order and returns silently when no order id is given.
 * Otherwise the order id, score and comment go to the inherited requestByPost, and a plain
 * BaseParser reads the reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 插入评论
 *
 */
public class CommentController extends BaseController<BaseParser> {
	
	private CommentController() {
		
	}
	
	private static CommentController instance;
	
	public static CommentController getInstance() {
		// Lazily created, with the null test repeated under the class lock so that only one
		// instance is ever assigned.
		if (instance == null) {
			synchronized (CommentController.class) {
				if (instance == null) {
					instance = new CommentController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 插入评论
	 * 
	 * @param orderId 订单ID
	 * @param score 分数
	 * @param comment 评论
	 * @param callBack 回调接口
	 */
	public void requestInsertComment(String orderId, String score, String comment, ResponseListener<BaseParser> callBack) {
		
		// With an empty order id nothing is sent and the callback is never called, so a caller
		// waiting on it gets no reply.
		if (StringUtil.isEmpty(orderId)) {
			return;
		}
		
		String url = "http://legacy.example/interface/car/insertcomment";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("order_id", orderId);
		// Score and comment are not checked and are posted as they are, even when empty.
		map.put("score", score);
		map.put("comment", comment);
		
		BaseParser parser = new BaseParser();
		
		requestByPost(url, map, callBack, parser);
	}
	
}
