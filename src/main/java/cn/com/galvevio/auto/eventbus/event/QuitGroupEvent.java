package cn.com.galvevio.auto.eventbus.event;

/**
 *  退出群事件
 */
public class QuitGroupEvent
{
}
