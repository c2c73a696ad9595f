/*
 * Carries one im_uid string; the empty constructor leaves it null until setIm_uid assigns a value.
 */
package cn.com.galvevio.auto.eventbus.event;

public class CancelFollowEvent
{
    private String im_uid;
    
    public CancelFollowEvent()
    {

    }

    public CancelFollowEvent(String im_uid)
    {
        this.im_uid = im_uid;
    }

    public String getIm_uid()
    {
        return im_uid;
    }

    public void setIm_uid(String im_uid)
    {
        this.im_uid = im_uid;
    }

}
