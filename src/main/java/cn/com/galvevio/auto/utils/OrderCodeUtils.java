/*
 * Maps the numeric error codes of an order request to Android string resource ids, so a caller can
 * show a localized message. The constants name each code that has a message, and getMessageByCode
 * switches over them. A caller should check the result for 0 before passing it to a resource
 * lookup such as getString, because 0 is not a valid resource id.
 */
package cn.com.galvevio.auto.utils;

import cn.com.galvevio.auto.trial.R;

public class OrderCodeUtils {

    /**
     * Known error codes. The numbering has gaps: 1012, 1014 to 1016, 1018, 1019, 1021 and 1022
     * have no constant, so those values fall through to the default branch.
     */
    private static final int ERROR_MOBILE = 1001;
    private static final int ERROR_ORDER_ID = 1002;
    private static final int LOCATION_ERROR = 1003;
    private static final int LOCATION_EMPTY = 1004;
    private static final int LOCATION_LENGTH = 1005;
    private static final int NEED_AGREE_PROTOCOL = 1006;
    private static final int TIME_LIMIT = 1007;
    private static final int NO_CAR = 1008;
    private static final int ERROR_TIME = 1009;
    private static final int ERROR_TIME_NEED_EIGHT_PRE = 1010;
    private static final int ERROR_TIME_NEED_FOUR_PRE = 1011;
    private static final int ERROR_TRY_AGAIN = 1013;
    private static final int SERVER_BUSY = 1017;
    private static final int TIME_ERROR = 1020;
    private static final int ERROR_FIND_OTHERS = 1023;
    private static final int ERROR_NO_CHANCE_TODAY = 1024;
    private static final int ERROR_CAN_NOT_ORDER = 1025;
    private static final int ERROR_DRIVER_FIRST = 1026;
    private static final int PRICE_ERROR = 1027;

    // 根据错误码返回对应的字符串资源id，未知错误码返回0
    public static int getMessageByCode(int code){
        int res = 0;
        // Each case only picks a resource id and breaks. For example, code 1017 matches
        // SERVER_BUSY and yields R.string.server_busy, while 1012 matches no case and leaves res
        // at 0.
        switch (code){
            case ERROR_MOBILE:
                res = R.string.error_mobile;
                break;
            case ERROR_ORDER_ID:
                res = R.string.error_order_id;
                break;
            case LOCATION_ERROR:
                res = R.string.location_error;
                break;
            case LOCATION_EMPTY:
                res = R.string.location_empty;
                break;
            case LOCATION_LENGTH:
                res = R.string.location_length;
                break;
            case NEED_AGREE_PROTOCOL:
                res = R.string.need_agree_protocol;
                break;
            case TIME_LIMIT:
                res = R.string.time_limit;
                break;
            case NO_CAR:
                res = R.string.no_car;
                break;
            case ERROR_TIME:
                res = R.string.error_time;
                break;
            case ERROR_TIME_NEED_EIGHT_PRE:
                res = R.string.error_time_need_eight_pre;
                break;
            case ERROR_TIME_NEED_FOUR_PRE:
                res = R.string.error_time_need_four_pre;
                break;
            case ERROR_TRY_AGAIN:
                res = R.string.error_try_again;
                break;
            case SERVER_BUSY:
                res = R.string.server_busy;
                break;
            case TIME_ERROR:
                res = R.string.time_error;
                break;
            case ERROR_FIND_OTHERS:
                res = R.string.error_find_others;
                break;
            case ERROR_NO_CHANCE_TODAY:
                res = R.string.error_no_chance_today;
                break;
            case ERROR_CAN_NOT_ORDER:
                res = R.string.error_can_not_order;
                break;
            case ERROR_DRIVER_FIRST:
                res = R.string.error_driver_first;
                break;
            case PRICE_ERROR:
                res = R.string.price_error;
                break;
            // Any code outside the listed constants lands here, including negative numbers and 0.
            default:
                break;
        }
        return res;
    }
}
