/*
 * Wraps one HomeItem.ActivityItem; the field being declared after the constructors is harmless in
 * Java, and the empty constructor leaves it null.
 */
package cn.com.galvevio.auto.eventbus.event;

import cn.com.galvevio.auto.data.HomeItem;

public class MainApplyEvent
{
    public MainApplyEvent()
    {

    }

    public MainApplyEvent(HomeItem.ActivityItem activityItem)
    {
        mActivityItem = activityItem;
    }

    private HomeItem.ActivityItem mActivityItem;

    public HomeItem.ActivityItem getActivityItem()
    {
        return mActivityItem;
    }

    public void setActivityItem(HomeItem.ActivityItem activityItem)
    {
        mActivityItem = activityItem;
    }
}
