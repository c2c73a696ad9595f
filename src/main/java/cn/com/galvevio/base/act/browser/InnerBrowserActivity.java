/*
 * Sets up the title bar with a back arrow that finishes the screen, then makes a
 * JavaScript-enabled WebView the page content and loads the address passed in.
 */
package cn.com.galvevio.base.act.browser;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.galvevio.base.R;
import cn.com.galvevio.base.act.AbsBaseActivity;

/**
 * 应用内浏览器：标题取extra "param_title"，打开extra "url"。页面内的链接仍在本页打开，
 * 返回键先在网页历史中后退。
 */
public class InnerBrowserActivity extends AbsBaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which leaves the title empty.
        topTitleView.setText(getIntent().getStringExtra("param_title"));
        leftButton.setImageResource(R.drawable.ic_back_arrow);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without a client, WebView hands link clicks to another app instead of loading them
        // itself.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is freed before the base class unregisters the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
