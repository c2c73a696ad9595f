/*
 * Sends a report about a failed interface call. It posts the failing url, its parameters and its
 * result with the app version, OS version and network type, plus the user's mobile when an
 * identity is present, and a BaseParser reads the reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

/**
 * 错误上报
 */
public class ErrorReportController extends BaseController<BaseParser> {
	
	private ErrorReportController() {
		
	}
	
	private static ErrorReportController instance;
	
	public static ErrorReportController getInstance() {
		// The outer check avoids the lock after the first call, and the inner check keeps the
		// instance single when threads race.
		if (instance == null) {
			synchronized (ErrorReportController.class) {
				if (instance == null) {
					instance = new ErrorReportController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 错误上报
	 * 
	 * @param url 出错的接口地址
	 * @param param 请求参数
	 * @param result 返回值
	 * @param callBack 回调接口
	 */
	public void requestErrorReport(String url, String param, String result, ResponseListener<BaseParser> callBack) {
		
		// Without the failing url nothing is reported and the callback is not called.
		if (StringUtil.isEmpty(url)) {
			return;
		}
		
		// The report goes to its own address, kept apart from the url parameter that names the
		// interface that failed.
		String errorUrl = "http://legacy.example/interface/base/errorReport";
		
		Map<String, String> map = HttpUtils.getMap();
		map.put("url", url);
		map.put("param", param);
		// Mobile is added only when an identity is present, so reports sent without an identity
		// carry no mobile.
		if (!StringUtil.isEmpty(getIdentity())) {
			map.put("mobile", getMobile());
		}
		// The application context from AutoApplication is needed to read the app version; the OS
		// version and network type are read without it.
		map.put("app_version", PhoneInfoUtils.getAppVersionNum(AutoApplication.getAutoApplication()));
		map.put("sys_version", PhoneInfoUtils.getOSVersionNum());
		map.put("network", NetUtils.getNetType());
		map.put("result", result);
		
		BaseParser parser = new BaseParser();
		
		requestByPost(errorUrl, map, callBack, parser);
	}
	
}
