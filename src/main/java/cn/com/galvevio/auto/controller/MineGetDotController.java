/*
 * Asks the server for the user's prompt dots, sending the inherited mobile and identity with a
 * fixed user_type. The reply is read with MineDotParser; MineSetDotController uses the same parser
 * for its request.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.MineDotParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 获取提示点Controller 服务于请求相关
 * 
 */
public class MineGetDotController extends BaseController<MineDotParser> {
	private static MineGetDotController instance;

	/**
	 * 私有Constructor
	 */
	private MineGetDotController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineGetDotController getInstance() {
		// The double null check under the lock stops two threads from each creating an instance.
		if (instance == null) {
			synchronized (MineGetDotController.class) {
				if (instance == null) {
					instance = new MineGetDotController();
				}
			}
		}
		return instance;
	}

	public void requestData(ResponseListener<MineDotParser> callBack) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		// user_type is always the constant "1" here, the same value MineSetDotController sends.
		params.put("user_type", "1");
		MineDotParser parser = new MineDotParser();
		// 请求
		requestByPost("http://gateway.example/interface/user/getAllDot", params, callBack, parser);
	}
}
