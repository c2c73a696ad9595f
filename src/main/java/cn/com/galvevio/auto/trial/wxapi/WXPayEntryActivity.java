/*
 * Receives the WeChat SDK callback after a payment. Every intent that starts or re-enters this
 * activity is passed to the IWXAPI, which calls onResp with the result. onResp posts that result
 * on the default EventBus as a WXPayEvent and then closes the screen.
 */
package cn.com.galvevio.auto.trial.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.galvevio.auto.eventbus.event.WXPayEvent;
import cn.com.galvevio.auto.utils.WXPayUtils;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat returns the pay result here; it is posted as a WXPayEvent and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent without a result has nothing to report.
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Subscribers get the raw SDK error code and message, and they decide what counts as
        // success.
        EventBus.getDefault().post(new WXPayEvent(resp.errCode, resp.errStr));
        finish();
    }
}
