/*
 * Lists comments for the inherited mId, requesting the first page through mLoadingResponseHandler
 * and later pages through mResponseListener, both using the inherited page and pageSize. It posts
 * new comments through mSubmitResponseHandler.
 */
package cn.com.galvevio.auto.act;

import cn.com.galvevio.auto.controller.AutoCommentListController;
import cn.com.galvevio.auto.controller.AutoCommentPostController;

public class AutoCommentListActivity extends AbsCommentListActivity {

    @Override
    protected void loadData() {
        AutoCommentListController.getInstance().requestComment(mId, String.valueOf(page), String.valueOf(pageSize),
                mLoadingResponseHandler);
    }
    
    @Override
    protected void loadMore() {
        AutoCommentListController.getInstance().requestComment(mId, String.valueOf(page), String.valueOf(pageSize),
                mResponseListener);
    }
    
    @Override
    protected void post(String comment) {
        AutoCommentPostController.getInstance().requestPost(mId, comment, mSubmitResponseHandler);
    }
}
