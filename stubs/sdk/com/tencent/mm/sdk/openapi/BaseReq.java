// Stand-in for the WeChat SDK's BaseReq: not the vendor's code.
package com.tencent.mm.sdk.openapi;

/** A request sent to the WeChat app. */
public abstract class BaseReq {
}
