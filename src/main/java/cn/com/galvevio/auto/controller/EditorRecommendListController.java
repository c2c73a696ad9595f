/*
 * Requests one page of editor recommendations. It posts page and pageSize unchanged and parses the
 * reply with EditorRecommendListParser for the caller's listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.EditorRecommendListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

public class EditorRecommendListController extends BaseController<EditorRecommendListParser> {
	
	private EditorRecommendListController() {
		
	}
	
	private static EditorRecommendListController instance;
	
	public static EditorRecommendListController getInstance() {
		
		// Created on first use; the second null check inside the synchronized block stops a thread
		// that waited there from making another instance.
		if (instance == null) {
			synchronized (SmsTempController.class) {
				if(instance == null){
					instance = new EditorRecommendListController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 编辑推荐列表
	 * @param callback 回调接口
	 */
	public void requestEditorRecommendList(String page, String pageSize, ResponseListener<EditorRecommendListParser> callback) {
		
		String url = "http://cars.example/V3/editor/tjList";
		
		Map<String,String> map = HttpUtils.getMap();
		// Neither page nor pageSize is checked, so a request is sent even when both are empty.
		map.put("page",page);
		map.put("pageSize",pageSize);
		
		EditorRecommendListParser parser = new EditorRecommendListParser();
		
		requestByPost(url, map, callback, parser);
		
	}
	

	
}
