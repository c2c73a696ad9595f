// Stand-in for the WeChat SDK's PayResp: not the vendor's code.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
