/*
 * Shows a help menu of four rows, each a SelectItemView given an icon and text in initView, with
 * one shared click listener that dispatches on the row's view id. The rows open the help screen,
 * dial the customer service number, copy a WeChat account string to the clipboard with a toast, or
 * open the about screen. The help, customer and about rows also log a statistics event. The about
 * row shows the installed app's version name, or "1.0" when that lookup fails.
 */
package cn.com.galvevio.auto.act;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.SelectItemView;

public class MineHelpNavActivity extends BaseActivity {

    private SelectItemView mHelpLayout;
    private SelectItemView mCutomerLayout;
    private SelectItemView mWechatLayout;
    private SelectItemView mAboutLayout;

    /**
     * The same constant is shown in the customer row and passed to the dialer, so the number
     * displayed and the number called cannot drift apart.
     */
    private static final String CUSTOMER_SERVICE_MOBILE = "000-00000000";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_help_nav_activity);
        initView();
    }

    private void initView() {
        // Calls the BaseActivity overload with the title string before any row is bound.
        initView(R.string.mine_help);

        mHelpLayout = (SelectItemView) findViewById(R.id.help_layout);
        mHelpLayout.setImage(R.drawable.ic_mine_help);
        mHelpLayout.setName(R.string.mine_item_help);
        mHelpLayout.setNameColor(getResources().getColor(cn.com.galvevio.base.R.color.black));

        mCutomerLayout = (SelectItemView) findViewById(R.id.cutomer_layout);
        mCutomerLayout.setImage(R.drawable.ic_mine_cutomer);
        mCutomerLayout.setText(CUSTOMER_SERVICE_MOBILE, getString(R.string.mine_item_cutomer));

        mWechatLayout = (SelectItemView) findViewById(R.id.wechat_layout);
        mWechatLayout.setImage(R.drawable.ic_mine_wechat);
        mWechatLayout.setText(getString(R.string.mine_item_wechat_attention), R.string.mine_item_wechat);

        mAboutLayout = (SelectItemView) findViewById(R.id.about_layout);
        mAboutLayout.setImage(R.drawable.ic_mine_about);

        // Fallback version text; the empty catch below leaves this value in place if the package
        // lookup throws.
        String versionName = "1.0";
        try {
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        mAboutLayout.setText(versionName, getString(R.string.mine_item_about));

        // Listeners are attached only after all four fields are assigned, because setListener
        // dereferences each of them.
        setListener();
    }

    private void setListener() {
        mHelpLayout.setOnClickListener(mOnClickListener);
        mCutomerLayout.setOnClickListener(mOnClickListener);
        mWechatLayout.setOnClickListener(mOnClickListener);
        mAboutLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * A single listener serves every row, so each case id here must match an id looked up in
     * initView, or that row's click falls to the default and does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.help_layout:
                    IntentUtils.intentToMineHelpAct(MineHelpNavActivity.this);
                    StatisticsUtils.addEvents("auto_wss_my_help_click");
                    break;
                case R.id.cutomer_layout:
                    IntentUtils.intentToDialAct(MineHelpNavActivity.this, CUSTOMER_SERVICE_MOBILE);
                    StatisticsUtils.addEvents("auto_wss_my_kefu_click");
                    break;
                // Unlike the other rows, this case logs no statistics event; it copies the account
                // string and confirms with a toast.
                case R.id.wechat_layout:
                    ClipboardManager clipboardManager = (ClipboardManager) MineHelpNavActivity.this.getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setText(getString(R.string.mine_item_wechat_woshishi));
                    ToastUtils.showToast(R.string.mine_item_wechat_clipboard);
                    break;
                case R.id.about_layout:
                    IntentUtils.intentToMineAboutAct(MineHelpNavActivity.this);
                    StatisticsUtils.addEvents("auto_wss_my_about_click");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Performs the same copy and toast as the WeChat click; returning true consumes the long
     * press, so no ordinary click is delivered after it.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View v) {
            ClipboardManager clipboardManager = (ClipboardManager) MineHelpNavActivity.this.getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.setText(getString(R.string.mine_item_wechat_woshishi));
            ToastUtils.showToast(R.string.mine_item_wechat_clipboard);
            return true;
        }
    };
}
