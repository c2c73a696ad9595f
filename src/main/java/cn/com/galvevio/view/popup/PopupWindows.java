/*
 * A base class for popup windows. It wraps a PopupWindow whose dismiss() is overridden, so an
 * optional listener can veto any close before the real dismiss runs. On each show call, preShow()
 * reapplies the size from setWindowLayoutParam() along with the touch and focus flags, then the
 * window is placed below or above the anchor. Subclasses supply the content view once and may
 * override the size. All other public methods forward to the wrapped window.
 */
package cn.com.galvevio.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口的基类。构造时取子类getRootViewLayout()的View作内容；每次弹出前preShow()按
 * setWindowLayoutParam()设置大小，点窗口外或按返回键关闭。
 * 设置了OnInterceptDismissListener时，每次关闭（包括点外部、返回键）先问它，它返回true则不关闭。
 */
public abstract class PopupWindows {

    protected Context mContext;

    protected PopupWindow mWindow;

    private OnInterceptDismissListener mOnInterceptDismissListener;

    public PopupWindows(Context context) {
        mContext = context;
        // The override is on the window object itself, so closes started by this class and closes
        // started by the framework both pass the veto check. The listener field is read at close
        // time, so a listener set after construction still applies.
        mWindow = new PopupWindow(context) {
            @Override
            public void dismiss() {
                if (mOnInterceptDismissListener != null && mOnInterceptDismissListener.onInterceptDismiss()) {
                    return;
                }
                super.dismiss();
            }
        };
        // This runs inside the base constructor, before any subclass field initializers, so a
        // subclass's getRootViewLayout() must not depend on its own fields already being set.
        mWindow.setContentView(getRootViewLayout());
    }

    /**
     * 窗口的内容，构造时调用一次。
     */
    protected abstract View getRootViewLayout();

    /**
     * 窗口大小，默认包住内容。
     */
    protected void setWindowLayoutParam() {
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 弹出前调用：设置大小，可获得焦点，点外部关闭。
     */
    protected void preShow() {
        setWindowLayoutParam();
        // A transparent drawable gives the window a background without painting over the content's
        // own look.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    /**
     * 在anchor的上方（Up）或下方（Down）弹出，左边与anchor对齐，再偏移xOff、yOff。
     */
    public void show(View anchor, DirectionEnum direction, int xOff, int yOff) {
        preShow();
        // Down returns early and lets showAsDropDown place the window under the anchor; only the
        // Up case needs the manual measuring below.
        if (direction == DirectionEnum.Down) {
            mWindow.showAsDropDown(anchor, xOff, yOff);
            return;
        }
        View content = mWindow.getContentView();
        // The content is measured with no limits to get its natural height before it is shown. For
        // example, with the anchor top at screen y 800, a content height of 200 and yOff 0, the
        // window top lands at 600, so its bottom edge meets the anchor's top.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xOff,
                location[1] - content.getMeasuredHeight() + yOff);
    }

    /**
     * 在anchor的下方弹出。
     */
    public void show(View anchor) {
        show(anchor, DirectionEnum.Down, 0, 0);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void setOnInterceptDismissListener(OnInterceptDismissListener listener) {
        mOnInterceptDismissListener = listener;
    }

    /**
     * 弹出方向
     */
    public enum DirectionEnum {
        Up, Down
    }

    public interface OnInterceptDismissListener {
        /**
         * @return true则这次不关闭窗口
         */
        boolean onInterceptDismiss();
    }
}
