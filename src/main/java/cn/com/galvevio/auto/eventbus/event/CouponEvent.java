package cn.com.galvevio.auto.eventbus.event;

/**
 *  拥有优惠券事件
 */
public class CouponEvent
{
}
