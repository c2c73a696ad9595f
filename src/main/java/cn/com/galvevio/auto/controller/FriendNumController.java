/*
 * Fetches the current user's following and fan counts, but only when an identity is present.
 * Otherwise the method returns after building the map and sends nothing.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.FriendNumParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 获取关注和粉丝数量
 * 
 */
public class FriendNumController extends BaseController<FriendNumParser> {

	private FriendNumController() {

	}

	private static FriendNumController instance;

	public static FriendNumController getInstance() {
		// Built on demand; the check is repeated under the lock so that a thread that waited does
		// not overwrite the instance.
		if (instance == null) {
			synchronized (FriendNumController.class) {
				if (instance == null) {
					instance = new FriendNumController();
				}
			}
		}
		return instance;
	}

	/**
	 * 拉取关注和粉丝人数，未登录时不请求
	 * 
	 * @param callBack 回调接口
	 * @param tag 请求标签
	 */
	public void requestFriendNum(ResponseListener<FriendNumParser> callBack,
			String tag) {

		String url = "http://cars.example/V3/user/friendNum";

		Map<String, String> map = HttpUtils.getMap();
		// With an empty identity the map goes unused and the listener is never called, so callers
		// get no reply when not signed in.
		if (!StringUtil.isEmpty(getIdentity())) {
			map.put("mobile", getMobile());
			map.put("identity", getIdentity());
			FriendNumParser parser = new FriendNumParser();
			// The tag is passed as the fifth argument of requestByPost.
			requestByPost(url, map, callBack, parser, tag);
		}
	}
}
