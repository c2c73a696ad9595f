/*
 * Checks the online version by posting an empty parameter map and reading the reply with
 * OnlineVersionParser. The caller's tag is passed through to requestByPost.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.OnlineVersionParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 上线版本检查Controller 服务于请求相关
 * 
 */
public class OnlineVersionController extends BaseController<OnlineVersionParser> {
	private static OnlineVersionController instance;

	/**
	 * 私有Constructor
	 */
	private OnlineVersionController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static OnlineVersionController getInstance() {
		// The inner null check under the lock keeps two instances from being made on first use.
		if (instance == null) {
			synchronized (OnlineVersionController.class) {
				if (instance == null) {
					instance = new OnlineVersionController();
				}
			}
		}
		return instance;
	}

	/**
	 * The map is left empty but still passed, unlike MineHelpController, which passes null.
	 */
	public void requestOnlineVersion(ResponseListener<OnlineVersionParser> callBack, String tag) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();

		OnlineVersionParser parser = new OnlineVersionParser();
		// 请求
		requestByPost("http://gateway.example/interface/base/onlineVersion", params, callBack, parser, tag);
	}
}
