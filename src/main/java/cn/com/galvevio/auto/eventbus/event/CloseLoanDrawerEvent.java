package cn.com.galvevio.auto.eventbus.event;

/**
 * 汽车贷款 展开/收起 事件
 */
public class CloseLoanDrawerEvent
{
	/**
	 * Holds no state; the event type alone is the signal.
	 */
	public CloseLoanDrawerEvent()
	{
	}
}
