/*
 * Lets the user rate and review one order. The order id comes from the launching intent, and the
 * star view starts at a preset score. The submit button sends the score, the text and the id
 * through CommentController. On success the response handler sets an OK result carrying the order
 * id, and the submit listener closes the screen when told the submission succeeded.
 */
package cn.com.galvevio.auto.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.galvevio.auto.controller.CommentController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.StarView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

/** 评论提交页 */
public class CommentActivity extends BaseActivity {
    private String mOrderId;
    private StarView mCommentScore;
    private EditText mCommentText;
    private Button mCommentSubmit;
    /**
     * Starting score given to the star view in initView, so a rating the user never touches is
     * sent as this value.
     */
    private static final float SCORE = 3.5f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        // initData runs before initView so that mOrderId is read before any view is wired to use
        // it.
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.order_comment);

        // 评分
        mCommentScore = (StarView) findViewById(R.id.comment_score);
        mCommentScore.setScore(SCORE);
        mCommentText = (EditText) findViewById(R.id.comment_text);
        mCommentSubmit = (Button) findViewById(R.id.comment_submit);

        setListener();
    }

    private void setListener() {
        mCommentSubmit.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        // The caller must pass a non-empty "order_id" extra; without one the screen is asked to
        // close at once.
        mOrderId = getIntent().getStringExtra("order_id");
        if (StringUtil.isEmpty(mOrderId)) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Cancels any toast still showing so that a validation message does not outlive the
        // screen.
        super.finish();
        ToastUtils.cancelToast();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Only the submit button is registered with this listener, so any other id falls
            // through to the no-op default.
            switch (arg0.getId()) {

                case R.id.comment_submit:
                    submitComment();

                    break;

                default:
                    break;
            }
        }
    };

    private SubmitResponseHandler.OnSubmitListener mOnSubmitListener = new SubmitResponseHandler.OnSubmitListener() {

        @Override
        public void OnSubmit(boolean isSuccess) {
            // A failed submission leaves the screen open for another try; only success closes it.
            if (isSuccess) {
                finish();
            }
        }
    };

    /**
     * Created once with the activity and reused for every submit tap.
     */
    private SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this,
            true, mOnSubmitListener) {
        @Override
        public void onSuccessPostExecute(BaseParser parser) {
            super.onSuccessPostExecute(parser);
            // Hands the order id back to the launching activity with RESULT_OK so it can tell
            // which order was reviewed; the result is delivered when the activity finishes.
            Intent intent = new Intent();
            intent.putExtra("order_id", mOrderId);
            CommentActivity.this.setResult(Activity.RESULT_OK, intent);
        }
    };

    // 提交评论
    private void submitComment() {
        // Empty text only shows a hint toast; no request is sent and no click event is logged.
        if (StringUtil.isEmpty(mCommentText.getText().toString())) {
            ToastUtils.showToast(R.string.comment_empty);

        } else {
            // The score is sent in its string form, for example 3.5 becomes "3.5".
            CommentController.getInstance().requestInsertComment(mOrderId, String.valueOf(mCommentScore.getScore()),
                    mCommentText.getText().toString(), mSubmitResponseHandler);

            // 提交评论点击
            StatisticsUtils.addEvents("auto_wss_myorder_conf_click");
        }
    }
}
