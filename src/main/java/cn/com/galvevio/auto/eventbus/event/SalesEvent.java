/*
 * Holds one status flag, false when built with the empty constructor, readable via isStatus and
 * changeable via setStatus.
 */
package cn.com.galvevio.auto.eventbus.event;

public class SalesEvent
{
    public SalesEvent()
    {
    }
    
    public SalesEvent(boolean status)
    {
        mStatus = status;
    }

    private boolean mStatus;

    public boolean isStatus()
    {
        return mStatus;
    }

    public void setStatus(boolean status)
    {
        mStatus = status;
    }

}
