package cn.com.galvevio.auto.eventbus.event;

/**
 * 【汽车贷款】城市改变如果有价格/降价/优惠弹框的事件
 */
public class SwitchCityEvent
{
}
