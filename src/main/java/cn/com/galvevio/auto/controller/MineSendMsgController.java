/*
 * Asks the server to send a text message to the given mobile number. A fixed equipment_type is
 * sent along, and the reply is read with a plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/*
 * 发送短信Controller
 */
public class MineSendMsgController extends BaseController<BaseParser> {
	private static MineSendMsgController instance;

	/**
	 * 私有Constructor
	 */
	private MineSendMsgController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineSendMsgController getInstance() {
		// The lock is taken only while no instance exists, and the inner check makes creation
		// happen once.
		if (instance == null) {
			synchronized (MineSendMsgController.class) {
				if (instance == null) {
					instance = new MineSendMsgController();
				}
			}
		}
		return instance;
	}

	public void requestSendMsg(String mobile, ResponseListener<BaseParser> callBack) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(mobile)) {
			// An empty mobile returns silently; no message request goes out and callBack is not
			// called.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", mobile);
		// equipment_type is the constant "2" on every call.
		params.put("equipment_type", "2");
		BaseParser parser = new BaseParser();
		// 请求
		requestByPost("http://gateway.example/interface/login/sendMsg", params, callBack, parser);
	}
}
