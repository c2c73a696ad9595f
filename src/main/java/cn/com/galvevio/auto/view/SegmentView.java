/*
 * A two-option switch. Selection is marked with setSelected on the left and right text views, and
 * switching plays a 300ms slide of a thumb over half the parent width. A click on the unselected,
 * enabled side deselects the current side and starts its thumb's animation. Its listener then
 * selects the other side, updates position and calls segmentListener. During a slide neither side
 * is selected, so more clicks do nothing until it ends. switchToLeft runs the same slide but
 * reports through OnSwitchToLeftListener. The enable flags never leave both sides disabled.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

public class SegmentView extends RelativeLayout {
    private TextView leftTextView;
    private TextView rightTextView;
    /**
     * Each thumb is visible only while its slide runs; its listener hides it again at the end.
     */
    private TextView leftThumb;
    private TextView rightThumb;
    private TranslateAnimation leftAnimation;
    private TranslateAnimation rightAnimation;
    private boolean leftSegmentEnabale;
    private boolean rightSegmentEnabale;

    /**
     * 0 while left is selected and 1 for right. It is set only when a slide ends or a select
     * method succeeds.
     */
    private int position;
    // 动画监听器
    private Animation.AnimationListener leftAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            leftThumb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        // The left thumb's slide ends with right selected and position 1. segmentListener hears of
        // the switch only now, about 300ms after the click.
        @Override
        public void onAnimationEnd(Animation animation) {
            leftThumb.setVisibility(View.GONE);
            rightTextView.setSelected(true);
            position = 1;

            if (segmentListener != null) {
                segmentListener.onRightSegmentViewClick(rightTextView);
            }
        }
    };

    private Animation.AnimationListener rightAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            rightThumb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        // Mirror of the left end handler: left becomes selected, position becomes 0 and the
        // left-click callback runs.
        @Override
        public void onAnimationEnd(Animation animation) {
            rightThumb.setVisibility(View.GONE);
            leftTextView.setSelected(true);
            position = 0;

            if (segmentListener != null) {
                segmentListener.onLeftSegmentViewClick(leftTextView);
            }
        }
    };

    private onSegmentViewClickListener segmentListener;

    private TranslateAnimation rightSwitchAnimation;
    private Animation.AnimationListener rightSwitchAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            rightThumb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        // Same end state as rightAnimationListener, but the switch is reported through
        // onSwitchToLeftListener and segmentListener is not called.
        @Override
        public void onAnimationEnd(Animation animation) {
            rightThumb.setVisibility(View.GONE);
            leftTextView.setSelected(true);
            position = 0;

            if (onSwitchToLeftListener != null) {
                onSwitchToLeftListener.onSwitchToLeft();
            }
        }
    };
    private OnSwitchToLeftListener onSwitchToLeftListener;

    public interface OnSwitchToLeftListener {
        void onSwitchToLeft();
    }

    public interface onSegmentViewClickListener {
        void onLeftSegmentViewClick(View view);

        void onRightSegmentViewClick(View view);
    }

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.segment_view, this, true);
        initView();
    }

    private void initView() {
        leftTextView = (TextView) findViewById(R.id.left_view);
        rightTextView = (TextView) findViewById(R.id.right_view);

        leftThumb = (TextView) findViewById(R.id.left_thumb);
        rightThumb = (TextView) findViewById(R.id.right_thumb);

        // Moves the thumb right by half its parent's width over 300ms, for example 0 to 200px in a
        // 400px-wide parent. The thumb is hidden when the slide ends.
        leftAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        leftAnimation.setDuration(300);
        leftAnimation.setAnimationListener(leftAnimationListener);

        // Mirror of leftAnimation: it moves the right thumb half the parent width to the left.
        rightAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        rightAnimation.setDuration(300);
        rightAnimation.setAnimationListener(rightAnimationListener);

        // Same motion as rightAnimation but a separate object, so switchToLeft can attach its own
        // end listener.
        rightSwitchAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -0.5f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        rightSwitchAnimation.setDuration(300);
        rightSwitchAnimation.setAnimationListener(rightSwitchAnimationListener);

        // Starting state: left selected and both sides enabled.
        leftTextView.setSelected(true);
        position = 0;
        leftSegmentEnabale = true;
        rightSegmentEnabale = true;

        leftTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When enabled, a click while right is selected starts the slide, and a
                        // click while left is selected or a slide runs does nothing. When disabled,
                        // the listener is called directly and the selection does not change.
                        if(leftSegmentEnabale){
                        if (rightTextView.isSelected())
                        {
                            rightTextView.setSelected(false);
                            rightThumb.setAnimation(rightAnimation);
                            rightThumb.startAnimation(rightAnimation);
                        }
                        }
                        else{
                            if (segmentListener != null) {
                                segmentListener.onLeftSegmentViewClick(leftTextView);
                            }
                        }
                    }
                }
        );

        rightTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the left handler. When enabled, only a click while left is selected
                // starts the slide. When disabled, segmentListener is called at once and the
                // selection stays.
                if(rightSegmentEnabale){
                
                if (leftTextView.isSelected())
                {
                    leftTextView.setSelected(false);
                    leftThumb.setAnimation(leftAnimation);
                    leftThumb.startAnimation(leftAnimation);
                }
                }
                else{
                    if (segmentListener != null) {
                        segmentListener.onRightSegmentViewClick(rightTextView);
                    }
                }
            }
        });
    }

    @SuppressWarnings("unused")
	private void setSegmentTextSize(int size)
    {
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 选中左面按钮
     */
    public void setLeftSegmentSelect()
    {
        // Selects left at once, with no animation and no listener call. Does nothing while left is
        // disabled.
        if(leftSegmentEnabale){
        leftTextView.setSelected(true);
        rightTextView.setSelected(false);
        position = 0;
        }
    }

    /**
     * 选中右面按钮
     */
    public void setRightSegmentSelect()
    {
        // Mirror of setLeftSegmentSelect: it has no effect while right is disabled.
        if(rightSegmentEnabale){
            leftTextView.setSelected(false);
            rightTextView.setSelected(true);
            position = 1;
        }
    }

    /**
     * 设置两个按钮的文本
     * @param text
     * @param position
     */
    public void setSegmentText(CharSequence text, int position)
    {
        // Positions other than 0 and 1 change nothing.
        if (position == 0) {
            leftTextView.setText(text);
        }
        if (position == 1) {
            rightTextView.setText(text);
        }
    }

    /**
     * 设置左边按钮文本
     * @param text
     */
    public void setLeftSegmentText(CharSequence text) {
        leftTextView.setText(text);
    }

    /**
     * 设置右边按钮文本
     * @param text
     */
    public void setRightSegmentText(CharSequence text) {
        rightTextView.setText(text);
    }

    /**
     * 设置左侧按钮点击事件是否可用
     * @param enabale
     */
    public void setLeftSegmentEnabale(boolean enabale) {
        // Acts only on a real change. Disabling left forces right enabled first, so
        // setRightSegmentSelect then succeeds and the selection moves right. Enabling left leaves
        // the selection as it is.
        if (leftSegmentEnabale != enabale) {
            leftSegmentEnabale = enabale;
            if (enabale == false) {
                rightSegmentEnabale = true;
                setRightSegmentSelect();
            }
        }
    }

    /**
     * 设置右侧按钮点击事件是否可用
     * @param enabale
     */
    public void setRightSegmentEnabale(boolean enabale) {
        // Mirror of setLeftSegmentEnabale: disabling right re-enables left and selects it. Because
        // each disable re-enables the other side, at most one side is ever disabled.
        if (rightSegmentEnabale != enabale) {
            rightSegmentEnabale = enabale;
            if (enabale == false) {
                leftSegmentEnabale = true;
                setLeftSegmentSelect();
            }
        }
    }

    public void switchToLeft()
    {
        // Slides like a left click only while right is selected, so it does nothing when left is
        // selected or a slide runs. It ignores the enabled flags and reports through onSwitchToLeft.
        if (rightTextView.isSelected())
        {
            rightTextView.setSelected(false);
            rightThumb.setAnimation(rightSwitchAnimation);
            rightThumb.startAnimation(rightSwitchAnimation);
        }
    }

    /**
     * The listener is called when a click slide ends, and directly when a disabled side is
     * clicked.
     */
    public void setOnSegmentViewClickListener(onSegmentViewClickListener listener)
    {
        segmentListener = listener;
    }

    public void setOnSwitchToLeftListener(OnSwitchToLeftListener listener) {
        onSwitchToLeftListener = listener;
    }
}
