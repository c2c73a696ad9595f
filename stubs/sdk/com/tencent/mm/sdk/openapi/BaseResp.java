// Stand-in for the WeChat SDK's BaseResp: not the vendor's code.
package com.tencent.mm.sdk.openapi;

/** The WeChat app's answer: errCode 0 done, -1 error, -2 cancelled by the user. */
public class BaseResp {
    public int errCode;
    public String errStr;
}
