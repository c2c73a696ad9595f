/*
 * Sales variant of the SMS screen, keyed by the "id" and "seller_id" intent extras. It finishes at
 * once if either extra is empty. Otherwise it fetches the template for that pair, shows the sales
 * section with the car image, name, summary and price, and sends the message with the same pair.
 */
package cn.com.galvevio.auto.act;

import android.view.View;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.SendSmsController;
import cn.com.galvevio.auto.controller.SmsTempController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.SmsTempItem;
import cn.com.galvevio.auto.parser.SmsTempParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SmsTempSalesActivity extends SmsTempActivity {
    private String mId;
    private String mSellerId;

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra("id");
        mSellerId = getIntent().getStringExtra("seller_id");
        // Without both identifiers neither the template nor the send request can be formed, so the
        // screen closes without a request.
        if (StringUtil.isEmpty(mId) || StringUtil.isEmpty(mSellerId)) {
            finish();
        } else {
            SmsTempController.getInstance().requestSmsTemp(mId, mSellerId, mLoadingResponseHandler);
        }
    }

    @Override
    protected void performNetErrorClick() {
        // A retry repeats the same template request with the stored identifiers.
        SmsTempController.getInstance().requestSmsTemp(mId, mSellerId, mLoadingResponseHandler);
    }

    @Override
    protected void sendMessage(String mobile, String content) {
        SendSmsController.getInstance().requestSendSms(mId, mSellerId, mobile, content, mSubmitResponseHandler);
    }

    private LoadingResponseHandler<SmsTempParser> mLoadingResponseHandler = new LoadingResponseHandler<SmsTempParser>(this) {
        @Override
        public void onSuccessPostExecute(SmsTempParser response) {
            SmsTempItem mSmsTempItem = response.getSmsTempItem();
            setSmsTempInfo(mSmsTempItem);
            mSalesLayout.setVisibility(View.VISIBLE);
            // Reuses the application's shared image options instead of building its own.
            mOptions = AutoApplication.getAutoApplication().getImageOptions();
            ImageLoader.getInstance().displayImage(mSmsTempItem.getImg(), mAutoImg, mOptions);
            mName.setText(mSmsTempItem.getTitle());
            mSummary.setText(mSmsTempItem.getSummary());
            // The price is inserted into the start_price format string.
            mPrice.setText(String.format(getString(R.string.start_price), mSmsTempItem.getPrice()));
        }

    };
}
