/*
 * Holds one connectivity flag fixed at construction; there is no setter to change it.
 */
package cn.com.galvevio.auto.eventbus.event;

/**
 * 网络状态事件
 */
public class NetStateEvent
{

    private boolean mState; // true代表网络正常, false代表网络断开

    public NetStateEvent(boolean state)
    {
        mState = state;
    }

    public boolean isState()
    {
        return mState;
    }

}
