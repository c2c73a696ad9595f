package cn.com.galvevio.auto.eventbus.event;

/**
 *  缓存群信息事件
 */
public class GroupInfoCacheEvent
{
}
