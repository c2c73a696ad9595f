/*
 * Holds a single noScroll flag, which stays at its default false when the empty constructor is
 * used and no setter call follows.
 */
package cn.com.galvevio.auto.eventbus.event;

public class BrandFilterScrollEvent
{
    private boolean noScroll;

    public BrandFilterScrollEvent()
    {
    }

    public BrandFilterScrollEvent(boolean noScroll)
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
