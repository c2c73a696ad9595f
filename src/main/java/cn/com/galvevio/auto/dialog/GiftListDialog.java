/*
 * A two-button prize dialog. onCreate inflates gift_list_dialog, caches its views and wires the ok
 * and edit views to one shared click handler, which forwards each tap to the optional
 * OnGiftListClickListener as a left or right button click. Callers fill the two text views through
 * setRankAndPrize or setState once the dialog has been created, because the views are only looked
 * up inside onCreate.
 */
package cn.com.galvevio.auto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

public class GiftListDialog extends Dialog {
    
    private TextView mRank;
    private TextView mPrize;
    private View mDivider;
    private TextView mOk;
    private TextView mEdit;

    private OnGiftListClickListener mOnGiftListClickListener;
    
    /**
     * Reads mOnGiftListClickListener at click time, so the listener may be set or replaced before
     * or after the dialog is shown; with none set, taps do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ok:
                    if (null != mOnGiftListClickListener) {
                        mOnGiftListClickListener.onLeftButtonClick(v);
                    }
                    break;
                case R.id.edit:
                    if (null != mOnGiftListClickListener) {
                        mOnGiftListClickListener.onRightButtonClick(v);
                    }
                    break;
            }
        }
    };
    
    public GiftListDialog(Context context) {
        super(context, R.style.sales_list_dialog_style);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().alpha = 0.95f;
        this.setContentView(R.layout.gift_list_dialog);
        initView();
    }
    
    private void initView() {
        mRank = (TextView) findViewById(R.id.rank);
        mPrize = (TextView) findViewById(R.id.prize);
        mDivider = findViewById(R.id.divider);
        mOk = (TextView) findViewById(R.id.ok);
        mEdit = (TextView) findViewById(R.id.edit);
        
        setListener();
    }
    
    private void setListener() {
        mOk.setOnClickListener(mOnClickListener);
        mEdit.setOnClickListener(mOnClickListener);
    }
    
    /**
     * Only the false case writes anything, replacing both lines with the failure and try-again
     * strings; true leaves whatever text is already shown. Calling this before onCreate has run
     * throws NullPointerException, since mRank is still null then.
     */
    public void setState(boolean isExchange) {
        if (!isExchange) {
            mRank.setText(R.string.gift_receive_failure);
            mPrize.setText(R.string.gift_receive_try_again);
        }
    }
    
    public void setRankAndPrize(String rank, String prize) {
        mRank.setText(rank);
        mPrize.setText(prize);
    }
    
    public interface OnGiftListClickListener {
        public void onLeftButtonClick(View view);

        public void onRightButtonClick(View view);
    }

    public void setOnGiftListClickListener(OnGiftListClickListener l) {
        mOnGiftListClickListener = l;
    }
    
}
