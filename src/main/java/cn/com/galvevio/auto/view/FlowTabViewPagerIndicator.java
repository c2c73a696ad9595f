/*
 * A horizontally scrolling strip of text tabs, drawn over a grey baseline with a colored underline
 * that slides as a ViewPager scrolls. setTitles rebuilds one TextView per title inside a single
 * LinearLayout. setViewPager then registers a page listener that recolors tabs on selection and
 * moves the underline on scroll. A tab click goes through the pager, whose selection callback
 * resets the tab highlighted before. oldPosition holds the highlighted index, shared by selection,
 * clicks and setCurrentItem.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.core.util.android.DensityUtil;

public class FlowTabViewPagerIndicator extends HorizontalScrollView {
	private static final int COLOR_TEXT_NORMAL = 0xFF2F3031;
	private static final int COLOR_INDICATOR = 0xFFFDD601;
    private static final int UNDER_COLOR_INDICATOR = 0xFFC8C8C8;
	private ViewPager viewPager;
	private LinearLayout mRootView;
	private Paint mPaint = new Paint(), mBottomPaint = new Paint(), mUnderLinePaint = new Paint();
	/**
	 * Decides when the strip itself starts scrolling. setTitles sets it when it is zero and lowers
	 * it when it exceeds the title count, so a larger value from setTabCount is capped at that
	 * count.
	 */
	private int mTabCount;
	private int mIndicatorColor = COLOR_INDICATOR;
	/**
	 * Underline x offset in pixels. scroll sets it and dispatchDraw applies it.
	 */
	private float mTranslationX;
	private int mTabWidth;
	/**
	 * Index of the tab currently in the highlight color. It is reset to 0 whenever the tabs are
	 * rebuilt.
	 */
	private int oldPosition = 0;
	private boolean isMeasure;
	private String[] mTitles;
	private OnPageChangeListener onPageChangeListener;

	public FlowTabViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(mIndicatorColor);
		mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
		mBottomPaint.setColor(0xffe3e3e3);
		mBottomPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
		mUnderLinePaint.setColor(UNDER_COLOR_INDICATOR);
		mUnderLinePaint.setStrokeWidth(1);
		mRootView = new LinearLayout(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mRootView, lp);
		setHorizontalScrollBarEnabled(false);
	}
	
	public FlowTabViewPagerIndicator(Context context) {
		this(context, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}
	
	public void setTitles(String[] titles){
		mTitles = titles;
		if(mTabCount == 0 || mTabCount > titles.length){
			this.mTabCount = titles.length;
		}
		generateIndicators();
	}
	
	public void setTabCount(int tabCount){
		this.mTabCount = tabCount;
	}
	
	public void setIndicatorColor(int indicatorColor) {
		this.mIndicatorColor = indicatorColor;
		mPaint.setColor(indicatorColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the lines sit over the tabs: first a full-width baseline
		// along the bottom edge, then the indicator line.
		super.dispatchDraw(canvas);
		canvas.save();
		canvas.translate(0, getHeight() - DensityUtil.dip2px(getContext(), 0.5f));
		canvas.drawLine(0, 0, getWidth(), 0, mBottomPaint);
		canvas.restore();
		
		canvas.save();
		// The underline uses the first tab's width for every tab, so it is drawn only once at
		// least one tab exists.
		canvas.translate(mTranslationX, getHeight() - DensityUtil.dip2px(getContext(), 1));
		if(mRootView.getChildCount() > 0){
			canvas.drawLine(0, 0, mRootView.getChildAt(0).getWidth(), 0, mPaint);
		}
		canvas.restore();
		
	}

	public void setViewPager(ViewPager viewPager) {
		// The instanceof test also rejects null, so a null pager leaves the strip unbound.
		if(viewPager instanceof ViewPager){
			this.viewPager = viewPager;
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int index) {
					// An index past the tabs returns null, which skips both the recolor and the
					// oldPosition update.
					View v = mRootView.getChildAt(index);
					if(v instanceof TextView){
						TextView tab = (TextView) v;
						tab.setTextColor(mIndicatorColor);
						((TextView) mRootView.getChildAt(oldPosition)).setTextColor(COLOR_TEXT_NORMAL);
						oldPosition = index;
					}
					if(null != onPageChangeListener){
						onPageChangeListener.onPageSelected(index);
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					
					scroll(position, positionOffset);
				}
				
				@Override
				public void onPageScrollStateChanged(int state) { }
			});
			// Highlights the first tab to match oldPosition, which starts at 0.
			View v = mRootView.getChildAt(0);
			if(v instanceof TextView){
				TextView tab = (TextView) v;
				tab.setTextColor(mIndicatorColor);
			}
	    }
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		
		setCurrentItem(initialPosition);
	}

	/**
	 * Needs at least one tab, because every tab is measured by the first tab's width. With 200px
	 * tabs, position 1 and offset 0.5 move the underline to 300px. Once position reaches mTabCount
	 * - 2, the strip scrolls one tab width per page beyond that; with 5 tabs, position 3 scrolls
	 * to 0 and position 4 to 200px.
	 */
	public void scroll(int position, float positionOffset) {
		int tabWidth = mRootView.getChildAt(0).getWidth();
		mTranslationX = (tabWidth * (position + positionOffset));
		
		if (position >= (mTabCount - 2)) {
			if(mTabCount != 1){
				this.scrollTo((int) (tabWidth * ((position - (mTabCount - 2)) + positionOffset)), 0);
			} else {
				this.scrollTo((int) (tabWidth * ((position) + positionOffset)), 0);
			}
		}
		
		invalidate();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Rebuilds the tabs from mTitles. Each tab gets 15dp side padding, 17sp text and its index as
	 * the tag, which the click handler reads back as the page to show.
	 */
	private void generateIndicators(){
        	oldPosition = 0;
        if(isMeasure){
        	isMeasure = false;
        }
		mRootView.removeAllViews();
		int padding = DensityUtil.dip2px(getContext(), 15);
		int count = mTitles.length;
		for(int i = 0; i < count; i++){
			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			tv.setTag(i);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(COLOR_TEXT_NORMAL);
			tv.setText(mTitles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
			tv.setPadding(padding, 0, padding, 0);
			tv.setLayoutParams(lp);
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    int position = (Integer) v.getTag();
				    if(null != viewPager){
				        // Without a bound pager, a click only recolors the tab and does not reset
				        // the old one.
				        viewPager.setCurrentItem(position);
				    }
                    TextView tv = (TextView) v;
                    tv.setTextColor(mIndicatorColor);
				}
			});
			mRootView.addView(tv);
		}
	}

	public interface OnPageChangeListener {
		public void onPageSelected(int position);
	}
	
	/**
	 * 设置页面切换监听器
	 * @param onPageChangeListener
	 */
	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener){
		this.onPageChangeListener = onPageChangeListener;
	}
	
	/**
	 * Resets the old tab's color, then clicks the target tab so the pager moves and the tab is
	 * highlighted. The position must be a valid tab index.
	 */
	public void setCurrentItem(int position){
		((TextView) mRootView.getChildAt(oldPosition)).setTextColor(COLOR_TEXT_NORMAL);
		oldPosition = position;
		mRootView.getChildAt(position).performClick();
	}
}
