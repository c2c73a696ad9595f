/*
 * Bottom popup for writing a review with a text box and a star score, shown with the soft keyboard
 * up. preShow resets the text, sets five stars with their caption and opens the keyboard.
 * setListener wires up send, cancel, star taps and a keyboard watcher. Send passes the text, and
 * the text plus the score, to whichever listeners are set, without closing the popup. Cancel, or
 * hiding the keyboard, closes it.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.listener.SoftKeyBoardListener;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.StarView;

public class PraisePopupWindow extends CustomPopupWindow {

	private TextView mSend;
	private TextView mCancel;
	private EditText mContent;
	private StarView mScore;
	private TextView mText;

	private OnSendClickListener mOnSendClickListener;
	private OnPublishClickListener mOnPublishClickListener;

	public PraisePopupWindow(Context context) {
		super(context);
	}

	@Override
	protected View getRootView() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.praise_popup_window, null);
		return rootView;
	}

	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);

	}

	@Override
	protected void initView(View contentView) {
		mWindow.setTouchable(true);
		mWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to the popup's own views.
				return false;
			}
		});

		// Focus and INPUT_METHOD_NEEDED let the EditText take the keyboard, and ADJUST_RESIZE
		// resizes the window for it.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mSend = (TextView) contentView.findViewById(R.id.send);
		mCancel = (TextView) contentView.findViewById(R.id.cancel);
		mContent = (EditText) contentView.findViewById(R.id.content);
		mScore = (StarView) contentView.findViewById(R.id.score);
		mText = (TextView) contentView.findViewById(cn.com.galvevio.base.R.id.text);
	}

	@Override
	protected void preShow() {
		super.preShow();
		// Resetting here makes each showing start with an empty text and five stars instead of the
		// last draft.
		mContent.setText("");
		mScore.setScore(5);
		mText.setText(R.string.auto_praise_five_score);
		// toggleSoftInput flips the keyboard's current state, so it opens the keyboard only if it
		// is hidden at this point.
		new Thread() {
			public void run() {
				super.run();
				InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			};
		}.start();
	}

	@Override
	protected void setListener() {
		// Watches the current activity's keyboard and closes the popup once the keyboard hides, so
		// dismissing the keyboard also ends the review.
		SoftKeyBoardListener
				.setListener(AutoApplication.getAutoApplication().getCurrentActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					@Override
					public void keyBoardShow(int height) {
					}

					@Override
					public void keyBoardHide(int height) {
						dismiss();
					}
				});

		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancel:
					dismiss();
					break;
				case R.id.send:
					if (null != mOnSendClickListener) {
						mOnSendClickListener.onSendClick(mContent.getText().toString());
					}
					// When both listeners are set, both are called. The score goes through
					// String.valueOf, so its text follows the type that getScore returns.
					if (null != mOnPublishClickListener) {
						mOnPublishClickListener.onPublishClick(mContent.getText().toString(), String.valueOf(mScore.getScore()));
					}
					// Send leaves the popup open, and closing it is up to the caller.
					break;
				default:
					break;
				}
			}
		};
		mSend.setOnClickListener(onClickListener);
		mCancel.setOnClickListener(onClickListener);

		StarView.OnStarClickListener onStarClickListener = new StarView.OnStarClickListener() {
			@Override
			public void onStarClick(float score) {
				// The score is truncated, so 3.5 shows the three-star caption; values outside 1 to
				// 5 keep the current caption.
				switch ((int) score) {
				case 1:
					mText.setText(R.string.auto_praise_one_score);
					break;
				case 2:
					mText.setText(R.string.auto_praise_two_score);
					break;
				case 3:
					mText.setText(R.string.auto_praise_three_score);
					break;
				case 4:
					mText.setText(R.string.auto_praise_four_score);
					break;
				case 5:
					mText.setText(R.string.auto_praise_five_score);
					break;
				default:
					break;
				}
			}
		};
		mScore.setOnStarClickListener(onStarClickListener);
	}

	public void setOnSendClickListener(OnSendClickListener l) {
		mOnSendClickListener = l;
	}

	public void setOnPublishClickListener(OnPublishClickListener l) {
		mOnPublishClickListener = l;
	}

	public interface OnSendClickListener {
		public void onSendClick(String content);
	}

	public interface OnPublishClickListener {
		public void onPublishClick(String content, String score);
	}
}
