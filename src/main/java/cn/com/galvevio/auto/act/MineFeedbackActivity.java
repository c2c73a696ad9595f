/*
 * Collects feedback text and submits it through MineFeedbackController, closing the screen only
 * when the submit listener reports success. Text shorter than 5 or longer than 500 characters
 * shows a toast and nothing is sent.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.galvevio.auto.controller.MineFeedbackController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

/**
 * @ClassName: MineFeedbackActivity.java
 * @Description:意见反馈Activity
 */
public class MineFeedbackActivity extends BaseActivity {

    private EditText mFeedbackEdit;
    private Button mFeedbackSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_feedback_activity);
        initView();
    }

    /**
     * @return void
     * @Title: initView
     * @Description: 初始化view
     */
    private void initView() {
        initView(R.string.mine_feedback);
        mFeedbackEdit = (EditText) findViewById(R.id.feedback_text);
        mFeedbackSubmit = (Button) findViewById(R.id.feedback_submit);

        setListener();
    }

    /**
     * @return void
     * @Title: setListener
     * @Description: 设置监听
     */
    private void setListener() {
        mFeedbackSubmit.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feedback_submit:
                    submitFeedback();
                    break;
            }
        }
    };

    /**
     * @return void
     * @Title: submitFeedback
     * @Description: 意见反馈
     */
    private void submitFeedback() {
        String feedback = mFeedbackEdit.getText().toString();
        // Both bounds are inclusive: 5 and 500 characters pass, while 4 or 501 characters show the
        // limit toast.
        if (StringUtil.isEmpty(feedback) || feedback.length() < 5 || feedback.length() > 500) {
            ToastUtils.showToast(R.string.mine_feedback_limit);
        } else {
            // A new handler is created for each submission and carries mOnSubmitListener, which
            // receives the outcome.
            SubmitResponseHandler<BaseParser> submitResponseHandler = new SubmitResponseHandler<BaseParser>(this, true, mOnSubmitListener);
            MineFeedbackController.getInstance().requestFeedback(feedback, submitResponseHandler);
            StatisticsUtils.addEvents("auto_wss_my_feedback_submit_click");
        }
    }

    private SubmitResponseHandler.OnSubmitListener mOnSubmitListener = new SubmitResponseHandler.OnSubmitListener() {

        @Override
        public void OnSubmit(boolean submitSuccess) {
            // On failure the screen stays open so the same text can be submitted again.
            if (submitSuccess) {
                finish();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Cancels any pending toast as the screen closes.
        ToastUtils.cancelToast();
    }
}
