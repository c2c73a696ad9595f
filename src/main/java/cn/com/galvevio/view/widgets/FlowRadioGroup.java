/*
 * A LinearLayout that acts as a radio group across nested layouts. Each child added through
 * addView is searched recursively for RadioButtons, and each one found gets a shared listener. A
 * button turning checked calls setCheckedId(), which unchecks the previous button by id, stores
 * the new id and notifies the listener. check() drives the same path from code.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：和RadioGroup一样同一时间只选中一个RadioButton，但RadioButton可以放在任意层的子布局里。
 */
public class FlowRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;

    private boolean mProtectFromCheckedChange;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Unchecks are ignored, and so is anything that happens while the flag is raised, so only a
     * button becoming checked changes the selection.
     */
    private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!mProtectFromCheckedChange && isChecked) {
                setCheckedId(buttonView.getId());
            }
        }
    };

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only views added to this group are scanned. A RadioButton added later inside a nested
        // layout is not tracked.
        attachButtons(child);
    }

    /**
     * 找出view里（含各层子布局）的RadioButton，监听它们的选中。
     */
    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // 已选中的按钮被换了父布局（如加角标）再加回来时不重复回调
            if (button.isChecked() && button.getId() != mCheckedId) {
                setCheckedId(button.getId());
            }
            // This replaces any checked-change listener the button already had.
            button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中id对应的RadioButton，已选中时不重复回调；View.NO_ID清除选中。
     */
    public void check(int id) {
        // Asking again for the id already checked does nothing and sends no callback. NO_ID passes
        // through so it can clear the selection.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (id != View.NO_ID) {
            // Checking the button fires the child listener, which already calls setCheckedId(id).
            // The test below then finds the ids equal and skips a second callback.
            setCheckedStateForView(id, true);
        }
        // Example: check(NO_ID) while 5 is checked leads to setCheckedId(NO_ID), which unchecks 5
        // and reports NO_ID.
        if (id != mCheckedId) {
            setCheckedId(id);
        }
    }

    private void setCheckedId(int id) {
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            // The flag is held only around the uncheck, so the shared child listener ignores
            // callbacks during it.
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedId, false);
            mProtectFromCheckedChange = false;
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int id, boolean checked) {
        // findViewById searches the whole subtree and returns the first match. If that view is not
        // a CompoundButton, nothing changes.
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }
}
