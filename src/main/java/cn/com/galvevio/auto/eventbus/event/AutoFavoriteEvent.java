package cn.com.galvevio.auto.eventbus.event;

/**
 * 收藏行车神器事件
 */
public class AutoFavoriteEvent
{
}
