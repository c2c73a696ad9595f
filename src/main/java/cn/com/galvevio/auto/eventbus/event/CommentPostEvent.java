/*
 * Holds one comment item passed in through the constructor or setCommentItem; after the
 * no-argument constructor, getCommentItem returns null until the setter runs, and no copy is made.
 */
package cn.com.galvevio.auto.eventbus.event;

import cn.com.galvevio.auto.data.AutoCommentListItem;

public class CommentPostEvent
{

    private AutoCommentListItem.CommentItem commentItem;

    public CommentPostEvent()
    {

    }

    public CommentPostEvent(AutoCommentListItem.CommentItem commentItem)
    {
        this.commentItem = commentItem;
    }

    public AutoCommentListItem.CommentItem getCommentItem()
    {
        return commentItem;
    }

    public void setCommentItem(AutoCommentListItem.CommentItem commentItem)
    {
        this.commentItem = commentItem;
    }
    
}
