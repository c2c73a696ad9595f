// Stand-in for the WeChat SDK's IWXAPIEventHandler: not the vendor's code.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
