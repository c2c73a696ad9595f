/*
 * Fetches the user's detailed profile by posting the inherited mobile and reading the reply with
 * MineUserParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.MineUserParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/*
 * 用户详细信息Controller
 */
public class MineUserController extends BaseController<MineUserParser> {
	private static MineUserController instance;

	/**
	 * 私有Constructor
	 */
	private MineUserController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineUserController getInstance() {
		// The double null check keeps concurrent first calls from creating two instances.
		if (instance == null) {
			synchronized (MineUserController.class) {
				if (instance == null) {
					instance = new MineUserController();
				}
			}
		}
		return instance;
	}

	public void requestUserInfo(ResponseListener<MineUserParser> callBack) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		// Only mobile is sent; unlike the other requests here that use getMobile, identity is not
		// added.
		params.put("mobile", getMobile());
		MineUserParser parser = new MineUserParser();
		// 请求
		requestByPost("http://gateway.example/interface/user/my", params, callBack, parser);
	}
}
