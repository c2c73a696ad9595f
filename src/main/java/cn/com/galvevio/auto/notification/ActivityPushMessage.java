package cn.com.galvevio.auto.notification;

import cn.com.galvevio.auto.eventbus.event.ActEvent;
import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.utils.MinePointUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * On this push, sets the activity point in MinePointUtils and then posts ActEvent and
 * MinePointEvent on the default EventBus.
 */
public class ActivityPushMessage extends AbsPushMessage {

    public ActivityPushMessage(JSONObject json) {
        super(json);
    }

    @Override
    protected void notice() {
        // 记录置点
        MinePointUtils.setActivityPoint(true);
        // The flag is set before both posts, so a subscriber that reads it while handling either
        // event sees it set.
        EventBus.getDefault().post(new ActEvent());
        EventBus.getDefault().post(new MinePointEvent());
    }
}
