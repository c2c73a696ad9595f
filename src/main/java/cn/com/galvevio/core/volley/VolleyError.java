/*
 * Framework error type over Volley's, built from a message or from a wrapped cause.
 */
package cn.com.galvevio.core.volley;

/**
 * 网络层错误（连接失败、超时、HTTP错误码等）
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
