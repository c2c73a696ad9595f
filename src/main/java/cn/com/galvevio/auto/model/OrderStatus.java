package cn.com.galvevio.auto.model;

/**
 * 订单对应的status
 */

public class OrderStatus {
    /**
     * 待支付
     * */
    public static final String ORDER_TO_BE_PAY_STATUS = "1";//待支付
    /**
     * 已关闭
     * */
    public static final String ORDER_CLOSE_STATUS = "2";
    /**
     * 已报名
     * */
    public static final String ORDER_PAY_STATUS = "3";//已报名(支付)
    /**
     * 已错过
     * */
    public static final String ORDER_MISS_STATUS = "8";//已错过
    /**
     * 排队中(待试驾)
     * */
    public static final String ORDER_TO_BE_TRY_STATUS = "10";//排队中
    /**
     * 已取车
     * */
    public static final String ORDER_ROUTE_STATUS = "11";//已取车
    /**
     * 试驾中
     * */
    public static final String ORDER_TRYING_STATUS = "12";//试驾中
    /**
     * 已成交
     * */
    public static final String ORDER_COMPLETE_STATUS = "13";//已成交
    /**
     * 已取消（排队超时未到店，由客服取消）
     * */
    public static final String ORDER_TO_DRIVER_CANCEL_STATUS = "14";
    /**
     * 已取消（客户主动申请退款）
     * */
    public static final String ORDER_USER_CANCEL_STATUS = "15";
    
    
    /**
     * 已取消（客服排队中取消）
     * */
    public static final String ORDER_SERVICE_CANCEL_STATUS = "16";
    
    
    
    /**
     * 已取消（超时未支付）
     * */
    public static final String ORDER_USER_TIMEOUT_CANCEL_STATUS = "17";
    
    
}
