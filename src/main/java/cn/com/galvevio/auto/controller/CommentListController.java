/*
 * Pages through comments for one car model. After checking the car id, it posts the car id, page
 * and page size, and a CommentListParser reads the reply for the caller's listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.CommentListParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 获取评论列表
 *
 */
public class CommentListController extends BaseController<CommentListParser> {
	
	private CommentListController() {
		
	}
	
	private static CommentListController instance;
	
	public static CommentListController getInstance() {
		// The first check lets later calls skip synchronization, and the second check prevents a
		// duplicate when two threads arrive together.
		if (instance == null) {
			synchronized (CommentListController.class) {
				if (instance == null) {
					instance = new CommentListController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取评论列表
	 * 
	 * @param carId 车型ID
	 * @param page 页码
	 * @param pageSize 每页条数
	 * @param callBack 回调接口
	 */
	public void requestList(String carId, String page, String pageSize, ResponseListener<CommentListParser> callBack) {
		
		// An empty car id ends the call with no request and no callback.
		if (StringUtil.isEmpty(carId)) {
			return;
		}
		
		String url = "http://legacy.example/interface/comment/list";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("car_id", carId);
		// Page and pageSize pass through as strings without checks. For example, "2" and "20" ask
		// for the second page of twenty.
		map.put("page", page);
		map.put("pageSize", pageSize);
		
		CommentListParser parser = new CommentListParser();
		
		requestByPost(url, map, callBack, parser);
	}
	
}
