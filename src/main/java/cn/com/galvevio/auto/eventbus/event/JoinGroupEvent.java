package cn.com.galvevio.auto.eventbus.event;

/**
 *  加入群事件
 */
public class JoinGroupEvent
{
}
