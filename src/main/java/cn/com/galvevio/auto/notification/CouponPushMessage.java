package cn.com.galvevio.auto.notification;

import cn.com.galvevio.auto.eventbus.event.CouponEvent;
import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.utils.MinePointUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * On this push, sets the coupon point in MinePointUtils and then posts CouponEvent and
 * MinePointEvent on the default EventBus.
 */
public class CouponPushMessage extends AbsPushMessage {

    public CouponPushMessage(JSONObject json) {
        super(json);
    }

    @Override
    protected void notice() {
        // 记录置点
        MinePointUtils.setCouponPoint(true);
        // The flag is set before both posts, so a subscriber reading it while handling either
        // event sees it set.
        EventBus.getDefault().post(new CouponEvent());
        EventBus.getDefault().post(new MinePointEvent());
    }
}
