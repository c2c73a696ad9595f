package cn.com.galvevio.auto.eventbus.event;

/**
 * 赞行车神器事件
 */
public class AutoPraiseEvent
{
}
