/*
 * Callback contract for one request's lifecycle, implemented by callers and invoked by the request
 * classes.
 */
package cn.com.galvevio.core.volley.request;

/**
 * 请求过程回调：发送前、成功、失败（业务码非0或无法解析）、完成。均在主线程调用。
 */
public interface ResquestHandler<T extends BaseParser> {

    void onPreExcute();

    void onSuccessPostExecute(T response);

    void onFailurePostExecute(String failureMsg);

    void onCompleteExcute();
}
