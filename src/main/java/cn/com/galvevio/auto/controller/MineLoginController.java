/*
 * Logs in with a mobile number and a code. Both must be non-empty; they are then posted, and the
 * reply is read with MineLoginParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.MineLoginParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/*
 * 登录Controller
 */
public class MineLoginController extends BaseController<MineLoginParser> {
	private static MineLoginController instance;

	/**
	 * 私有Constructor
	 */
	private MineLoginController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineLoginController getInstance() {
		// Re-checking after taking the lock stops two racing first calls from building two
		// instances.
		if (instance == null) {
			synchronized (MineLoginController.class) {
				if (instance == null) {
					instance = new MineLoginController();
				}
			}
		}
		return instance;
	}

	/**
	 * Here mobile is the caller's argument rather than the inherited getMobile, and no identity is
	 * sent.
	 */
	public void requestData(String mobile, String code, ResponseListener<MineLoginParser> callBack) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(code)) {
			// An empty mobile or code means no request is sent and callBack is never invoked.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", mobile);
		params.put("code", code);
		MineLoginParser parser = new MineLoginParser();
		// 请求
		requestByPost("http://gateway.example/interface/login/login", params, callBack, parser);
	}
}
