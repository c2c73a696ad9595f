/*
 * Holds an unread count as an int; nothing checks the range, so negative values pass through
 * unchanged.
 */
package cn.com.galvevio.auto.eventbus.event;

/**
 * 未读消息数变化事件
 */
public class UnreadChangeEvent
{
    private int mCount;

    public UnreadChangeEvent(int eCount)
    {
        mCount = eCount;
    }

    public int getCount()
    {
        return mCount;
    }

    public void setCount(int mCount)
    {
        this.mCount = mCount;
    }
}
