/*
 * Sends a form POST through Volley and turns the body into the caller's parser object. The network
 * thread decodes the bytes with the response's charset and feeds the text to the parser. The same
 * parser instance is then delivered to the handler. Caching is off, and the retry policy allows
 * zero retries.
 */
package cn.com.galvevio.core.volley.request;

import cn.com.galvevio.core.volley.Request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单POST请求。返回内容在网络线程中由parser解析，结果在主线程中交给handler：
 * code为0时onSuccessPostExecute，否则onFailurePostExecute(msg)，之后onCompleteExcute。
 * 网络错误只交给错误回调。
 */
public class NFRequest<T extends BaseParser> extends Request<T> {

    /**
     * Socket timeout passed to DefaultRetryPolicy; with zero retries and a backoff multiplier of 1
     * it is the only timeout applied.
     */
    private static final int TIMEOUT_MS = 15000;
    private Map<String, String> mParams;
    private ResquestHandler<T> mHandler;
    /**
     * Filled in place by parseNetworkResponse and then handed back as the delivered result; the
     * request keeps no separate copy of the parsed data.
     */
    private T mParser;

    public NFRequest(String url, Map<String, String> params, NFErrorListener errorListener,
            ResquestHandler<T> handler, T parser) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mHandler = handler;
        mParser = parser;
        setShouldCache(false);
        // POST不重试，避免重复提交
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
    }

    /**
     * 表单参数；null值按空串提交
     */
    @Override
    protected Map<String, String> getParams() {
        if (mParams == null) {
            return null;
        }
        // A new map is built rather than editing the caller's, so the caller's map keeps its null
        // values; e.g. {name=null} is submitted as name= with an empty value.
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Runs on a Volley network thread; the parser's state is complete before deliverResponse
        // reads it on the delivery thread.
        mParser.parse(new String(response.data, getCharset(response.headers)));
        // The cache entry is null, which matches setShouldCache(false).
        return Response.success(mParser, null);
    }

    /**
     * Content-Type中的charset，没有时为UTF-8
     */
    private static Charset getCharset(Map<String, String> headers) {
        String contentType = null;
        // Header names are matched case-insensitively, and if several match, the last one wins.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // Split limit 2 keeps a value containing '=' whole; e.g. ' charset="GBK"' trims to
                // charset="GBK", then the quotes are stripped, leaving GBK.
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2) {
                    pair[1] = pair[1].replace("\"", "");
                }
                // Only a supported name is used; otherwise the scan moves to the next parameter
                // and finally falls back to UTF-8.
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset") && Charset.isSupported(pair[1])) {
                    return Charset.forName(pair[1]);
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null handler the parsed result is discarded.
        if (mHandler == null) {
            return;
        }
        if (response.getCode() == BaseParser.SUCCESS_CODE) {
            mHandler.onSuccessPostExecute(response);
        } else {
            mHandler.onFailurePostExecute(response.getMsg());
        }
        mHandler.onCompleteExcute();
    }
}
