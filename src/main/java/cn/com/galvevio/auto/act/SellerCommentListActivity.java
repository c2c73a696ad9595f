/*
 * Supplies the seller-comment requests to AbsCommentListActivity, keyed by mId and the base
 * class's page and pageSize. The first load goes through the loading handler, later pages through
 * mResponseListener, and new comments through the submit handler.
 */
package cn.com.galvevio.auto.act;

import cn.com.galvevio.auto.controller.SellerCommentListController;
import cn.com.galvevio.auto.controller.SellerCommentPostController;

public class SellerCommentListActivity extends AbsCommentListActivity {
    @Override
    protected void loadData() {
        SellerCommentListController.getInstance().requestComment(mId, String.valueOf(page), String.valueOf(pageSize), mLoadingResponseHandler);
    }

    @Override
    protected void loadMore() {
        SellerCommentListController.getInstance().requestComment(mId, String.valueOf(page), String.valueOf(pageSize), mResponseListener);
    }

    @Override
    protected void post(String content) {
        SellerCommentPostController.getInstance().requestPost(mId, content, mSubmitResponseHandler);
    }
}
