/*
 * Holds one order id string; the empty constructor leaves it null until setOrderId assigns it.
 */
package cn.com.galvevio.auto.eventbus.event;

/**
 * 退订等订单消息的事件
 */
public class OrderMessageEvent
{
	/** 订单编号 */
	private String mOrderId;

	public OrderMessageEvent()
	{
	}

	public OrderMessageEvent(String orderId)
	{
		mOrderId = orderId;
	}

	public String getOrderId()
	{
		return mOrderId;
	}

	public void setOrderId(String orderId)
	{
		this.mOrderId = orderId;
	}
}
