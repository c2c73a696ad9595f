/*
 * First login step: collects a phone number and a four-digit check code that is generated locally
 * and shown as plain text, and tapping the code regenerates it. Pressing login validates both
 * inputs and, only if both pass, asks MineSendMsgController to send a message to that number. On a
 * successful send it opens the confirm screen with request code LOGIN. When that screen returns
 * RESULT_OK, this one sets RESULT_OK and finishes, so the login result reaches whoever opened it.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.controller.MineSendMsgController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

public class MineLoginActivity extends BaseActivity {

    /**
     * Request code handed to the confirm screen and matched again in onActivityResult.
     */
    private static final int LOGIN = 1;

    private LinearLayout mImageSecurityCodeLayout;

    private ImageView mExitBtn;

    private String mMobile;
    private EditText mMobileText;
    private TextView mMobilePrompt;

    private TextView mImageSecurityCode;
    private EditText mImageSecurityCodeText;
    private TextView mImageSecurityCodePrompt;

    private TextView mLoginBtn;

    /**
     * The code currently displayed; the typed entry is compared to it as a string, and it is
     * replaced after every failed check.
     */
    private String mCode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_login_activity);
        initView();
    }

    private void initView() {
        // The nav bar is hidden; the exit button closes the screen instead.
        navBarLayout.setVisibility(View.GONE);

        mExitBtn = (ImageView) findViewById(R.id.exit_btn);
        // Focus goes to the exit button, so neither input field starts focused.
        mExitBtn.requestFocus();

        mMobileText = (EditText) findViewById(R.id.mobile);
        mMobilePrompt = (TextView) findViewById(R.id.mobile_prompt);

        mImageSecurityCodeLayout = (LinearLayout) findViewById(R.id.image_security_code_layout);

        mImageSecurityCode = (TextView) findViewById(R.id.image_security_code);
        // Must come after mImageSecurityCode is assigned, because gengrateCode writes the new code
        // into that view.
        gengrateCode();

        mImageSecurityCodeText = (EditText) findViewById(R.id.image_security_code_text);
        mImageSecurityCodePrompt = (TextView) findViewById(R.id.image_security_code_prompt);

        mLoginBtn = (TextView) findViewById(R.id.login_btn);

        setListener();
    }

    private void setListener() {
        mExitBtn.setOnClickListener(mOnClickListener);
        mImageSecurityCode.setOnClickListener(mOnClickListener);
        mLoginBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.exit_btn:
                    finish();
                    break;
                case R.id.image_security_code:
                    gengrateCode();
                    StatisticsUtils.addEvents("auto_bc_sign_pic_code_click");
                    break;
                case R.id.login_btn:
                    StatisticsUtils.addEvents("auto_bc_sign_message_code_click");
                    login();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Math.random() is in [0,1), so code is 0 to 9999, and the branches zero-pad it to four
     * characters. For example 0.0427 gives 427, which becomes "0427", and 0.00051 gives 5, which
     * becomes "0005".
     */
    private void gengrateCode() {
        int code = (int) Math.floor(Math.random() * 10000);
        if (code < 10) {
            mCode = "000" + code;
        } else if (code < 100) {
            mCode = "00" + code;
        } else if (code < 1000) {
            mCode = "0" + code;
        } else {
            mCode = String.valueOf(code);
        }
        mImageSecurityCode.setText(mCode);
    }

    /**
     * INVISIBLE rather than GONE keeps the prompt's space, so the layout does not shift when the
     * prompt toggles.
     */
    private boolean checkMobile() {
        boolean check = false;
        String mobile = mMobileText.getText().toString();
        if (StringUtil.isHandset(mobile)) {
            check = true;
            mMobilePrompt.setVisibility(View.INVISIBLE);
        } else {
            mMobilePrompt.setVisibility(View.VISIBLE);
        }
        return check;
    }

    private boolean checkImageSecurityCode() {
        boolean check = false;
        String code = mImageSecurityCodeText.getText().toString();
        // Equality is an exact string match against the padded code, so typing "427" fails when
        // "0427" is shown, and so does any entry with spaces.
        if (StringUtil.isDouble(code) && code.equals(mCode)) {
            check = true;
            mImageSecurityCodePrompt.setVisibility(View.INVISIBLE);
        } else {
            // 重新生成验证码
            gengrateCode();
            mImageSecurityCodePrompt.setVisibility(View.VISIBLE);
        }
        return check;
    }

    private void login() {
        // both checks always run so that both prompts are updated
        boolean check = checkMobile();
        // The image check sits first in the && so it runs even when the mobile check already
        // failed; swapping the operands would short-circuit it and leave its prompt and code
        // stale.
        check = checkImageSecurityCode() && check ? true : false;
        if (check) {
            MineSendMsgController.getInstance().requestSendMsg(mMobileText.getText().toString(), mSubmitResponseHandler);
        }
    }

    /**
     * On a successful send, the number is read again from the field and passed with request code
     * LOGIN to the confirm screen; this override does not call super.onSuccessPostExecute.
     */
    SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this, true) {
        @Override
        public void onSuccessPostExecute(final BaseParser response) {
            mSubmitResponseHandler.setSubmitShow(false);
            IntentUtils.intentToMineLoginConfirmAct(MineLoginActivity.this, mMobileText.getText().toString(), LOGIN);
        }
    };

    /**
     * The popup exit animation applies only when the screen was started with a "requestCode"
     * extra; overridePendingTransition follows super.finish() so it replaces the default close
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        if(this.getIntent().hasExtra("requestCode")) {
            overridePendingTransition(0, R.anim.popup_hidden_anim);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful LOGIN result closes this screen; a cancelled return leaves it open so
        // the user can try again.
        if(resultCode == BaseActivity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
