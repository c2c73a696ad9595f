/*
 * A single-button message dialog on OrderDialog's layout. The constructors store content, an
 * optional hint, button text, color and listener, and onCreate applies them with style one after
 * the parent has inflated its views.
 */
package cn.com.galvevio.auto.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class StyleOneDialog extends OrderDialog {

    private String mContent;
    private String mLeftText;
    private int mLeftTextColor;
    private View.OnClickListener mOnLeftClickListener;
    private String mHint;

    public StyleOneDialog(Context context) {
        super(context);
    }

    /**
     * Without a listener argument, init calls setOnClickListener(null) on the left button, so
     * unless setOnLeftClickListener runs before show, tapping it does nothing.
     */
    public StyleOneDialog(Context context, String content, String leftText, int leftTextColor) {
        super(context);
        this.mContent = content;
        this.mLeftText = leftText;
        this.mLeftTextColor = leftTextColor;
    }

    public StyleOneDialog(Context context, String content, String leftText, int leftTextColor, View.OnClickListener onLeftClickListener) {
        super(context);
        this.mContent = content;
        this.mLeftText = leftText;
        this.mLeftTextColor = leftTextColor;
        this.mOnLeftClickListener = onLeftClickListener;
    }

    public StyleOneDialog(Context context, String content, String hint, String leftText, int leftTextColor, View.OnClickListener onLeftClickListener) {
        this(context, content, leftText, leftTextColor, onLeftClickListener);
        this.mHint = hint;
    }

    public void setOnLeftClickListener(View.OnClickListener mOnLeftClickListener) {
        this.mOnLeftClickListener = mOnLeftClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must follow super.onCreate, which assigns the views it uses.
        init();
    }

    private void init() {
        // Style one shows only the first button container, so only the left button is configured
        // here.
        setStyle(OrderDialog.DIALOG_STYLE_ONE);
        getTvContent().setText(mContent);
        setHint(mHint);
        getBtnLeft().setText(mLeftText);
        getBtnLeft().setTextColor(mLeftTextColor);
        getBtnLeft().setOnClickListener(mOnLeftClickListener);
    }

}
