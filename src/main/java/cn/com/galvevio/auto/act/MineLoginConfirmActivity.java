/*
 * Second login step: reads a phone number from the "mobile" intent extra, shows it masked, and
 * starts a 60-second resend countdown driven by CodeHandler posting one delayed message per
 * second. Resending is allowed only after the countdown reaches zero, and each successful resend
 * restarts it. Login requires a six-character code, then asks MineLoginController to verify the
 * number and code. On success it stores the returned user in the database, the application object
 * and shared preferences, sets RESULT_OK, posts a LoginEvent and finishes. It then opens a
 * supplement screen if the profile is marked unfinished, starts the IM login and calls
 * SalesUtils.judge.
 */
package cn.com.galvevio.auto.act;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.MineLoginController;
import cn.com.galvevio.auto.controller.MineSendMsgController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.listener.NoDoubleClickListener;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.parser.MineLoginParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.SalesUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.volley.request.BaseParser;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MineLoginConfirmActivity extends BaseActivity {

    /**
     * The message "what" used for countdown ticks; hasMessages checks it to tell whether a
     * countdown is already running.
     */
    private static final int MESSAGE_CODE = 1;

    private CodeHandler mCodeHandler;
    /**
     * Seconds left in the countdown; mAvailable becomes true only when it reaches zero.
     */
    private int mSecond;
    private boolean mAvailable = true;

    private String mMobile;
    private TextView mSecurityHint;

    private TextView mSecurityCode;
    private EditText mSecurityCodeText;
    private TextView mSecurityCodePrompt;

    private TextView mLoginBtn;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_login_confirm_activity);
        initData();
        initView();
    }

    private void initData() {
        mMobile = this.getIntent().getStringExtra("mobile");
        if (!StringUtil.isHandset(mMobile)) {
            finish();
        }
        mSubmitResponseHandler.setMsgShow(true);
    }

    private void initView() {
        initView("");
        leftSecondReferTv.setVisibility(View.VISIBLE);
        leftSecondReferTv.setText(R.string.previous);

        mSecurityHint = (TextView) findViewById(R.id.security_code_hint);
        // Masks the middle digits by keeping the first three characters, adding four asterisks,
        // and appending everything from index 7; for example 13800001234 becomes "138****1234".
        mSecurityHint.setText(String.format(this.getString(R.string.security_code_hint), mMobile.subSequence(0, 3) + "****" + mMobile.substring(7)));

        mSecurityCode = (TextView) findViewById(R.id.security_code);
        mSecurityCodeText = (EditText) findViewById(R.id.security_code_text);
        mSecurityCodePrompt = (TextView) findViewById(R.id.security_code_prompt);

        mLoginBtn = (TextView) findViewById(R.id.login_btn);

        // The countdown starts at once because this screen is opened only after a message was sent
        // successfully.
        setUnAvailable();
        setListener();
    }

    private void setListener() {
        // Resend uses NoDoubleClickListener to filter rapid repeat taps, and sendMsg adds the
        // mAvailable gate on top of that.
        mSecurityCode.setOnClickListener(mNoDoubleClickListener);
        leftSecondReferTv.setOnClickListener(mOnClickListener);
        mLoginBtn.setOnClickListener(mOnClickListener);
    }

    private NoDoubleClickListener mNoDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(final View v) {
            switch (v.getId()) {
                case R.id.security_code:
                    sendMsg();
                    StatisticsUtils.addEvents("auto_bc_sign_resend_click");
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.com_base_toptitle_left_Second_txt:
                    finish();
                    StatisticsUtils.addEvents("auto_bc_sign_back_click");
                    break;
                case R.id.login_btn:
                    login();
                    StatisticsUtils.addEvents("auto_bc_sign_login_click");
                    break;
                default:
                    break;
            }
        }
    };

    private void sendMsg() {
        // The error prompt is cleared on every tap, even when the send is blocked by the
        // countdown.
        mSecurityCodePrompt.setVisibility(View.INVISIBLE);
        if (mAvailable) {
            MineSendMsgController.getInstance().requestSendMsg(mMobile, mSubmitResponseHandler);
        }
    }

    /**
     * After a successful resend, the countdown restarts; setMsgShow(false) comes before the super
     * call.
     */
    SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this, true) {
        @Override
        public void onSuccessPostExecute(final BaseParser response) {
            mSubmitResponseHandler.setMsgShow(false);
            super.onSuccessPostExecute(response);
            setUnAvailable();
        }
    };

    private void setUnAvailable() {
        if (mCodeHandler == null) {
            mCodeHandler = new CodeHandler(this);
        }
        // A pending tick means a countdown is already running; skipping the restart stops a second
        // tick chain from making the seconds count down twice as fast.
        if (!mCodeHandler.hasMessages(MESSAGE_CODE)) {
            mSecond = 60;
            mAvailable = false;
            mSecurityCode.setBackgroundResource(R.drawable.mine_login_security_code_bg);
            mSecurityCode.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.white));
            mSecurityCode.setText(String.format(getString(R.string.mine_login_send_security_code_again), String.valueOf(mSecond)));
            // The first tick comes after one second; each tick decrements and reposts, so from 60
            // the label reaches zero after 60 ticks.
            mCodeHandler.sendEmptyMessageDelayed(MESSAGE_CODE, 1000);
        }
    }

    /**
     * Static and holding only a WeakReference, so a pending delayed message does not keep a closed
     * activity alive; if the activity is gone, the tick is dropped and the chain stops.
     */
    static class CodeHandler extends Handler {
        private WeakReference<MineLoginConfirmActivity> mMineLoginActivity;

        public CodeHandler(final MineLoginConfirmActivity activity) {
            mMineLoginActivity = new WeakReference<MineLoginConfirmActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            MineLoginConfirmActivity activity = mMineLoginActivity.get();
            if (activity != null) {
                activity.mSecond--;
                // At zero, nothing is reposted, so hasMessages turns false and setUnAvailable can
                // start a new countdown after the next send.
                if (activity.mSecond == 0) {
                    activity.mAvailable = true;
                    activity.mSecurityCode.setBackgroundResource(R.drawable.mine_login_security_code_selector);

                    // If the color selector cannot be loaded, the empty catch leaves the white
                    // text set in setUnAvailable.
                    try {
                        XmlResourceParser xrp = activity.getResources().getXml(R.drawable.mine_login_text_security_code_selector);
                        ColorStateList csl = ColorStateList.createFromXml(activity.getResources(), xrp);
                        activity.mSecurityCode.setTextColor(csl);
                    } catch (Exception e) {
                    }
                    activity.mSecurityCode.setText(R.string.mine_login_send_security_code);
                } else {
                    activity.mSecurityCode.setText(String.format(activity.getString(R.string.mine_login_send_security_code_again), String.valueOf(activity.mSecond)));
                    sendEmptyMessageDelayed(MESSAGE_CODE, 1000);
                }
            }
        }
    }

    private boolean checkSecurityCode() {
        boolean check = false;
        String code = mSecurityCodeText.getText().toString();
        // Only the length is checked here; whether the digits are right is left to the login
        // request.
        if (code.length() == 6) {
            check = true;
            mSecurityCodePrompt.setVisibility(View.INVISIBLE);
        } else {
            mSecurityCodePrompt.setVisibility(View.VISIBLE);
        }
        return check;
    }

    private void login() {
        boolean check = checkSecurityCode();
        if (check) {
            String code = mSecurityCodeText.getText().toString();
            MineLoginController.getInstance().requestData(mMobile, code, mLoginSubmitResponseHandler);
        }
    }

    private SubmitResponseHandler<MineLoginParser> mLoginSubmitResponseHandler = new SubmitResponseHandler<MineLoginParser>(this, true) {
        @Override
        public void onSuccessPostExecute(final MineLoginParser response) {
            mLoginSubmitResponseHandler.setSubmitShow(false);
            UserEntity userEntity = response.getUserEntity();
            AutoDbUtils.save(userEntity);
            String identity = userEntity.getIdentity();
            AutoApplication.getAutoApplication().setUserModel(new UserModel(mMobile, identity));
            AutoApplication.getAutoApplication().setUserEntity(userEntity);
            SharedPreferenceData.writeStraightStringSp(MineLoginConfirmActivity.this, "mobile", mMobile);
            SharedPreferenceData.writeStraightStringSp(MineLoginConfirmActivity.this, "identity", identity);
            // The literal "1" is written under the mine_sales_dialog string key.
            SharedPreferenceData.writeStringSp(MineLoginConfirmActivity.this, R.string.mine_sales_dialog, "1");

            // The result is set before finish, so MineLoginActivity receives RESULT_OK and closes
            // as well.
            setResult(RESULT_OK);

            // 通知其他
            EventBus.getDefault().post(new LoginEvent());

            MinePointUtils.getAllDot();

            // Finishing before starting the supplement screen keeps this screen out of the back
            // stack beneath it.
            finish();
            // The literal is compared first, so a null flag does not throw and simply skips the
            // supplement screen.
            if ("0".equals(userEntity.getUinfoIsFinished())) {
                IntentUtils.intentToMineLoginSupplementAct(MineLoginConfirmActivity.this, userEntity);
            }

            // 登录im
            RongIMUtils.getInstance().login();

            SalesUtils.judge();
        }
    };
}
