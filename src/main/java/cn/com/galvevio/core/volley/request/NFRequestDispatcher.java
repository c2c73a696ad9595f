/*
 * Factory for request objects: each factory method calls the handler's onPreExcute on the calling
 * thread before building the request. The caller then queues the request itself. It is a lazily
 * created singleton that holds no state.
 */
package cn.com.galvevio.core.volley.request;

import java.io.File;
import java.util.Map;

/**
 * 创建请求：创建时先回调onPreExcute，之后由VolleyRequestManager发送
 */
public class NFRequestDispatcher {

    private static NFRequestDispatcher mInstance;

    private NFRequestDispatcher() {
    }

    public static synchronized NFRequestDispatcher getInstance() {
        if (mInstance == null) {
            mInstance = new NFRequestDispatcher();
        }
        return mInstance;
    }

    /**
     * 表单POST请求
     */
    public <T extends BaseParser> NFRequest<T> requestByPost(String url, Map<String, String> params,
            NFErrorListener errorListener, ResquestHandler<T> handler, T parser) {
        // onPreExcute fires when the request object is built, not when it is queued or sent, so it
        // runs even if the request is never added to the queue.
        if (handler != null) {
            handler.onPreExcute();
        }
        return new NFRequest<T>(url, params, errorListener, handler, parser);
    }

    /**
     * 表单POST请求，网络错误只记日志
     */
    public <T extends BaseParser> NFRequest<T> requestByPost(String url, Map<String, String> params,
            ResquestHandler<T> handler, T parser) {
        // Builds a new NFErrorListener for every request made through this overload.
        return requestByPost(url, params, new NFErrorListener(), handler, parser);
    }

    /**
     * multipart上传文件及参数
     */
    public MultiPartParserRequest uploadFileRequest(String url, Map<String, File> files, Map<String, String> params,
            NFErrorListener errorListener, ResquestHandler<BaseParser> handler, BaseParser parser) {
        if (handler != null) {
            handler.onPreExcute();
        }
        return new MultiPartParserRequest(url, files, params, errorListener, handler, parser);
    }
}
