package cn.com.galvevio.auto.eventbus.event;

/**
 *  关注列表刷新事件
 */
public class FollowEvent
{
}
