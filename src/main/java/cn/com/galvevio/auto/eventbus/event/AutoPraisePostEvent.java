package cn.com.galvevio.auto.eventbus.event;

/**
 * 点赞时通知所有观察者的事件
 */
public class AutoPraisePostEvent
{
}
