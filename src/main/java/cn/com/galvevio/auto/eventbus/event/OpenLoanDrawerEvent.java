/*
 * Carries one type string set only by the constructor, readable through getType.
 */
package cn.com.galvevio.auto.eventbus.event;

/**
 * 汽车贷款 展开/收起 事件
 */
public class OpenLoanDrawerEvent
{
	private String mType;

	public OpenLoanDrawerEvent(String type)
	{
		mType = type;
	}

	public String getType()
	{
		return mType;
	}
}
