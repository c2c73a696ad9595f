/*
 * Handles a silent order push without showing anything: notice sets the order marker, then posts
 * the extra.destination value in an OrderMessageEvent, followed by a MinePointEvent, on the
 * default EventBus.
 */
package cn.com.galvevio.auto.notification;

import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.utils.MinePointUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class OrderPushMessage extends AbsPushMessage {

    public OrderPushMessage(JSONObject JSONObject) {
        super(JSONObject);
    }

    @Override
    protected void notice() {
        MinePointUtils.setOrderPoint(true);
        // A missing destination key yields an empty string.
        String option = mJSONObject.optJSONObject("extra").optString("destination");
        EventBus.getDefault().post(new OrderMessageEvent(option));
        EventBus.getDefault().post(new MinePointEvent());
    }
}
