/*
 * An index strip. It builds one equally weighted SwitchItemView per entry in an XML text array,
 * and it takes every touch for itself. On each down or move, findItem() picks the child under the
 * finger along the layout axis. The handler is called only when that child differs from the last
 * one reported. An up or cancel resets the last reported item.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.view.R;

/**
 * 索引条（如字母表）：pinned_item_array1的每一项一个SwitchItemView，按orientation1排成一列或一行。
 * 手指按下或滑过某一项时，把该项交给ItemHander（同一项只交一次，直到滑到别的项）。
 */
public class SwitchGroup extends LinearLayout {

    private ItemHander mItemHander;

    private View mTouchedItem;

    public SwitchGroup(Context context) {
        this(context, null);
    }

    public SwitchGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchGroup);
        // The orientation attribute defaults to vertical when it is missing.
        setOrientation(a.getInt(R.styleable.SwitchGroup_orientation1, VERTICAL));
        CharSequence[] items = a.getTextArray(R.styleable.SwitchGroup_pinned_item_array1);
        a.recycle();
        // Without the array, the group starts with no items and no touch ever finds one.
        if (items != null) {
            boolean vertical = getOrientation() == VERTICAL;
            for (CharSequence item : items) {
                SwitchItemView itemView = new SwitchItemView(context);
                itemView.setText(item.toString());
                // Zero size along the main axis plus a weight of 1 splits the space evenly.
                // Twenty-six items in a 520px column are 20px each.
                addView(itemView, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f)
                        : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            }
        }
    }

    public void setItemHander(ItemHander itemHander) {
        mItemHander = itemHander;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event keeps touches away from the items, so this group's onTouchEvent
        // handles the whole gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            View item = findItem(event.getX(), event.getY());
            // Sliding within 'A' reports it once. Moving to 'B' reports B, and moving back to 'A'
            // reports A again. Over a gap or past the ends, item is null and the last item is
            // kept.
            if (item != null && item != mTouchedItem) {
                mTouchedItem = item;
                if (mItemHander != null) {
                    mItemHander.onClick(item);
                }
            }
            break;
        default:
            // Resetting on up or cancel lets the next press on the same item report it again.
            mTouchedItem = null;
            break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private View findItem(float x, float y) {
        boolean vertical = getOrientation() == VERTICAL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the coordinate along the layout axis is checked. The ranges are half-open, so a
            // pixel on a shared edge belongs to the later item.
            if (vertical ? y >= child.getTop() && y < child.getBottom() : x >= child.getLeft() && x < child.getRight()) {
                return child;
            }
        }
        return null;
    }

    public interface ItemHander {
        void onClick(View item);
    }

    /**
     * 索引条的一项，getText()是它的文字。
     */
    public static class SwitchItemView extends TextView {

        public SwitchItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            setTextColor(0xff666666);
        }
    }
}
