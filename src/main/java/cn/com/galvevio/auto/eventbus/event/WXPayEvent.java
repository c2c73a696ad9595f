package cn.com.galvevio.auto.eventbus.event;

/**
 * 微信支付结果的事件: errCode 0 成功, -1 错误, -2 用户取消; errStr the error text
 */
public class WXPayEvent
{
    private int mErrCode;
    private String mErrStr;

    public WXPayEvent(int errCode, String errStr)
    {
        mErrCode = errCode;
        mErrStr = errStr;
    }

    public int getErrCode()
    {
        return mErrCode;
    }

    public String getErrStr()
    {
        return mErrStr;
    }
}
