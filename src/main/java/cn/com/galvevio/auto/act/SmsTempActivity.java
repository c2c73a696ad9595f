/*
 * Base screen for sending a templated SMS message, with subclasses supplying the template request
 * and the send call. onCreate runs the subclass initData before initView binds the views. Subclass
 * handlers fill the store or sales section and pass the template to setSmsTempInfo. Tapping the
 * send layout validates the mobile number and the content, then delegates to sendMessage. A
 * successful submit closes the screen.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.SmsTempItem;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class SmsTempActivity extends BaseActivity {
    protected DisplayImageOptions mOptions;
    protected ViewGroup mStoreLayout;
    protected ImageView mImg;
    protected TextView mTitle;
    protected TextView mSubTitle;
    protected ViewGroup mSalesLayout;
    protected ImageView mAutoImg;
    protected TextView mName;
    protected TextView mSummary;
    protected TextView mPrice;
    private EditText mMobile;
    private EditText mContent;
    private ViewGroup mSendLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_temp_activity);
        // The view fields are only looked up in initView, so code in a subclass initData that runs
        // before this call would still see them as null; initData may also call finish.
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.im_person_send_msg);
        mStoreLayout = (ViewGroup) findViewById(R.id.store_layout);
        mImg = (ImageView) findViewById(R.id.img);
        mTitle = (TextView) findViewById(R.id.title);
        mSalesLayout = (ViewGroup) findViewById(R.id.sales_layout);
        mAutoImg = (ImageView) findViewById(R.id.auto_img);
        mName = (TextView) findViewById(R.id.name);
        mSummary = (TextView) findViewById(R.id.summary);
        mPrice = (TextView) findViewById(R.id.price);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        mMobile = (EditText) findViewById(R.id.mobile);
        UserModel mUserModel = AutoApplication.getAutoApplication().getUserModel();
        // A logged-in user's mobile number is prefilled; otherwise the soft keyboard is requested
        // visible so the number can be typed.
        if (mUserModel != null) {
            mMobile.setText(mUserModel.getMobile());
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mContent = (EditText) findViewById(R.id.content);
        mSendLayout = (ViewGroup) findViewById(R.id.send_layout);

        // These messages apply to the shared handler that subclasses pass to their send requests.
        mSubmitResponseHandler.setSuccessMsg(getString(R.string.send_sms_success));
        mSubmitResponseHandler.setFailureMsg(getString(R.string.send_sms_failure));

        setListener();
    }

    private void setListener() {
        mSendLayout.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_layout:
                    send();
                    break;

                default:
                    break;
            }
        }
    };

    protected void setSmsTempInfo(SmsTempItem itme) {
        mContent.setText(itme.getSms_content());
        UserModel mUserModel = AutoApplication.getAutoApplication().getUserModel();
        // With no logged-in user the mobile field is empty, so focus goes there after the template
        // text is filled in.
        if (mUserModel == null) {
            mMobile.requestFocus();
        }
    }

    private void send() {
        String mobile = mMobile.getText().toString();
        String content = mContent.getText().toString();
        // Sending is rejected when the number fails the handset check, when the content passes
        // StringUtil.isEmail, or when its length is outside 5 to 60 inclusive. For example, 4
        // characters is rejected and 60 is accepted.
        if (!StringUtil.isHandset(mobile)) {
            ToastUtils.showToast(R.string.send_sms_mobile_hint);
        } else if (StringUtil.isEmail(content) || content.length() < 5 || content.length() > 60) {
            ToastUtils.showToast(R.string.send_message_limit);
        } else {
            sendMessage(mobile, content);
        }
    }

    /**
     * Only a successful submit closes the screen; on failure it stays open with the entered text.
     */
    private SubmitResponseHandler.OnSubmitListener mOnSubmitListener = new SubmitResponseHandler.OnSubmitListener() {
        @Override
        public void OnSubmit(boolean result) {
            if (result) {
                finish();
            }
        }
    };
    /**
     * Field initializers run in source order, so mOnSubmitListener is already assigned here;
     * placing it below this line would pass null.
     */
    protected SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this, true, mOnSubmitListener);

    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
    }

    protected abstract void initData();

    protected abstract void sendMessage(String mobile, String content);

}
