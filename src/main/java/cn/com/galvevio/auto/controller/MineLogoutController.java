/*
 * Signs out by posting the inherited mobile and identity and reading the reply with a plain
 * BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/*
 * 退出登录Controller
 */
public class MineLogoutController extends BaseController<BaseParser> {
	private static MineLogoutController instance;

	/**
	 * 私有Constructor
	 */
	private MineLogoutController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineLogoutController getInstance() {
		// The inner null test inside the lock keeps concurrent first calls to one instance.
		if (instance == null) {
			synchronized (MineLogoutController.class) {
				if (instance == null) {
					instance = new MineLogoutController();
				}
			}
		}
		return instance;
	}

	/**
	 * Nothing local is cleared here; the method only builds and sends the request.
	 */
	public void requestLogout(ResponseListener<BaseParser> callBack) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		BaseParser parser = new BaseParser();
		// 请求
		requestByPost("http://gateway.example/interface/login/logout", params, callBack, parser);
	}
}
