package cn.com.galvevio.auto.eventbus.event;

/**
 *  缓存用户信息事件
 */
public class UserInfoCacheEvent
{
}
