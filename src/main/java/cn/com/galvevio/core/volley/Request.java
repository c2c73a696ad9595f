/*
 * Thin generic base over Volley's request that passes the method, URL and error listener through
 * unchanged.
 */
package cn.com.galvevio.core.volley;

import com.android.volley.Response;

/**
 * 框架内请求的基类（基于Volley）
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }
}
