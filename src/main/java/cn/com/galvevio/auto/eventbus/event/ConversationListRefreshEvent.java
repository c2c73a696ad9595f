package cn.com.galvevio.auto.eventbus.event;

/**
 *  会话列表刷新事件
 */
public class ConversationListRefreshEvent
{
}
