/*
 * Implements every ResponseListener callback as an empty method, so subclasses such as the loading
 * and submit handlers override only the phases they need.
 */
package cn.com.galvevio.auto.controller.listener;

import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;

public class BaseResponseHandler<T extends BaseParser> implements ResponseListener<T>{

	/**
	 * 数据开始请求前 onPreExcute
	 */
	@Override
	public void onPreExcute() {

	}

	/**
	 * 数据请求成功 onSuccessPostExecute
	 */
	@Override
	public void onSuccessPostExecute(T response) {

	}

	/**
	 * 数据请求失败 onFailurePostExecute
	 */
	@Override
	public void onFailurePostExecute(String failureMsg) {

	}

	/**
	 * 所有都执行完之后执行该方法 onCompleteExcute
	 */
	@Override
	public void onCompleteExcute() {

	}

    /**
     * Left empty, so network errors are ignored unless a subclass overrides this.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
