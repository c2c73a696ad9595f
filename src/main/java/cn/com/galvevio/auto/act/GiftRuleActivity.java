/*
 * Shows the gift rule text. A rule passed in the intent is shown as plain text. Without one it
 * asks the server, shows the reply as HTML, and the retry button asks again.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.com.galvevio.auto.controller.GiftRuleAndMoreController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.parser.GiftRuleAndMoreParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

/**
 * <p>
 * 返礼规则界面
 * </p>
 *
 */
public class GiftRuleActivity extends BaseActivity {

    private String mRule;
    private TextView mTextView;
    private LoadingResponseHandler<GiftRuleAndMoreParser> mLoadingResponseHandler = new LoadingResponseHandler<GiftRuleAndMoreParser>(
            this) {

        @Override
        public void onSuccessPostExecute(GiftRuleAndMoreParser response) {
            // The server's rule is rendered as HTML, unlike the intent text set in initView.
            mTextView.setText(Html.fromHtml(response.getGiftRuleAndMoreItem()
                    .getRule()));
            
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_help_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.gift_rule);
        mTextView = (TextView) findViewById(R.id.mine_help_text);
        // Null when no rule was passed in; the response handler then fills the text.
        mTextView.setText(mRule);
    }

    private void initData() {
        mRule = getIntent().getStringExtra("rule");
        // The request is sent only when the intent has no rule.
        if (StringUtil.isEmpty(mRule)) {
            GiftRuleAndMoreController.getInstance().requestRuleAndMore(mLoadingResponseHandler);
        }
    }

    @Override
    protected void performNetErrorClick() {
       GiftRuleAndMoreController.getInstance().requestRuleAndMore(mLoadingResponseHandler);
    }

}
