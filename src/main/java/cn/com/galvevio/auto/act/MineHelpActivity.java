/*
 * Fetches help text from MineHelpController and shows it as HTML in a single TextView. The request
 * starts in onCreate and can be resent from the network-error view.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cn.com.galvevio.auto.controller.MineHelpController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.parser.DataParser;
import cn.com.galvevio.auto.trial.R;

/**
 * @ClassName: MineHelpActivity.java
 * @Description:使用帮助Activity
 */
public class MineHelpActivity extends BaseActivity {

    private TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_help_activity);
        initData();
        initView();
    }

    /**
     * @return void
     * @Title: initView
     * @Description: 初始化view
     */
    private void initView() {
        initView(R.string.mine_help);
        mTextView = (TextView) findViewById(R.id.mine_help_text);
    }

    /***
     * @return void
     * @Title: initData
     * @Description: 请求帮助内容
     */
    private void initData() {
        MineHelpController.getInstance().requestData(mLoadingResponseHandler);
    }

    /**
     * 用于响应正在刷新时的加载
     */
    private LoadingResponseHandler<DataParser> mLoadingResponseHandler = new LoadingResponseHandler<DataParser>(this) {
        @Override
        public void onSuccessPostExecute(DataParser response) {
            String data = response.getData();
            // The server text is parsed as HTML, so its markup appears as styled text rather than
            // as literal tags.
            mTextView.setText(Html.fromHtml(data));
        }
    };

    @Override
    protected void performNetErrorClick() {
        // The retry sends the same request with the same handler, so a success fills the same text
        // view.
        MineHelpController.getInstance().requestData(mLoadingResponseHandler);
    }
}
