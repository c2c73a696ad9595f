// Stand-in for the Alipay SDK's PayTask: not the vendor's code. No wallet exists here: every
// payment answers "user cancelled" (resultStatus 6001) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String sResultStatus = "6001";
    private static String sMemo = "用户取消";

    public PayTask(Activity activity) {
    }

    /** Test hook: the answer of the following payments (e.g. "9000" for paid). */
    public static void setResult(String resultStatus, String memo) {
        sResultStatus = resultStatus;
        sMemo = memo;
    }

    /** Answers "resultStatus={…};memo={…};result={}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={" + sResultStatus + "};memo={" + sMemo + "};result={}";
    }
}
