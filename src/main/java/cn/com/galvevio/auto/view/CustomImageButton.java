/*
 * A horizontal LinearLayout that creates its own ImageView and TextView in code, centred, with no
 * layout file. setImage and setText change them by resource id.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Button with an icon left of its text, both centred.
 */
public class CustomImageButton extends LinearLayout {

    private ImageView mImage;
    private TextView mText;

    public CustomImageButton(Context context) {
        this(context, null);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Clickable, so the layout itself receives taps and pressed state, not its two children.
        setClickable(true);
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A 6dp gap between icon and text, converted by screen density and truncated, e.g. 9 px at
        // density 1.5.
        mText.setPadding((int) (6 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    public void setText(int resId) {
        mText.setText(resId);
    }
}
