package cn.com.galvevio.auto.eventbus.event;

/**
 * 切换主页Tab的事件, with the tab index
 */
public class SwitchTabEvent
{
    private int mTab;

    public SwitchTabEvent(int tab)
    {
        mTab = tab;
    }

    public int getTab()
    {
        return mTab;
    }
}
