/*
 * A two-button reminder dialog. onCreate inflates sales_list_dialog at 0.95 window alpha, caches
 * the none_remind and mine_know views and routes both to one click handler. That handler forwards
 * none_remind taps as left clicks and mine_know taps as right clicks to the optional
 * OnSalesListClickListener.
 */
package cn.com.galvevio.auto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

public class SalesListDialog extends Dialog {

    private TextView mNoneRemind;
    private TextView mMineKnow;
    
    private OnSalesListClickListener mOnSalesListClickListener;
    
    /**
     * The listener field is read on each tap, so it may be assigned before or after show; without
     * one, taps are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.none_remind:
                    if (mOnSalesListClickListener != null) {
                        mOnSalesListClickListener.onLeftButtonClick(view);
                    }
                    break;
                case R.id.mine_know:
                    if (mOnSalesListClickListener != null) {
                        mOnSalesListClickListener.onRightButtonClick(view);
                    }
                    break;
            }
        }
    };
    
    /**
     * @param context
     */
    public SalesListDialog(Context context) {
        super(context, R.style.sales_list_dialog_style);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window alpha before the content is set, making the whole dialog slightly
        // see-through.
        getWindow().getAttributes().alpha = 0.95f;
        this.setContentView(R.layout.sales_list_dialog);
        initView();
    }
    
    private void initView() {
        mNoneRemind = (TextView) findViewById(R.id.none_remind);
        mMineKnow = (TextView) findViewById(R.id.mine_know);
        
        setListener();
    }
    
    private void setListener() {
        mNoneRemind.setOnClickListener(mOnClickListener);
        mMineKnow.setOnClickListener(mOnClickListener);
    }
    
    /**
     * Left and right refer to the none_remind and mine_know views respectively, as mapped in
     * mOnClickListener.
     */
    public interface OnSalesListClickListener {
        public void onLeftButtonClick(View view);

        public void onRightButtonClick(View view);
    }

    public void setOnSalesListClickListener(OnSalesListClickListener l) {
        mOnSalesListClickListener = l;
    }
    
}
