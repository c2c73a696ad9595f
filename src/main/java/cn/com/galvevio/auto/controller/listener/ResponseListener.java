/*
 * Callback contract for one request's lifecycle: before sending, on a parsed success or failure,
 * on a transport error, and once all handling ends.
 */
package cn.com.galvevio.auto.controller.listener;

import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

public interface ResponseListener<T extends BaseParser> {
	/**
	 * 数据开始请求前执行该方法
	 */
	void onPreExcute();
	
	/**
	 * 数据请求成功执行该方法 
	 * @param response 接口返回数据对象
	 */
	void onSuccessPostExecute(T response);
	
	
	/**
	 * 数据请求失败执行该方法
	 * @param failureMsg  失败的提示消息
	 */
	void onFailurePostExecute(String failureMsg);
	
	/**
	 * 所有都执行完之后执行该方法
	 */
	void onCompleteExcute();

	void onErrorResponse(VolleyError error);
	
}
