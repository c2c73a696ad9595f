/*
 * Turns a URL and parameter map into a queued POST request. It wires the request's lifecycle
 * events to a caller's ResponseListener. Both requestByPost overloads record the parser, build the
 * request in getRequest, and add it to VolleyRequestManager under either the caller's tag or the
 * request's toString. getRequest expands the URL with the parameters and wraps the listener.
 * Failures with particular server codes trigger forced-offline handling or an error report before
 * the listener hears of them. Subclasses use getCity, getMobile and getIdentity to fill common
 * parameters from the application's state.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.utils.ErrorReportUtils;
import cn.com.galvevio.auto.utils.ForceOfflineUtils;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.volley.Request;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.core.volley.request.NFErrorListener;
import cn.com.galvevio.core.volley.request.NFRequest;
import cn.com.galvevio.core.volley.request.NFRequestDispatcher;
import cn.com.galvevio.core.volley.request.ResquestHandler;
import cn.com.galvevio.core.volley.request.VolleyRequestManager;
import cn.com.galvevio.core.xutils.LogUtils;

import java.util.Map;

public class BaseController<T extends BaseParser> {

    public static final int FORCE_OFFLINE_CODE = 1091;
    public static final int INVALID_IDENTITY_CODE = 1062;
    public static final String USER_TYPE = "1";
    /**
     * Holds the parser of the most recent requestByPost call on this instance. The subclasses are
     * singletons, so overlapping requests overwrite it, and getParser returns the latest one
     * rather than the one whose reply just arrived.
     */
    private BaseParser mParser;

    /**
     * Without a tag, the request is registered under its own toString() value. cancelRequestByTag
     * can therefore reach it only with that exact string.
     */
    public void requestByPost(String url, Map<String, String> params, final ResponseListener<T> callBack, final T parser) {
        mParser = parser;
        Request<BaseParser> nfRequest = getRequest(url, params, callBack, parser);
        VolleyRequestManager.getInstance().addRequest(nfRequest, nfRequest.toString());
    }

    /**
     * The given tag lets several requests be cancelled together through cancelRequestByTag.
     */
    public void requestByPost(String url, Map<String, String> params, final ResponseListener<T> callBack, final T parser, String tag) {
        mParser = parser;
        Request<BaseParser> nfRequest = getRequest(url, params, callBack, parser);
        VolleyRequestManager.getInstance().addRequest(nfRequest, tag);
    }

    /**
     * 封装所有的request请求，统一处理requestHandler
     */
    private Request<BaseParser> getRequest(String url, final Map<String, String> params, final ResponseListener<T> callBack, final T parser) {
        // The expanded URL is computed once. It is used both for dispatching and, for failures
        // with code -1, in the error report.
        final String generateURL = HttpUtils.generateURL(url, params);

        // Base handling runs first, then the message is logged if present, then the error goes to
        // the listener. A null listener is tolerated everywhere in getRequest.
        NFErrorListener nfErrorListener = new NFErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error != null && error.getMessage() != null) {
                    LogUtils.d(error.getMessage());
                }
                if (callBack != null) {
                    callBack.onErrorResponse(error);
                }

            }
        };
        ResquestHandler<BaseParser> requestHandler = new ResquestHandler<BaseParser>() {
            @Override
            public void onPreExcute() {
                if (callBack != null) {
                    callBack.onPreExcute();
                }

            }

            @Override
            public void onSuccessPostExecute(BaseParser response) {
                // The reply is forwarded only if it is the very parser object passed in, by
                // reference. Any other object is dropped, and the listener gets no success call
                // for it.
                if (response == parser) {
                    if (callBack != null) {
                        callBack.onSuccessPostExecute(parser);
                    }
                }
            }

            /**
             * 数据错误时回调函数
             */
            @Override
            public void onFailurePostExecute(String failureMsg) {
                //打印错误日志
                LogUtils.d(failureMsg);
                // 判断是否因为挤号导致的数据错误
                if (parser.getCode() == FORCE_OFFLINE_CODE || parser.getCode() == INVALID_IDENTITY_CODE) {
                    // The parser used here is the one passed in, so it must be non-null, and its
                    // code and message are read after the dispatcher has filled it. This step runs
                    // before the listener's own failure callback.
                    ForceOfflineUtils.handleForceOffline(parser.getMsg());
                }
                //错误日志上报
                if (parser.getCode() == -1){
                    // The report includes the expanded URL, the original parameter map and the
                    // parser's raw JSON. It also happens before the listener is told.
                    ErrorReportUtils.errorReport(generateURL, params, parser.getJson());
                }
                // 业务自己的回调处理
                if (callBack != null) {
                    callBack.onFailurePostExecute(failureMsg);
                }
            }

            @Override
            public void onCompleteExcute() {
                if (callBack != null) {
                    callBack.onCompleteExcute();
                }

            }
        };
        // The same parser instance is handed to the dispatcher, which is what makes the identity
        // check in onSuccessPostExecute hold for normal replies.
        NFRequest<BaseParser> nfRequest = NFRequestDispatcher.getInstance().requestByPost(generateURL, params, nfErrorListener, requestHandler, parser);
        return nfRequest;
    }

    //根据tag取消请求
    public void cancelRequestByTag(String tag) {
        VolleyRequestManager.getInstance().cancelRequestByTag(tag);
    }

    protected String getCity() {
        return AutoApplication.getAutoApplication().getCity();
    }

    protected String getMobile() {
        String mobile = "";
        // When no user model is loaded, the empty-string default is returned. If the model's
        // mobile is null, null is returned. getIdentity follows the same rule.
        UserModel userModel = AutoApplication.getAutoApplication().getUserModel();
        if (userModel != null) {
            mobile = userModel.getMobile();
        }
        return mobile;
    }

    protected String getIdentity() {
        String identity = "";
        UserModel userModel = AutoApplication.getAutoApplication().getUserModel();
        if (userModel != null) {
            identity = userModel.getIdentity();
        }
        return identity;
    }

    /**
     * Returns the last parser recorded by requestByPost, or null before any request has been made
     * on this instance.
     */
    public BaseParser getParser() {
        return mParser;
    }
}
