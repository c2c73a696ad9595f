/*
 * Dropdown that shows a vertical white list of text options built in code and passes the tapped
 * Option to a listener. The options constructor fills the root layout made by getRootViewLayout
 * with one row per option. The size fields then feed setWindowLayoutParam. The popup opens below
 * an anchor view through showAsDropDown.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.base.R;
import cn.com.galvevio.view.popup.PopupWindows;

public class OptionPopupWindow extends PopupWindows {

	private LinearLayout mRootView;

	/**
	 * Each row's click handler reads this array by index, so it must not shrink after the rows are
	 * built.
	 */
	private Option[] mOptions;

	private OnOptionItemClickListener mOnOptionItemClickListener;
	
	private int mWidth;
	
	private int mHeight;

	public OptionPopupWindow(Context context) {
		super(context);
	}

	public OptionPopupWindow(Context context, Option[] options) {
		super(context);
		mOptions = options;
		initView();
		// Both sizes default to wrapping content, and the four-argument constructor overwrites
		// them after this runs.
		mWidth = LayoutParams.WRAP_CONTENT;
		mHeight = LayoutParams.WRAP_CONTENT;
	}

	public OptionPopupWindow(Context context, Option[] options, int width,
			int height) {
		this(context, options);
		mWidth = width;
		mHeight = height;
	}

	public void setOnOptionItemClickListener(
			OnOptionItemClickListener l) {
		mOnOptionItemClickListener = l;
	}
	
	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(mWidth);
		mWindow.setHeight(mHeight);
	}

	@Override
	protected View getRootViewLayout() {
		mRootView = new LinearLayout(mContext);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		mRootView.setBackgroundResource(R.color.white);
		return mRootView;
	}

	private void initView() {
		// Null or empty options leave the root layout without rows.
		if (null == mOptions || 0 == mOptions.length)
			return;
		final int len = mOptions.length;
		int textColor = mContext.getResources().getColor(R.color.black);
		int textHeight = mContext.getResources().getDimensionPixelSize(cn.com.galvevio.auto.trial.R.dimen.item_height);
		int dividerColor = mContext.getResources().getColor(cn.com.galvevio.auto.trial.R.color.divider);
		int dividerHeight = mContext.getResources().getDimensionPixelSize(cn.com.galvevio.auto.trial.R.dimen.divider);
		// Each option adds a centered 13sp row of item_height followed by a divider, so three
		// options make six children, the last of them a divider.
		for (int i = 0; i < len; i++) {
			TextView textView = new TextView(mContext);
			textView.setText(mOptions[i].getText());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			textView.setTextColor(textColor);
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, textHeight);
			mRootView.addView(textView, params);
			// Copying the index into a final local gives each click handler its own index.
			final int position = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click does not close the popup; closing it is left to the listener.
					if (null != mOnOptionItemClickListener) {
						mOnOptionItemClickListener.onOptionItemClick(mOptions[position]);
					}
				}
			});
			
			View dividerView = new View(mContext);
			dividerView.setBackgroundColor(dividerColor);
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
			mRootView.addView(dividerView, dividerParams);
		}
	}
	
	public void showAsDropDown(View anchor) {
		preShow();
		mWindow.showAsDropDown(anchor);
	}

	public static interface OnOptionItemClickListener {
		public void onOptionItemClick(Option option);
	}

	/**
	 * The text is shown on the row, and the value travels with the Option to the listener.
	 */
	public static class Option {
		private String text;
		private String value;

		public Option() {
			super();
		}

		public Option(String text, String value) {
			super();
			this.text = text;
			this.value = value;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

}
