/*
 * Wraps one ActItem, set by the constructor and replaceable through the setter; the item is stored
 * by reference, not copied.
 */
package cn.com.galvevio.auto.eventbus.event;

import cn.com.galvevio.auto.data.ActItem;

/**
 * 当在活动详情页点击了报名
 */
public class ActJoinEvent
{

    private ActItem mActItem;

    public ActJoinEvent(ActItem actItem)
    {
        mActItem = actItem;
    }

    public ActItem getActItem()
    {
        return mActItem;
    }

    public void setActItem(ActItem actItem)
    {
        this.mActItem = actItem;
    }
}
