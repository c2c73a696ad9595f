package cn.com.galvevio.auto.eventbus.event;

/**
 * 取消收藏行车神器事件
 */
public class AutoFavoriteCancelEvent
{
}
