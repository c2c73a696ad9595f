/*
 * Saves edited user details by posting nickname, sex and profile together with the inherited
 * mobile and identity. The reply is read with a plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/*
 * 修改用户信息Controller
 */
public class MineSaveUserInfoController extends BaseController<BaseParser> {
	private static MineSaveUserInfoController instance;

	/**
	 * 私有Constructor
	 */
	private MineSaveUserInfoController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineSaveUserInfoController getInstance() {
		// The double null check keeps two threads from creating separate instances on first use.
		if (instance == null) {
			synchronized (MineSaveUserInfoController.class) {
				if (instance == null) {
					instance = new MineSaveUserInfoController();
				}
			}
		}
		return instance;
	}

	/**
	 * nickname, sex and profile are not checked, so each goes into the map as given, and every
	 * call sends a request even when all three are empty.
	 */
	public void requestSaveUserInfo(String nickname, String sex, String profile, ResponseListener<BaseParser> callBack) {
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("profile", profile);
	
		BaseParser parser = new BaseParser();
		// 请求
		requestByPost("http://gateway.example/interface/user/saveUserinfo", params, callBack, parser);
	}
}
