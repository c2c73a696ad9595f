/*
 * Adds a one-dp top line and a one-dp bottom line, in two divider colors, as extra child views of
 * a RelativeLayout.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;

public class DividerRelativeLayout extends RelativeLayout {
    private static final int DIVIDER = 1;

    public DividerRelativeLayout(Context context) {
        this(context, null);
    }

    public DividerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor, before any inflated children, so it is the first child; with
        // no rules, RelativeLayout places it at the top.
        View view = new View(context);
        view.setBackgroundResource(R.color.divider);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, DIVIDER));
        addView(view, params);
    }

    @Override
    protected void onFinishInflate() {
        // onFinishInflate runs only when the layout is inflated from XML, so a layout built in
        // code gets only the top line. Adding this view after the children makes it the last
        // child.
        super.onFinishInflate();

        View view = new View(getContext());
        view.setBackgroundResource(R.color.divider_bottom);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), DIVIDER));
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(view, params);
    }
}
