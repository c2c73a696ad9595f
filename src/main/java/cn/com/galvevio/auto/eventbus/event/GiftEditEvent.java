/*
 * Bundles five strings, namely receiver, phone, index, area and address, set once by the
 * constructor; with getters only and no setters, they cannot change afterward.
 */
package cn.com.galvevio.auto.eventbus.event;

public class GiftEditEvent
{
    private String phone;

    private String receiver;

    private String index;

    private String area;

    private String address;

    /**
     * Receiver comes before phone here, unlike the field order, so callers must pass arguments in
     * this order.
     */
    public GiftEditEvent(String receiver, String phone, String index, String area, String address)
    {
        this.receiver = receiver;
        this.phone = phone;
        this.index = index;
        this.area = area;
        this.address = address;
    }

    public String getReceiver()
    {
        return this.receiver;
    }

    public String getPhone()
    {
        return this.phone;
    }

    public String getIndex()
    {
        return this.index;
    }

    public String getArea()
    {
        return this.area;
    }

    public String getAddress()
    {
        return this.address;
    }

}
