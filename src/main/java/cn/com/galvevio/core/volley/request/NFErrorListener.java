/*
 * Volley calls the final overload, which passes the framework's error type on and wraps any other
 * error as its cause.
 */
package cn.com.galvevio.core.volley.request;

import android.util.Log;

import cn.com.galvevio.core.volley.VolleyError;

import com.android.volley.Response;

/**
 * 网络错误回调（主线程）。Volley的错误统一转为框架的VolleyError。
 */
public class NFErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        onErrorResponse(error instanceof VolleyError ? (VolleyError) error : new VolleyError(error));
    }

    /**
     * Override this one; the default only logs a warning.
     */
    public void onErrorResponse(VolleyError error) {
        Log.w(NFErrorListener.class.getSimpleName(), "request error", error);
    }
}
