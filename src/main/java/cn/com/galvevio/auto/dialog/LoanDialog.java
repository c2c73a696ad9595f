/*
 * A result dialog with one confirm button. onCreate inflates loan_dialog and caches an image, a
 * status line and a text line, and the two show overloads display the dialog and then pick a
 * success or failure image and strings. The ok view reports taps to the optional
 * OnLoanClickListener.
 */
package cn.com.galvevio.auto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

public class LoanDialog extends Dialog {

    private ImageView mImg;
    private TextView mStatus;
    private TextView mText;
    private TextView mOk;

    private OnLoanClickListener mOnLoanClickListener;

    /**
     * Only taps on the ok view are forwarded, and only when a listener has been set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ok:
                    if (mOnLoanClickListener != null) {
                        mOnLoanClickListener.onLoanClick(view);
                    }
                    break;
            }
        }
    };

    /**
     * @param context
     */
    public LoanDialog(Context context) {
        super(context, R.style.sales_list_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().alpha = 0.95f;
        this.setContentView(R.layout.loan_dialog);
        initView();
    }

    private void initView() {
        mImg = (ImageView) findViewById(R.id.img);
        mStatus = (TextView) findViewById(R.id.status);
        mText = (TextView) findViewById(cn.com.galvevio.base.R.id.text);
        mOk = (TextView) findViewById(R.id.ok);

        setListener();
    }

    private void setListener() {
        mOk.setOnClickListener(mOnClickListener);
    }

    /**
     * show() runs first because it triggers onCreate on the first call, and setting the image and
     * texts before that would hit null views. Example: show(false) gives ic_loan_failure,
     * loan_status_failure and loan_text_failure.
     */
    public void show(boolean isSuccess) {
        show();

        mImg.setImageResource(isSuccess ? R.drawable.ic_loan_success : R.drawable.ic_loan_failure);
        mStatus.setText(isSuccess ? R.string.loan_status_success : R.string.loan_status_failure);
        mText.setText(isSuccess ? R.string.loan_text_success : R.string.loan_text_failure);
    }

    public void show(boolean isSuccess, String text) {
        show();

        mImg.setImageResource(isSuccess ? R.drawable.ic_loan_success : R.drawable.ic_loan_failure);
        mStatus.setText(isSuccess ? R.string.loan_status_success : R.string.loan_status_failure);
        // A text that StringUtil.isEmpty treats as empty falls back to the default success or
        // failure text, so only a non-empty custom text replaces the default line.
        if (StringUtil.isEmpty(text)) {
            mText.setText(isSuccess ? R.string.loan_text_success : R.string.loan_text_failure);
        } else {
            mText.setText(text);
        }
    }

    public interface OnLoanClickListener {
        public void onLoanClick(View view);
    }

    public void setOnLoanClickListener(OnLoanClickListener l) {
        mOnLoanClickListener = l;
    }

}
