/*
 * Saves the user's push message setting. push_dot is posted with the inherited mobile and identity
 * and a fixed user_type. The reply is read with MineDotParser, the same parser
 * MineGetDotController uses.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.MineDotParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/*
 * 推送消息设置Controller
 */
public class MineSetDotController extends BaseController<MineDotParser> {
	private static MineSetDotController instance;

	/**
	 * 私有Constructor
	 */
	private MineSetDotController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineSetDotController getInstance() {
		// Re-checking under the class lock keeps a racing thread from creating a second instance.
		if (instance == null) {
			synchronized (MineSetDotController.class) {
				if (instance == null) {
					instance = new MineSetDotController();
				}
			}
		}
		return instance;
	}

	public void requestData(String pushDot, ResponseListener<MineDotParser> callBack) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(pushDot)) {
			// An empty pushDot stops the call before the map is built, with no request and no
			// callback.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		// user_type is the same constant "1" that MineGetDotController sends.
		params.put("user_type", "1");
		params.put("push_dot", pushDot);
		MineDotParser parser = new MineDotParser();
		// 请求
		requestByPost("http://gateway.example/interface/user/setDot", params, callBack, parser);
	}
}
