/*
 * Supplies the sales requests for the shared comment-list screen. A first load and a load-more
 * fetch the same page of comments for mId and differ only in the handler used. A post sends the
 * text to the sales post controller.
 */
package cn.com.galvevio.auto.act;

import cn.com.galvevio.auto.controller.SalesCommentListController;
import cn.com.galvevio.auto.controller.SalesCommentPostController;

public class SalesCommentListActivity extends AbsCommentListActivity{
    @Override
    protected void loadData() {
        SalesCommentListController.getInstance().requestComment(mId, String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
    }

    @Override
    protected void loadMore() {
        SalesCommentListController.getInstance().requestComment(mId, String.valueOf(page), String.valueOf(pageSize), mResponseListener);
    }

    @Override
    protected void post(String comment) {
        SalesCommentPostController.getInstance().requestPost(mId, comment, mSubmitResponseHandler);
    }


}
