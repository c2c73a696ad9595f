/*
 * Holds a single comment item, kept by reference; the constructor and setUserItem both assign the
 * same field and neither checks for null.
 */
package cn.com.galvevio.auto.eventbus.event;

import cn.com.galvevio.auto.data.AutoCommentListItem;

/**
 * 发完评论更新行车神器头部事件
 */
public class AutoUserEvent
{

    private AutoCommentListItem.CommentItem mUserItem;

    public AutoUserEvent(AutoCommentListItem.CommentItem userItem)
    {
        mUserItem = userItem;
    }

    public AutoCommentListItem.CommentItem getUserItem()
    {
        return mUserItem;
    }

    public void setUserItem(AutoCommentListItem.CommentItem userItem)
    {
        mUserItem = userItem;
    }
}
