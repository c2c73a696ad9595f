package cn.com.galvevio.auto.eventbus.event;

/**
 * 大品牌切换的事件, with the chosen big brand's id
 */
public class BigBrandEvent
{
    private String mId;

    public BigBrandEvent(String id)
    {
        mId = id;
    }

    public String getId()
    {
        return mId;
    }
}
