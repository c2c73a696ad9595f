/*
 * Carries the id of an activity the user applied to, set once at construction and read through
 * getActivityId.
 */
package cn.com.galvevio.auto.eventbus.event;

/**
 * 活动报名成功的事件, with the activity's id
 */
public class ApplyActivityEvent
{
    private String mActivityId;

    public ApplyActivityEvent(String activityId)
    {
        mActivityId = activityId;
    }

    public String getActivityId()
    {
        return mActivityId;
    }
}
