/*
 * Scroll-based pull-to-refresh view whose end edge never counts as ready for a pull; each
 * constructor only forwards its arguments to the parent.
 */
package cn.com.galvevio.view.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshDropDownView extends PullToRefreshScrollView {

	public PullToRefreshDropDownView(Context context) {
		super(context);
	}

	public PullToRefreshDropDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshDropDownView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshDropDownView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	/**
	 * Returns false whatever the scroll position, so no pull can begin from the end edge.
	 */
	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}
}
