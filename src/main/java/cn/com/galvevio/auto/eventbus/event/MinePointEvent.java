package cn.com.galvevio.auto.eventbus.event;

/**
 *  签到积分事件
 */
public class MinePointEvent
{
}
