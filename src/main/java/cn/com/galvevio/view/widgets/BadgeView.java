/*
 * A badge shown over another view. The constructor styles itself as an 8dp red dot that starts
 * hidden. It then moves the target into a new FrameLayout that takes the target's old slot in its
 * parent, and adds itself as the container's top child. Later calls to the position and margin
 * setters rebuild the badge's FrameLayout params through applyLayoutParams(), which picks a
 * gravity and margins from the stored fields.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * 角标（红点或未读数）：把target换成一个FrameLayout，target和角标都放在里面，角标按位置和边距
 * 贴在target上。默认隐藏，show()显示、hide()隐藏；没有文字时是一个小红点。
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_CENTER_LEFT = 6;
    public static final int POSITION_CENTER_RIGHT = 7;

    private int mBadgePosition = POSITION_TOP_RIGHT;
    private int mBadgeMarginH;
    private int mBadgeMarginV;

    public BadgeView(Context context, View target) {
        super(context);
        // The view is an 8dp square. The 10dp corner radius is more than half that side, so the
        // background draws fully round.
        int dot = DensityUtil.dip2px(context, 8);
        // Both margins start at 5dp. The public setters take raw px values.
        mBadgeMarginH = mBadgeMarginV = DensityUtil.dip2px(context, 5);
        setWidth(dot);
        setHeight(dot);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffff3b30);
        background.setCornerRadius(DensityUtil.dip2px(context, 10));
        setBackground(background);
        // The badge starts hidden; callers must call show() to make it appear.
        setVisibility(GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // 角标可以用负边距伸出target之外
        container.setClipChildren(false);
        container.setClipToPadding(false);
        if (parent != null) {
            // The container reuses the target's index and layout params, so the siblings keep
            // their order and the slot keeps its size and weight.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // A view can have only one parent, so the target must leave its old parent before it
            // is added to the container.
            parent.removeView(target);
            // The old parent must also stop clipping, or a badge pushed past the container's edge
            // by negative margins would be cut off there.
            parent.setClipChildren(false);
            parent.addView(container, index, params);
        }
        // The target fills the container, so the container's size comes only from the params it
        // took over from the target.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it draws on top of it.
        container.addView(this);
        applyLayoutParams();
    }

    /**
     * 按当前的位置和边距重新摆放角标。
     */
    public void applyLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any value without its own case goes to default and is placed top-right. That includes
        // POSITION_TOP_RIGHT (2) and unknown values such as 0 or 9, which get a top margin of
        // mBadgeMarginV and a right margin of mBadgeMarginH.
        switch (mBadgePosition) {
        case POSITION_TOP_LEFT:
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.setMargins(mBadgeMarginH, mBadgeMarginV, 0, 0);
            break;
        case POSITION_BOTTOM_LEFT:
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.setMargins(mBadgeMarginH, 0, 0, mBadgeMarginV);
            break;
        case POSITION_BOTTOM_RIGHT:
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.setMargins(0, 0, mBadgeMarginH, mBadgeMarginV);
            break;
        // Centered badges get no margins, so the margin setters have no effect in this position.
        case POSITION_CENTER:
            params.gravity = Gravity.CENTER;
            break;
        case POSITION_CENTER_LEFT:
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            params.setMargins(mBadgeMarginH, 0, 0, 0);
            break;
        case POSITION_CENTER_RIGHT:
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.setMargins(0, 0, mBadgeMarginH, 0);
            break;
        default:
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.setMargins(0, mBadgeMarginV, mBadgeMarginH, 0);
            break;
        }
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 角标的位置，POSITION_*之一。
     */
    public void setBadgePosition(int position) {
        mBadgePosition = position;
        applyLayoutParams();
    }

    /**
     * 角标到target边缘的水平和竖直距离都设为margin（px）。
     */
    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin);
    }

    /**
     * New margins take effect at once, because applyLayoutParams() replaces the badge's layout
     * params.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        mBadgeMarginH = horizontal;
        mBadgeMarginV = vertical;
        applyLayoutParams();
    }
}
