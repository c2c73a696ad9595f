/*
 * Sends a multipart POST that carries files and form fields, and relays each phase of the request
 * to a ResponseListener. requestUploadByPost builds the request through getMultiPartRequest and
 * queues it in VolleyRequestManager, tagged with the request's own toString. The inner error
 * listener and ResquestHandler pass pre-execute, success, failure, error and completion on to the
 * callback, each only when the callback is non-null.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.ErrorReportUtils;
import cn.com.galvevio.auto.utils.ForceOfflineUtils;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.volley.Request;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.core.volley.request.MultiPartParserRequest;
import cn.com.galvevio.core.volley.request.NFErrorListener;
import cn.com.galvevio.core.volley.request.NFRequestDispatcher;
import cn.com.galvevio.core.volley.request.ResquestHandler;
import cn.com.galvevio.core.volley.request.VolleyRequestManager;
import cn.com.galvevio.core.xutils.LogUtils;

import java.io.File;
import java.util.Map;

public class UploadController<T extends BaseParser> extends BaseController<T> {
	public void requestUploadByPost(String url,Map<String, File> uploadParams, Map<String,String> params, ResponseListener<T> callBack,T parser){
		Request<BaseParser> request = getMultiPartRequest(url, uploadParams, params, callBack, parser);
		VolleyRequestManager.getInstance().addRequest(request, request.toString());
	}
	
	private Request<BaseParser> getMultiPartRequest(final String url,Map<String, File> uploadParams, final Map<String,String> params, final ResponseListener<T> callBack, final T parser){
		// The generated URL is both the request target and the address sent with an error report
		// on failure.
		final String generateURL = HttpUtils.generateURL(url, params);
		MultiPartParserRequest request = NFRequestDispatcher.getInstance().uploadFileRequest(generateURL, 
				uploadParams, params, new NFErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The base NFErrorListener handling runs before the message is logged and the
				// callback is told.
				super.onErrorResponse(error);
				if(error != null && error.getMessage()!=null)  {
					LogUtils.d(error.getMessage());
				}
				if(callBack!=null) {
					callBack.onErrorResponse(error);
				}
			}
		}, new ResquestHandler<BaseParser>() {

			@Override
			public void onPreExcute() {
				if(callBack != null){
					callBack.onPreExcute();
				}
			}

			@Override
			public void onSuccessPostExecute(BaseParser response) {
				// Success is passed on only when the dispatcher hands back the same parser
				// instance that was passed in; any other object is dropped without a callback.
				if(response == parser){
					if(callBack != null)
					callBack.onSuccessPostExecute(parser);

				}
			}

			@Override
			public void onFailurePostExecute(String failureMsg) {
				LogUtils.d(failureMsg);
				// parser is dereferenced without a null check, so callers must pass a non-null
				// parser. Codes 1091 and 1062 send the parser's message to ForceOfflineUtils, code
				// -1 files an error report with the URL, params and raw JSON, and the listener is
				// told after either.
				if(parser.getCode() == 1091 || parser.getCode() == 1062) {
					ForceOfflineUtils.handleForceOffline(parser.getMsg());
				}
				if(parser.getCode() == -1) {
					ErrorReportUtils.errorReport(generateURL, params, parser.getJson());
				}
				if(callBack != null){
					callBack.onFailurePostExecute(failureMsg);
				}
			}

			@Override
			public void onCompleteExcute() {
				if(callBack!=null) {
					callBack.onCompleteExcute();
				}

			}
		}, parser);
		return request;
	}
	

}
