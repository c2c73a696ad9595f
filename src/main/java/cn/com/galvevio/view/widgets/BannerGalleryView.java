/*
 * An auto-scrolling banner. It stacks a CancleInertiaGallery under a PagerControl, and keeps the
 * indicator's page in step with the gallery's selected position. A main-thread Handler sends
 * itself a message every mInterval ms, and each message either moves the gallery one item right or
 * is used up by a recent touch. The chain starts in startAutoScroll(), stops on detach and resumes
 * on reattach if mAutoScroll was set. setNumPages() must come before startAutoScroll(), because
 * that method reads the page count only once.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import cn.com.galvevio.core.util.android.DensityUtil;

/**
 * 自动轮播的横幅：一个CancleInertiaGallery，底部居中一个PagerControl。适配器通常给出极大的数目，
 * 位置对页数取余得到第几页；startAutoScroll后每隔一段时间翻到下一页，手指碰过则跳过一次。
 */
@SuppressWarnings("deprecation")
public class BannerGalleryView extends RelativeLayout {

    private static final int TICK_WHAT = 1;

    private CancleInertiaGallery mImgGallery;
    private PagerControl mPagerControl;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private long mInterval;
    private boolean mAutoScroll;

    /**
     * Each message posts the next one, so a single chain runs until removeMessages cancels it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A touch since the last tick uses up this tick and clears the flag, so the next
            // advance comes a full interval later. With a 3000 ms interval and a touch at 1 s, the
            // tick at 3 s is skipped and the page moves at 6 s.
            if (mImgGallery.isWaitHander()) {
                mImgGallery.setWaitHander(false);
            } else {
                // 模拟右方向键，按Gallery自己的动画翻到下一页
                mImgGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            // The next tick is scheduled whether this one advanced or was skipped.
            sendEmptyMessageDelayed(TICK_WHAT, mInterval);
        }
    };

    public BannerGalleryView(Context context) {
        this(context, null);
    }

    public BannerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImgGallery = new CancleInertiaGallery(context);
        mImgGallery.setFadingEdgeLength(0);
        mImgGallery.setSpacing(0);
        mImgGallery.setUnselectedAlpha(1.0f);
        mImgGallery.setAnimationDuration(500);
        addView(mImgGallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The indicator is created with null attributes, so it takes its default colors and sizes.
        mPagerControl = new PagerControl(context, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = DensityUtil.dip2px(context, 8);
        addView(mPagerControl, params);

        mImgGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The guard avoids a division by zero before any page count is set. With 5 pages,
                // position 1002 maps to page 2.
                if (mPagerControl.getNumPages() != 0) {
                    mPagerControl.setCurrentPage(position % mPagerControl.getNumPages());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The outer listener is read at click time, so it can be set or replaced at any point
        // after construction.
        mImgGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setAdapter(SpinnerAdapter adapter) {
        mImgGallery.setAdapter(adapter);
    }

    /**
     * 页数；只有一页时不能滑动，也不自动轮播。
     */
    public void setNumPages(int numPages) {
        mPagerControl.setNumPages(numPages);
        // Turning off scrolling for a single page also stops fling paging, because
        // CancleInertiaGallery checks the same flag in onFling.
        mImgGallery.setScrollable(numPages > 1);
    }

    /**
     * 每隔interval毫秒翻一页；重复调用只保留一个计时。
     */
    public void startAutoScroll(long interval) {
        // Any pending tick is removed first, so repeated calls never run two chains at once.
        mHandler.removeMessages(TICK_WHAT);
        mInterval = interval;
        // mAutoScroll is kept so that onAttachedToWindow can restart the chain after the view is
        // reattached.
        mAutoScroll = mPagerControl.getNumPages() > 1;
        if (mAutoScroll) {
            mHandler.sendEmptyMessageDelayed(TICK_WHAT, interval);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public CancleInertiaGallery getImggallery() {
        return mImgGallery;
    }

    public PagerControl getPagercontrol() {
        return mPagerControl;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check stops a reattach from starting a second chain while one is still
        // queued.
        if (mAutoScroll && !mHandler.hasMessages(TICK_WHAT)) {
            mHandler.sendEmptyMessageDelayed(TICK_WHAT, mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the ticks, but mAutoScroll is left as is, so scrolling resumes when the
        // view is attached again.
        mHandler.removeMessages(TICK_WHAT);
    }
}
