/*
 * A base dialog with a fixed layout of a content area, an optional hint, up to three buttons and
 * an optional drop-down picker. onCreate inflates dialog_cancel_order_cache and caches every view,
 * so subclasses call super.onCreate before touching any getter; setStyle and setButtonNum then
 * switch areas and button containers between VISIBLE and GONE. The drop-down needs setOptionHint
 * and setOptions before setDropDown(true), and the first tap on it creates an OptionPopupWindow
 * whose chosen item is stored for getOption. Subclasses such as StyleOneDialog and
 * OrderCancelDialog fill texts and listeners through the public getters.
 */
package cn.com.galvevio.auto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.popup.OptionPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;

public class OrderDialog extends Dialog {
    /**
     * These are the accepted values of setStyle. Styles one to three also give the number of
     * visible button containers, and styles four and five hide the button area.
     */
    public static final int DIALOG_STYLE_ONE = 1;
    public static final int DIALOG_STYLE_TWO = 2;
    public static final int DIALOG_STYLE_THREE = 3;
    public static final int DIALOG_STYLE_FOUR = 4;
    public static final int DIALOG_STYLE_FIVE = 5;

    private LinearLayout llytContent;
    private LinearLayout llytButtom;
    private LinearLayout llytBtn1;
    private LinearLayout llytBtn2;
    private LinearLayout llytBtn3;
    private ImageView ivContent;
    private TextView tvContent;
    private TextView tvHint;
    private Button btnLeft;
    private Button btnMiddle;
    private Button btnRight;

    private LinearLayout mDialogLayout;
    private RelativeLayout mDropDownLayout;
    private TextView mDropDownText;
    private ImageView mDropDownArrow;
    /**
     * Holds the option chosen in the popup, or whatever setOption last stored; it stays null until
     * either happens.
     */
    private OptionPopupWindow.Option mOption;

    private String mOptionHint;
    private OptionPopupWindow.Option[] mOptions;

    /**
     * Created lazily on the first drop-down tap and reused afterwards, so its options and width
     * are fixed at that first tap.
     */
    private OptionPopupWindow mOptionPopupWindow;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The layout, its text and its arrow share this handler, so a tap anywhere on the
            // drop-down opens the same popup.
            switch (v.getId()) {
                case R.id.drop_down_layout:
                case R.id.drop_down_text:
                case R.id.drop_down_arrow:
                    if (mOptionPopupWindow == null) {
                        // The popup width is read from the drop-down layout as it is laid out at
                        // this moment, and mOptions is passed as it stands now; later setOptions
                        // calls do not reach an existing popup.
                        mOptionPopupWindow = new OptionPopupWindow(getContext(), mOptions, mDropDownLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                        mOptionPopupWindow.setOnOptionItemClickListener(new OptionPopupWindow.OnOptionItemClickListener() {

                            @Override
                            public void onOptionItemClick(OptionPopupWindow.Option option) {
                                mOption = option;
                                mDropDownText.setText(option.getText());
                                // Switches the text from the hint color set in setDropDown to
                                // black, marking that a real choice has replaced the hint.
                                mDropDownText.setTextColor(getContext().getResources().getColor(cn.com.galvevio.base.R.color.black));
                                mOptionPopupWindow.dismiss();
                            }
                        });
                    }

                    mOptionPopupWindow.showAsDropDown(mDropDownLayout);
                    break;
            }
        }
    };

    /**
     * Each constructor passes the same orderDialogTheme style to Dialog.
     */
    public OrderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.orderDialogTheme);
    }

    public OrderDialog(Context context, int theme) {
        super(context, R.style.orderDialogTheme);
    }

    public OrderDialog(Context context) {
        super(context, R.style.orderDialogTheme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view field stays null until this runs, which happens when the dialog is first
        // shown or created. Before then the getters return null and the setters below throw
        // NullPointerException.
        setContentView(R.layout.dialog_cancel_order_cache);
        llytContent = (LinearLayout) findViewById(R.id.llyt_content);
        llytButtom = (LinearLayout) findViewById(R.id.llyt_buttom);
        llytBtn1 = (LinearLayout) findViewById(R.id.llyt_btn1);
        llytBtn2 = (LinearLayout) findViewById(R.id.llyt_btn2);
        llytBtn3 = (LinearLayout) findViewById(R.id.llyt_btn3);
        ivContent = (ImageView) findViewById(R.id.iv_content);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnMiddle = (Button) findViewById(R.id.btn_middle);
        btnRight = (Button) findViewById(R.id.btn_right);

        mDialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        mDropDownLayout = (RelativeLayout) findViewById(R.id.drop_down_layout);
        mDropDownText = (TextView) findViewById(R.id.drop_down_text);
        mDropDownArrow = (ImageView) findViewById(R.id.drop_down_arrow);
    }
    
    public LinearLayout getDialogLayout() {
        return mDialogLayout;
    }

    public LinearLayout getLlytContent() {
        return llytContent;
    }

    public LinearLayout getLlytButtom() {
        return llytButtom;
    }

    public LinearLayout getLlytBtn1() {
        return llytBtn1;
    }

    public LinearLayout getLlytBtn2() {
        return llytBtn2;
    }

    public LinearLayout getLlytBtn3() {
        return llytBtn3;
    }

    public ImageView getIvContent() {
        return ivContent;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvHint() {
        return tvHint;
    }

    public Button getBtnLeft() {
        return btnLeft;
    }

    public Button getBtnMiddle() {
        return btnMiddle;
    }

    public Button getBtnRight() {
        return btnRight;
    }

    public void setStyle(int style) {

        // Values outside 1 to 5 are ignored and leave the current layout unchanged.
        if (style <= 0 || style >= 6)
            return;
        switch (style) {
            case DIALOG_STYLE_ONE:
                // Styles one to three differ only in the button count passed to setButtonNum; the
                // content area gets the top-rounded background.
                llytContent.setBackgroundResource(R.drawable.dialog_top_two_rounded_orange_bg);
                llytContent.setVisibility(LinearLayout.VISIBLE);
                llytButtom.setVisibility(LinearLayout.VISIBLE);
                ivContent.setVisibility(ImageView.GONE);
                tvContent.setVisibility(TextView.VISIBLE);
                setButtonNum(1);
                break;
            case DIALOG_STYLE_TWO:
                llytContent.setBackgroundResource(R.drawable.dialog_top_two_rounded_orange_bg);
                llytContent.setVisibility(LinearLayout.VISIBLE);
                llytButtom.setVisibility(LinearLayout.VISIBLE);
                ivContent.setVisibility(ImageView.GONE);
                tvContent.setVisibility(TextView.VISIBLE);
                setButtonNum(2);
                break;
            case DIALOG_STYLE_THREE:
                llytContent.setBackgroundResource(R.drawable.dialog_top_two_rounded_orange_bg);
                llytContent.setVisibility(LinearLayout.VISIBLE);
                llytButtom.setVisibility(LinearLayout.VISIBLE);
                ivContent.setVisibility(ImageView.GONE);
                tvContent.setVisibility(TextView.VISIBLE);
                setButtonNum(3);
                break;
            case DIALOG_STYLE_FOUR:
                // Styles four and five hide the whole button row and use the fully rounded
                // background; style five also makes the image view visible.
                llytContent.setBackgroundResource(R.drawable.dialog_rounded_orange_bg);
                llytContent.setVisibility(LinearLayout.VISIBLE);
                llytButtom.setVisibility(LinearLayout.GONE);
                ivContent.setVisibility(ImageView.GONE);
                tvContent.setVisibility(TextView.VISIBLE);
                break;
            case DIALOG_STYLE_FIVE:
                llytContent.setBackgroundResource(R.drawable.dialog_rounded_orange_bg);
                llytContent.setVisibility(LinearLayout.VISIBLE);
                llytButtom.setVisibility(LinearLayout.GONE);
                ivContent.setVisibility(ImageView.VISIBLE);
                tvContent.setVisibility(TextView.VISIBLE);
                break;
        }

    }

    public void setButtonNum(int num) {
        // Accepts 0 to 3, and anything else returns without changes. Example: 2 shows containers
        // one and three and hides two; 0 hides only the outer row and leaves the inner containers
        // as they were.
        if (num <= -1 || num >= 4)
            return;
        switch (num) {
            case 0:
                llytButtom.setVisibility(View.GONE);
                break;
            case 1:
                llytButtom.setVisibility(LinearLayout.VISIBLE);
                llytBtn1.setVisibility(LinearLayout.VISIBLE);
                llytBtn2.setVisibility(LinearLayout.GONE);
                llytBtn3.setVisibility(LinearLayout.GONE);
                break;
            case 2:
                llytButtom.setVisibility(LinearLayout.VISIBLE);
                llytBtn1.setVisibility(LinearLayout.VISIBLE);
                llytBtn2.setVisibility(LinearLayout.GONE);
                llytBtn3.setVisibility(LinearLayout.VISIBLE);
                break;
            case 3:
                llytButtom.setVisibility(LinearLayout.VISIBLE);
                llytBtn1.setVisibility(LinearLayout.VISIBLE);
                llytBtn2.setVisibility(LinearLayout.VISIBLE);
                llytBtn3.setVisibility(LinearLayout.VISIBLE);
                break;
        }
    }
    
    public void setHint(String hintMsg) {
        // Visibility follows StringUtil.isEmpty, so an empty hint collapses the view instead of
        // leaving a blank line; the text is set either way.
        tvHint.setVisibility(StringUtil.isEmpty(hintMsg) ? View.GONE : View.VISIBLE);
        tvHint.setText(hintMsg);
    }
    
    /**
     * Returns the option picked in the drop-down, or null if the user has not chosen one and
     * setOption was not called.
     */
    public OptionPopupWindow.Option getOption() {
        return mOption;
    }

    public void setOption(OptionPopupWindow.Option option) {
        this.mOption = option;
    }

    public void setOptionHint(String optionHint) {
        this.mOptionHint = optionHint;
    }
    
    public void setOptions(OptionPopupWindow.Option[] options) {
        this.mOptions = options;
    }

    /**
     * Reads mOptionHint at call time, so setOptionHint must come first; mOptions is read only
     * later, on the first drop-down tap.
     */
    public void setDropDown(boolean hasDropDown) {
        mDropDownLayout.setVisibility(hasDropDown ? View.VISIBLE : View.GONE);
        // The dialog layout height is 217 dp with the drop-down row and 173 dp without it,
        // converted to pixels by DensityUtil.dip2px and written into the existing layout params.
        int pix = DensityUtil.dip2px(getContext(), hasDropDown ? 217 : 173);
        ViewGroup.LayoutParams params = mDialogLayout.getLayoutParams();
        params.height = pix;
        
        if (hasDropDown) {
            mDropDownText.setText(mOptionHint);
            // The hint starts in the find_search_text color and turns black once an option is
            // picked.
            mDropDownText.setTextColor(getContext().getResources().getColor(R.color.find_search_text));
            setListener();
        }
    }
    
    private void setListener() {
        mDropDownLayout.setOnClickListener(mOnClickListener);
        mDropDownText.setOnClickListener(mOnClickListener);
        mDropDownArrow.setOnClickListener(mOnClickListener);
    }

}
