/*
 * Carries a list of comment items, kept by reference as given, so later changes the sender makes
 * to that list show through getCommentList; null is stored unchecked.
 */
package cn.com.galvevio.auto.eventbus.event;

import cn.com.galvevio.auto.data.AutoCommentListItem;

import java.util.List;

/**
 * 赞完更新行车神器列表事件
 */
public class AutoPraiseListEvent
{

    private List<AutoCommentListItem.CommentItem> mCommentList;

    public AutoPraiseListEvent(List<AutoCommentListItem.CommentItem> commentList)
    {
        mCommentList = commentList;
    }

    public List<AutoCommentListItem.CommentItem> getCommentList()
    {
        return mCommentList;
    }

    public void setCommentList(List<AutoCommentListItem.CommentItem> userList)
    {
        mCommentList = userList;
    }
}
