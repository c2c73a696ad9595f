/*
 * Compound view that inflates a layout holding an underlined label field and a prompt TextView.
 * The field methods pass straight through to the UnderlineLabelEditText, and the prompt methods
 * set its text or visibility. Both child views are looked up once in init, right after inflation,
 * so every setter depends on the layout providing the ids prompt_edit_text and prompt_text with
 * these types.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

public class UnderlineLabelPromptEditText extends RelativeLayout {

	private UnderlineLabelEditText mUnderlineLabelEditText;
	private TextView mPromptText;

	public UnderlineLabelPromptEditText(Context context) {
		this(context, null);
	}

	public UnderlineLabelPromptEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With attachToRoot true the layout's views become children of this view, so findViewById
		// in init can find them.
		LayoutInflater.from(context).inflate(R.layout.prompt_label_edit_view, this, true);
		init();
	}

	private void init() {
		mUnderlineLabelEditText = (UnderlineLabelEditText) findViewById(R.id.prompt_edit_text);
		mPromptText = (TextView) findViewById(R.id.prompt_text);

	}

	public void setLabel(String label) {
		mUnderlineLabelEditText.setLabel(label);
	}

	public void setLabel(int resId) {
		mUnderlineLabelEditText.setLabel(resId);
	}

	public String getEditText() {
		return mUnderlineLabelEditText.getEditText();
	}

	public void setText(String text) {
		mUnderlineLabelEditText.setText(text);
	}

	public void setText(int resId) {
		mUnderlineLabelEditText.setText(resId);
	}

	public void setUnderlineColor(int color) {
		mUnderlineLabelEditText.setUnderlineColor(color);
	}

	public void setEditEnabled(boolean enabled) {
		mUnderlineLabelEditText.setEditEnabled(enabled);
	}

	public void setEditTextColor(int color) {
		mUnderlineLabelEditText.setEditTextColor(color);
	}

	public void setMaxLength(int maxLength) {
		mUnderlineLabelEditText.setMaxLength(maxLength);
	}

	public void setPromptText(String promptText) {
		mPromptText.setText(promptText);
	}

	public void setPromptText(int resId) {
		mPromptText.setText(resId);
	}

	public void setPromptVisibility(boolean visibility) {
		// Hiding uses INVISIBLE rather than GONE, so the prompt keeps its space and the layout
		// does not shift when it is toggled.
		mPromptText.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
	}
}
