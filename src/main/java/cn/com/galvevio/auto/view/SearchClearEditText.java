/*
 * Extends ClearEditText with a left search icon that shows while the field is focused or still
 * holds text. A tap on the right compound drawable empties the field, notifies an optional clear
 * listener and drops focus. On each focus change the left icon and cursor are updated first, then
 * an optional focus listener is told. reset empties the hint and text, drops focus and removes the
 * left icon.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.view.widgets.ClearEditText;

public class SearchClearEditText extends ClearEditText {

    /**
     * Bounds are set in the constructor because setCompoundDrawables draws with the drawable's own
     * bounds; without them the icon would not show.
     */
    private Drawable mSearchDrawable;
    private OnSearchFocusChangeListener mOnSearchFocusChangeListener;
    private OnSearchClearChangeListener mOnSearchClearChangeListener;

    public void setOnSearchFocusChangeListener(
            OnSearchFocusChangeListener onFocusChangeListener) {
        mOnSearchFocusChangeListener = onFocusChangeListener;
    }

    public void setOnSearchClearChangeListener(
            OnSearchClearChangeListener onSearchClearChangeListener) {
        mOnSearchClearChangeListener = onSearchClearChangeListener;
    }

    public SearchClearEditText(Context context) {
        this(context, null);
    }

    public SearchClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchClearEditText(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = DensityUtil.dip2px(getContext(), 5);
        // Sets a 5dp gap between the compound icons and the text.
        setCompoundDrawablePadding(padding);
        mSearchDrawable = getResources().getDrawable(R.drawable.auto_search);
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The parent's handling runs first; the left icon, the cursor and the listener are then
        // updated from the new focus state.
        super.onFocusChange(v, hasFocus);
        Drawable left = null;
        if (hasFocus) {
            left = mSearchDrawable;
        } else {
            // Unfocused with text keeps the icon, while unfocused and empty removes it.
            if (getText().length() > 0) {
                left = mSearchDrawable;
            }
        }
        // 使用代码设置该控件left,top,right,bottom处的图标
        setCompoundDrawables(left, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
        // The cursor shows only while the field is focused.
        setCursorVisible(hasFocus);
        if (mOnSearchFocusChangeListener != null) {
            mOnSearchFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isInnerWidth = false;
        // 得到该输入框右侧的图标
        Drawable right = getCompoundDrawables()[2];
        // Only a finger lift while a right compound drawable exists is tested. Downs, moves and
        // taps with no icon fall through to the parent.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is the icon's width just left of the right padding, and vertical
            // position is not checked. With width 600, padding 20 and icon 40, only 540 < x < 580
            // counts.
            isInnerWidth = ((event.getX() > (getWidth() - getPaddingRight() - right.getIntrinsicWidth())) && (event.getX() < ((getWidth() - getPaddingRight()))));
        }
        if (isInnerWidth) {
            setText("");
            if (mOnSearchClearChangeListener != null) {
                mOnSearchClearChangeListener.onSearchClear();
            }
            clearFocus();
            // The listener runs before focus is dropped. Returning true keeps the parent from also
            // handling this lift.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void reset() {
        // Unlike a clear tap, reset also empties the hint, removes the left icon directly and
        // calls no listener.
        setHint("");
        setText("");
        clearFocus();
        setCompoundDrawables(null, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    public interface OnSearchFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface OnSearchClearChangeListener {
        void onSearchClear();
    }
}
