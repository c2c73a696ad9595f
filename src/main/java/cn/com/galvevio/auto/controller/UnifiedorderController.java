/*
 * Places a payment order with the payment gateway's unified-order API off the main thread.
 * requestUnifiedorder starts an AsyncTask that builds the request body with WXPayUtils, posts it
 * with Util.httpPost and wraps the reply text in an UnifiedorderParser. Back on the UI thread the
 * task calls the listener: first onPreExcute, then either success or failure followed by
 * onCompleteExcute, or onErrorResponse alone when no parser was produced. requestByPost is not
 * used here.
 */
package cn.com.galvevio.auto.controller;

import android.os.AsyncTask;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.UnifiedorderParser;
import cn.com.galvevio.auto.utils.Util;
import cn.com.galvevio.auto.utils.WXPayUtils;
import cn.com.galvevio.base.R;
import cn.com.galvevio.core.volley.VolleyError;

public class UnifiedorderController extends BaseController<UnifiedorderParser> {

    private static UnifiedorderController instance;

    private UnifiedorderController() {
    }

    /**
     * Double-checked lazy creation of the shared controller.
     */
    public static UnifiedorderController getInstance() {
        if (instance == null) {
            synchronized (UnifiedorderController.class) {
                if (instance == null) {
                    instance = new UnifiedorderController();
                }
            }
        }

        return instance;
    }

    /**
     * 统一下单
     * 
     * @param orderId
     * @param proName
     * @param price
     * @param callBack
     */
    public void requestUnifiedorder(String orderId, String proName, String price,
            ResponseListener<UnifiedorderParser> callBack) {
        // Arguments are passed as orderId, proName, price, which doInBackground reads as
        // params[0], params[1] and params[2]. A new task is made on each call because an AsyncTask
        // can be executed only once.
        new UnifiedorderAsyncTask(callBack).execute(orderId, proName, price);
    }

    /** 统一下单 */
    static class UnifiedorderAsyncTask extends AsyncTask<String, Integer, UnifiedorderParser> {
        /** 回调 */
        private ResponseListener<UnifiedorderParser> callBack;

        /**
         * callBack may be null; each listener call below is then skipped.
         */
        public UnifiedorderAsyncTask(ResponseListener<UnifiedorderParser> callBack) {
            this.callBack = callBack;
        }

        @Override
        protected UnifiedorderParser doInBackground(String... params) {
            // parser stays null if any step throws, whether building the body, posting or parsing,
            // because the exception is caught and dropped; onPostExecute treats null as a network
            // error.
            UnifiedorderParser parser = null;
            try {
                // The generated entity's bytes, taken in the default charset, are read back as
                // ISO-8859-1, which maps each byte to exactly one char, before being posted.
                byte[] buf = Util.httpPost("https://api.mch.weixin.qq.com/pay/unifiedorder",
                        new String(WXPayUtils.generateEntity(params[0], params[1], params[2]).getBytes(), "ISO8859-1"));
                // The reply bytes are decoded with the platform default charset.
                String content = new String(buf);
                parser = new UnifiedorderParser(content);

            } catch (Exception e) {
            }
            return parser;
        }

        @Override
        protected void onPostExecute(UnifiedorderParser result) {
            super.onPostExecute(result);
            // A non-null result only means a reply was parsed; result_code then decides between
            // success and failure.
            if (result != null) {
                if (callBack != null) {
                    // 成功时调用成功的回调
                    if ("SUCCESS".equals(result.getUnifiedorderItem().getResult_code()))
                        callBack.onSuccessPostExecute(result);
                    // 失败时回调失败信息
                    else {
                        // Any result_code other than "SUCCESS", including null, reports return_msg
                        // as the failure text; onCompleteExcute follows in both branches.
                        callBack.onFailurePostExecute(result.getUnifiedorderItem().getReturn_msg());
                    }

                    // 完成回调
                    callBack.onCompleteExcute();
                }
            } else {
                if (callBack != null) {
                    // Without a parser, the listener gets a generic network-error string from
                    // resources, and onCompleteExcute is not called on this path.
                    callBack.onErrorResponse(new VolleyError(AutoApplication.getAutoApplication().getString(R.string.com_net_error_text)));// 错误未知时统一用网络错误代替
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExcute fires on the UI thread before doInBackground starts.
            if (callBack != null) {
                callBack.onPreExcute();
            }
        }
    }

}
