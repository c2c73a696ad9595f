/*
 * Requests a page of the user's new fans. The inherited mobile and identity and the caller's page
 * and pageSize go into the map, which is posted with a new NewFriendListParser to read the list.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.NewFriendListParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 新结交的朋友Controller 服务于请求相关
 * 
 */
public class NewFriendListController extends BaseController<NewFriendListParser> {
	private static NewFriendListController instance;

	/**
	 * 私有Constructor
	 */
	private NewFriendListController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static NewFriendListController getInstance() {
		// Locking stops once the instance exists; the re-check inside keeps it to one.
		if (instance == null) {
			synchronized (NewFriendListController.class) {
				if (instance == null) {
					instance = new NewFriendListController();
				}
			}
		}
		return instance;
	}

	/**
	 * page and pageSize are passed through unchecked, so every call sends a request with whatever
	 * strings the caller gives.
	 */
	public void requestNewFriend(String page, String pageSize, ResponseListener<NewFriendListParser> callBack) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		params.put("page", page);
		params.put("pageSize", pageSize);
		NewFriendListParser parser = new NewFriendListParser();
		// 请求
		requestByPost("http://portal.example/V3/user/newFans", params, callBack, parser);
	}
}
