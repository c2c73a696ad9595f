/*
 * About screen: shows the app version and lines up two label and value pairs around the screen's
 * vertical center using margins. The privacy row opens a help page in the in-app browser.
 */
package cn.com.galvevio.auto.act;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;

public class MineAboutActivity extends BaseActivity {

    private RelativeLayout mPrivacyLayout;

    private TextView mversion;
    
    private TextView mWxLabel;
    
    private TextView mWx;
    
    private TextView mWeiboLabel;

    private TextView mWeibo;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.mine_privacy_layout:
                    // Opens the privacy page in the app's own browser, titled with the web_page
                    // string.
                    IntentUtils.intentToInnerBrowser(MineAboutActivity.this,
                            getString(R.string.web_page), "http://app.example/help/privacy");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_about_activity);

        initView();
    }

    private void initView() {

        initView(R.string.mine_about);

        // Fallback kept when the package lookup throws, since the exception is swallowed.
        String versionName = "1.0";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }

        mversion = (TextView) findViewById(R.id.mine_version);
        mversion.setText(String.format(
                getString(R.string.mine_about_version), versionName));

        // Half the screen width: labels get it as their right margin, so they end at the center,
        // and values get it as their left margin, so they start there; on a 1080px-wide screen
        // both are 540px.
        int margin = PhoneInfoUtils.getScreenWidth(this)/2;
        mWeiboLabel = (TextView) findViewById(R.id.mine_weibo_label);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWeiboLabel.getLayoutParams();
        params.rightMargin = margin;
        
        mWeibo = (TextView) findViewById(R.id.mine_weibo);
        // The value is the weibo string with "@" in front.
        mWeibo.setText("@" + getString(R.string.mine_about_weibo));
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mWeibo.getLayoutParams();
        params2.leftMargin = margin;
        
        mWxLabel = (TextView) findViewById(R.id.mine_wx_label);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mWxLabel.getLayoutParams();
        params3.rightMargin = margin;
        
        mWx = (TextView) findViewById(R.id.mine_wx);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) mWx.getLayoutParams();
        params4.leftMargin = margin;
        
        mPrivacyLayout = (RelativeLayout) this
                .findViewById(R.id.mine_privacy_layout);

        // Called after all views are found, because the listener is attached to mPrivacyLayout.
        setListener();
    }

    private void setListener() {
        mPrivacyLayout.setOnClickListener(mOnClickListener);
    }
}
