/*
 * Follows or unfollows another user. Both requests post the target im_uid with the current user's
 * mobile and identity, and they differ only in endpoint. An empty im_uid stops either request
 * before anything is sent, and a BaseParser reads each reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 关注或取关 接口
 *
 */
public class FollowController extends BaseController<BaseParser> {
	
	private FollowController() {
		
	}
	
	private static FollowController instance;
	
	public static FollowController getInstance() {
		// The first test skips locking once built, and the second test, under the lock, keeps a
		// second instance from being created.
		if (instance == null) {
			synchronized (FollowController.class) {
				if (instance == null) {
					instance = new FollowController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 关注车友
	 * 
	 * @param callBack 回调接口
	 */
	public void requestJoinFollow(String im_uid, ResponseListener<BaseParser> callBack) {
		
		// Returns with no request and no callback when the target is empty.
		if (StringUtil.isEmpty(im_uid)) {
			return;
		}
		
		String url = "http://cars.example/V3/user/follow";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("im_uid", im_uid);
		map.put("mobile", getMobile());
		map.put("identity", getIdentity());
		
		BaseParser parser = new BaseParser();
		
		requestByPost(url, map, callBack, parser);
	}
	
	/**
	 * 取消关注
	 * 
	 * @param callBack 回调接口
	 */
	public void requestCancelFollow(String im_uid, ResponseListener<BaseParser> callBack) {
		
		if (StringUtil.isEmpty(im_uid)) {
			return;
		}
		
		// The parameters are the same as for following, so the two requests differ only in the
		// address they post to.
		String url = "http://cars.example/V3/user/cancelFollow";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("im_uid", im_uid);
		map.put("mobile", getMobile());
		map.put("identity", getIdentity());
		
		BaseParser parser = new BaseParser();
		
		requestByPost(url, map, callBack, parser);
	}
	
}
