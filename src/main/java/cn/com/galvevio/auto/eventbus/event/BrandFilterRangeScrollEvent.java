/*
 * Carries one noScroll flag; the no-argument constructor leaves it at the boolean default false,
 * same as passing false explicitly.
 */
package cn.com.galvevio.auto.eventbus.event;

public class BrandFilterRangeScrollEvent
{
    private boolean noScroll;

    public BrandFilterRangeScrollEvent()
    {
    }

    public BrandFilterRangeScrollEvent(boolean noScroll)
    {
        this.noScroll = noScroll;
    }

    public boolean isNoScroll()
    {
        return noScroll;
    }

    public void setNoScroll(boolean noScroll)
    {
        this.noScroll = noScroll;
    }
}
