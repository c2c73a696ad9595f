/*
 * Keeps three static red-dot flags for coupon, order and activity, and posts EventBus events so
 * listening views can refresh. getAllDot() requests the flags from the server, and its handler
 * sets the flags from the first three characters of the response. setDot(type) sends one of the
 * POINT type strings with a handler that adds no behaviour. A response only ever sets flags true;
 * they are cleared only by logout() or the setters.
 */
package cn.com.galvevio.auto.utils;

import cn.com.galvevio.auto.controller.MineGetDotController;
import cn.com.galvevio.auto.controller.MineSetDotController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.eventbus.event.ActEvent;
import cn.com.galvevio.auto.eventbus.event.CouponEvent;
import cn.com.galvevio.auto.eventbus.event.MinePointEvent;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.eventbus.event.UnreadChangeEvent;
import cn.com.galvevio.auto.parser.MineDotParser;

import de.greenrobot.event.EventBus;

public class MinePointUtils {
    /**
     * Type values for setDot().
     */
    public static String COUPON_POINT = "1";
    public static String ORDER_POINT = "2";
    public static String ACTIVITY_POINT = "3";
    private static boolean COUPON;
    private static boolean ORDER;
    private static boolean ACTIVITY;

    private static BaseResponseHandler<MineDotParser> mGetDotBaseResponseHandler = new BaseResponseHandler<MineDotParser>() {
        @Override
        public void onSuccessPostExecute(MineDotParser response) {
            String msg = response.getData();
            // The data string needs at least three characters; the characters at indexes 0, 1 and
            // 2 stand for coupon, order and activity. For example, "101" sets coupon and activity
            // and posts CouponEvent, ActEvent, then MinePointEvent.
            String couponMsg = msg.subSequence(0, 1).toString();
            String orderMsg = msg.subSequence(1, 2).toString();
            String activityMsg = msg.subSequence(2, 3).toString();
            // Only "1" changes a flag; any other character leaves it as it was rather than
            // clearing it.
            if ("1".equals(couponMsg)) {
                setCouponPoint(true);
                EventBus.getDefault().post(new CouponEvent());
            }
            if ("1".equals(orderMsg)) {
                setOrderPoint(true);
                EventBus.getDefault().post(new OrderMessageEvent());
            }
            if ("1".equals(activityMsg)) {
                setActivityPoint(true);
                EventBus.getDefault().post(new ActEvent());
            }
            // Also fires when the activity flag was already set by an earlier response.
            if (isPoint()) {
                EventBus.getDefault().post(new MinePointEvent());
            }
        }
    };

    private static BaseResponseHandler<MineDotParser> mSetDotBaseResponseHandler = new BaseResponseHandler<>();

    public static void getAllDot() {
        MineGetDotController.getInstance().requestData(mGetDotBaseResponseHandler);
    }

    public static void setDot(String type) {
        MineSetDotController.getInstance().requestData(type, mSetDotBaseResponseHandler);
    }

    /**
     * Clears all three flags and posts every event, including UnreadChangeEvent with 0, so
     * listeners redraw with no dots.
     */
    public static void logout() {
        setCouponPoint(false);
        setOrderPoint(false);
        setActivityPoint(false);
        EventBus.getDefault().post(new CouponEvent());
        EventBus.getDefault().post(new OrderMessageEvent());
        EventBus.getDefault().post(new ActEvent());
        EventBus.getDefault().post(new MinePointEvent());
        EventBus.getDefault().post(new UnreadChangeEvent(0));
    }

    public static boolean isCouponPoint() {
        return COUPON;
    }

    public static void setCouponPoint(boolean point) {
        COUPON = point;
    }

    public static boolean isOrderPoint() {
        return ORDER;
    }

    public static void setOrderPoint(boolean point) {
        ORDER = point;
    }

    public static boolean isActivityPoint() {
        return ACTIVITY;
    }

    public static void setActivityPoint(boolean point) {
        ACTIVITY = point;
    }

    /**
     * Only the activity flag decides this; the coupon and order flags take no part.
     */
    public static boolean isPoint() {
        return isActivityPoint();
    }
}
