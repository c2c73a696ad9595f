/*
 * Store variant of the SMS screen, keyed only by the "seller_id" intent extra. It finishes if that
 * extra is empty; otherwise it fetches the seller's template and shows the store section with the
 * image, name and company. Messages are sent with the same seller id.
 */
package cn.com.galvevio.auto.act;

import android.view.View;

import cn.com.galvevio.auto.controller.SendSmsController;
import cn.com.galvevio.auto.controller.SmsTempController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.SmsTempItem;
import cn.com.galvevio.auto.parser.SmsTempParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SmsTempStoreActivity extends SmsTempActivity {
    private String mSellerId;

    @Override
    protected void initData() {
        mSellerId = getIntent().getStringExtra("seller_id");
        // An empty seller id leaves nothing to request, so the screen closes before any request.
        if (StringUtil.isEmpty(mSellerId)) {
            finish();
        } else {
            SmsTempController.getInstance().requestSmsTemp(mSellerId, mLoadingResponseHandler);
        }
    }

    @Override
    protected void performNetErrorClick() {
        // A retry repeats the template request for the same seller.
        SmsTempController.getInstance().requestSmsTemp(mSellerId, mLoadingResponseHandler);
    }

    @Override
    protected void sendMessage(String mobile, String content) {
        SendSmsController.getInstance().requestSendSms(mSellerId, mobile, content, mSubmitResponseHandler);
    }

    private LoadingResponseHandler<SmsTempParser> mLoadingResponseHandler = new LoadingResponseHandler<SmsTempParser>(this) {
        @Override
        public void onSuccessPostExecute(SmsTempParser response) {
            SmsTempItem mSmsTempItem = response.getSmsTempItem();
            setSmsTempInfo(mSmsTempItem);
            mStoreLayout.setVisibility(View.VISIBLE);
            // Options are built once and reused on later responses, such as after a retry. The
            // same head drawable serves as the loading, failure and empty-URI image, with memory
            // and disk caching.
            if (mOptions == null) {
                mOptions = new DisplayImageOptions.Builder()
                        .showImageOnFail(R.drawable.ic_group_head)
                        .showImageOnLoading(R.drawable.ic_group_head)
                        .showImageForEmptyUri(R.drawable.ic_group_head).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true).build();
            }
            ImageLoader.getInstance().displayImage(mSmsTempItem.getImg(), mImg, mOptions);
            // The store section shows the template's name as the title and its company as the
            // subtitle.
            mTitle.setText(mSmsTempItem.getName());
            mSubTitle.setText(mSmsTempItem.getCompany());
        }

    };
}
