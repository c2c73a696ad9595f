/*
 * Carries one int page index, fixed at construction; no range check is made on it.
 */
package cn.com.galvevio.auto.eventbus.event;

/**
 * 切换聊天页(MainChatFragment)的子页的事件, with the page index
 */
public class SwitchItemEvent
{
    private int mItem;

    public SwitchItemEvent(int item)
    {
        mItem = item;
    }

    public int getItem()
    {
        return mItem;
    }
}
