/*
 * Shows a full-width comment reply box with a text field, a send button and a cancel button. Each
 * showing clears the field and toggles the soft keyboard from a new thread. When the keyboard
 * hides, the window dismisses itself, so the box stays open only while the keyboard is up. Send
 * hands the current text to the registered OnSendClickListener without closing the window, while
 * cancel closes it.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.listener.SoftKeyBoardListener;
import cn.com.galvevio.auto.trial.R;

/**
 * 评论回复
 */
public class CommentPopupWindow extends CustomPopupWindow {

	private EditText mContent;
	private TextView mSend;
	private TextView mCancel;

	public CommentPopupWindow(Context context){
		super(context);
	}

	@Override
	protected View getRootView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.comment_popup_window, null);
		return v;
	}
	
	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	protected void initView(View rootView) {
		mWindow.setTouchable(true);
		// The interceptor returns false, so every touch still reaches the window's normal touch
		// handling.
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Focusable is needed for the EditText to take focus and receive keyboard input.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// 软键盘弹出时调整窗口大小，避免覆盖该View
		mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		mSend = (TextView)rootView.findViewById(R.id.send);
		mCancel = (TextView)rootView.findViewById(R.id.cancel);
		mContent = (EditText)rootView.findViewById(R.id.content);
	}
	
	@Override
	protected void preShow() {
		super.preShow();
		// 窗口显示时，编辑框为空
		mContent.setText("");
		// 异步弹出软键盘
		new Thread(){
			public void run() {
				super.run();
				// toggleSoftInput flips the keyboard's current state, so the keyboard opens here
				// only if it was hidden when this runs.
				InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			};
		}.start();
	}
	
	@Override
	protected void setListener() {
		// The keyboard listener is attached to whichever activity the application object reports
		// as current, and any keyboard hide closes this window.
		SoftKeyBoardListener.setListener(AutoApplication.getAutoApplication().getCurrentActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
			}
			
			@Override
			public void keyBoardHide(int height) {
				dismiss();
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.send:
					// Sending does not dismiss the window; the text may be empty, and with no
					// listener set the send button does nothing.
					if(mOnSendClickListener!=null){
						mOnSendClickListener.onSendClick(mContent.getText().toString());
					}
					break;

				case R.id.cancel:
					dismiss();
					break;
				}	
			}
		};
		mSend.setOnClickListener(listener);
		mCancel.setOnClickListener(listener);
	}
	
	/**
	 * Stays null until setOnSendClickListener is called.
	 */
	private OnSendClickListener mOnSendClickListener;
	
	public void setOnSendClickListener(OnSendClickListener onSendClickListener){
		mOnSendClickListener = onSendClickListener;
	}

	// 发送按钮点击接口
	public interface OnSendClickListener {
		public void onSendClick(String text);
	}
}
