/*
 * Sends a response that could not be parsed to the server through ErrorReportController, along
 * with the failing URL, the request parameters and the raw result.
 */
package cn.com.galvevio.auto.utils;

import cn.com.galvevio.auto.controller.ErrorReportController;

import java.util.Map;

import org.json.JSONObject;

/**
 * 接口返回无法解析时的错误上报
 */
public class ErrorReportUtils {

	private static final String ERROR_REPORT_PATH = "/interface/base/errorReport";

	/**
	 * @param url 出错的接口地址
	 * @param params 请求参数，以JSON上报
	 * @param result 返回内容
	 */
	public static void errorReport(String url, Map<String, String> params, String result) {
		// 上报接口自身出错时不再上报，以免循环
		if (url == null || url.contains(ERROR_REPORT_PATH)) {
			return;
		}
		// Params are serialised as one JSON object string, and null params are sent as an empty
		// string.
		String param = params == null ? "" : new JSONObject(params).toString();
		ErrorReportController.getInstance().requestErrorReport(url, param, result, null);
	}
}
