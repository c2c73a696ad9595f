/*
 * Passes each window focus change of the popup's content on to one optional listener, which each
 * setter call replaces and which may be null.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root of a popup's content that reports when its window gains or loses focus.
 */
public class PopupContainerView extends FrameLayout {

    private OnWindowFocusChangedListener mOnWindowFocusChangedListener;

    public PopupContainerView(Context context) {
        super(context);
    }

    public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener listener) {
        mOnWindowFocusChangedListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The framework's own focus handling runs before the listener is told.
        super.onWindowFocusChanged(hasWindowFocus);
        if (mOnWindowFocusChangedListener != null) {
            mOnWindowFocusChangedListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public interface OnWindowFocusChangedListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
