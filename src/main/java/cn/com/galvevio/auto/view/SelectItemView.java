/*
 * Builds its row in code: an icon, a name with side padding, and a value text that takes the
 * remaining width and is right-aligned. Setters write straight into these three child views, and
 * the row itself is clickable.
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
 * A settings-like row: icon, name, and a value text on the right that may wrap to several lines.
 */
public class SelectItemView extends LinearLayout {

    private ImageView mImage;
    private TextView mName;
    private TextView mText;

    public SelectItemView(Context context) {
        this(context, null);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // 12 dp turned into pixels and truncated, e.g. 24 pixels at density 2.0; the row gets no
        // vertical padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mName.setPadding(padding, 0, padding, 0);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the value text all the space left after the icon and the
        // name, so a long value wraps instead of pushing the name aside.
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    public void setName(int resId) {
        mName.setText(resId);
    }

    public void setNameColor(int color) {
        mName.setTextColor(color);
    }

    public TextView getNameView() {
        return mName;
    }

    /**
     * Shows text as the value of the row named by nameResId.
     */
    public void setText(String text, int nameResId) {
        // Both setText overloads set the name and the value together.
        mName.setText(nameResId);
        mText.setText(text);
    }

    public void setText(String text, String name) {
        mName.setText(name);
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setDescription(String description) {
        // Writes the same view as setText, so it replaces the value text and leaves the name as it
        // is.
        mText.setText(description);
    }

    /**
     * Lines of the value text, once it is laid out.
     */
    public int getLineCount() {
        // TextView reports 0 here until its text layout has been built.
        return mText.getLineCount();
    }
}
