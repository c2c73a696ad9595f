// Stand-in for the WeChat SDK's IWXAPI: not the vendor's code (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** False when the request could not reach the WeChat app. */
    boolean sendReq(BaseReq req);

    /** Hands the answer carried by an intent (see WXAPIFactory) to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
