/*
 * A two-button confirmation dialog built on OrderDialog's layout. The constructors only store
 * content, hint, button texts, colors, listeners and optional drop-down options, and onCreate
 * applies them after the parent has inflated and found its views. When a non-empty option array is
 * given, the dialog also shows OrderDialog's drop-down so the user can pick one option, which
 * callers read back through getOption.
 */
package cn.com.galvevio.auto.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.galvevio.auto.popup.OptionPopupWindow;

public class OrderCancelDialog extends OrderDialog {

    private String mContent;
    private String mLeftText;
    private String mRightText;
    /**
     * Colors are ARGB ints handed straight to setTextColor; constructors that take no color leave
     * them at 0, which is fully transparent.
     */
    private int mLeftTextColor;
    private int mRightTextColor;
    private View.OnClickListener mOnLeftClickListener;
    private View.OnClickListener mOnRightClickListener;
    private String mHint;
    private String mOptionHint;
    private OptionPopupWindow.Option[] mOptions;

    public OrderCancelDialog(Context context) {
        super(context);
    }

    public OrderCancelDialog(Context context, String content, String leftText, String rightText, int leftTextColor, int rightTextColor) {
        super(context);
        this.mContent = content;
        this.mLeftText = leftText;
        this.mRightText = rightText;
        this.mLeftTextColor = leftTextColor;
        this.mRightTextColor = rightTextColor;
    }

    public OrderCancelDialog(Context context, String content, String leftText, String rightText, int leftTextColor, int rightTextColor, View.OnClickListener onLeftClickListener,
            View.OnClickListener onRightClickListener) {
        super(context);
        this.mContent = content;
        this.mLeftText = leftText;
        this.mRightText = rightText;
        this.mLeftTextColor = leftTextColor;
        this.mRightTextColor = rightTextColor;
        this.mOnLeftClickListener = onLeftClickListener;
        this.mOnRightClickListener = onRightClickListener;
    }
    
    public OrderCancelDialog(Context context, String content, String optionHint, OptionPopupWindow.Option[] options, String leftText, String rightText, int leftTextColor, int rightTextColor,
            View.OnClickListener onLeftClickListener, View.OnClickListener onRightClickListener) {
        // Chains to the eight-argument constructor so content, buttons and listeners are stored in
        // one place before the option fields are added.
        this(context, content, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener, onRightClickListener);
        this.mOptionHint = optionHint;
        this.mOptions = options;
    }

    public OrderCancelDialog(Context context, String content, String hint, String leftText, String rightText, int leftTextColor, int rightTextColor, View.OnClickListener onLeftClickListener,
            View.OnClickListener onRightClickListener) {
        this(context, content, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener, onRightClickListener);
        this.mHint = hint;
    }
    
    public OrderCancelDialog(Context context, String content, String hint, String optionHint, OptionPopupWindow.Option[] options, String leftText, String rightText, int leftTextColor, int rightTextColor,
            View.OnClickListener onLeftClickListener, View.OnClickListener onRightClickListener) {
        // Goes through the option constructor and then the base one, so every field including hint
        // and options ends up set.
        this(context, content, optionHint, options, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener, onRightClickListener);
        this.mHint = hint;
    }

    /**
     * Takes effect only if called before the dialog is first shown, because init binds the
     * listener once in onCreate and never reads this field again.
     */
    public void setOnLeftClickListener(View.OnClickListener mOnLeftClickListener) {
        this.mOnLeftClickListener = mOnLeftClickListener;
    }

    public void setOnRightClickListener(View.OnClickListener mOnRightClickListener) {
        this.mOnRightClickListener = mOnRightClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it inflates the layout and assigns the views that
        // init reaches through getBtnLeft, getTvContent and the other getters.
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Style two hides the middle button container, giving a two-button layout.
        setStyle(OrderDialog.DIALOG_STYLE_TWO);
        getTvContent().setText(mContent);
        setHint(mHint);
        getBtnLeft().setText(mLeftText);
        getBtnLeft().setTextColor(mLeftTextColor);
        getBtnLeft().setOnClickListener(mOnLeftClickListener);
        getBtnRight().setText(mRightText);
        getBtnRight().setTextColor(mRightTextColor);
        getBtnRight().setOnClickListener(mOnRightClickListener);
        if (mOptions != null && mOptions.length > 0) {
            // setOptionHint has to come before setDropDown(true), which copies the hint into the
            // drop-down text at that moment; a null or empty array skips the drop-down entirely.
            setOptionHint(mOptionHint);
            setOptions(mOptions);
            setDropDown(true);
        }
    }

}
