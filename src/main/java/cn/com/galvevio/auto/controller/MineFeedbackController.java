/*
 * Sends user feedback text with details about the device. After checking the content, the method
 * adds the inherited mobile and identity, then device id, app version, OS version and network type
 * read through utility classes. It posts them with a plain BaseParser.
 */
package cn.com.galvevio.auto.controller;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 意见反馈Controller 服务于请求相关
 * 
 */
public class MineFeedbackController extends BaseController<BaseParser> {
	private static MineFeedbackController instance;

	/**
	 * 私有Constructor
	 */
	private MineFeedbackController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineFeedbackController getInstance() {
		// The re-check inside the synchronized block keeps concurrent first calls from creating
		// two instances.
		if (instance == null) {
			synchronized (MineFeedbackController.class) {
				if (instance == null) {
					instance = new MineFeedbackController();
				}
			}
		}
		return instance;
	}

	public void requestFeedback(String content, ResponseListener<BaseParser> callBack) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(content)) {
			// Empty content returns before any request is built, and callBack is not called.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		params.put("content", content);
		// The Context comes from the static AutoApplication.getAutoApplication, so callers do not
		// pass one.
		Context context = AutoApplication.getAutoApplication();
		// device_id, app_version, sys_version and network are read on every call rather than kept
		// in this class.
		params.put("device_id", PhoneInfoUtils.getDeviceId(context));
		params.put("app_version", PhoneInfoUtils.getAppVersionNum(context));
		params.put("sys_version", PhoneInfoUtils.getOSVersionNum());
		params.put("network", NetUtils.getNetType());
		BaseParser parser = new BaseParser();
		// 请求
		requestByPost("http://gateway.example/interface/user/feedback", params, callBack, parser);
	}
}
