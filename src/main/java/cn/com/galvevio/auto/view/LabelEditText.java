/*
 * Combines a label TextView and an EditText from the label_edit_view layout, inflated into this
 * view. Its setters forward to one or the other.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

public class LabelEditText extends RelativeLayout{
	private TextView mLabel;
	private EditText mEdit;
	
	public LabelEditText(Context context) {
		this(context, null);
	}
	
	public LabelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.label_edit_view, this, true);
		init();
	}
	
	protected void init() {
		mLabel = (TextView) findViewById(R.id.label_text);
		mEdit = (EditText) findViewById(R.id.edit_text);
	}
	
	public void setLabel(String label) {
		mLabel.setText(label);
	}
	
	public void setLabel(int resId) {
		mLabel.setText(resId);
	}
	
	public String getEditText() {
		return mEdit.getText().toString();
	}
	
	public void setText(String text) {
		// Empty text is ignored and leaves the field as it was; otherwise the cursor moves after
		// the last character.
		if (!StringUtil.isEmpty(text)) {
			mEdit.setText(text);
			mEdit.setSelection(text.length());
		}
	}
	
	public void setText(int resId) {
		setText(getContext().getString(resId));
	}
	
	public void setEditEnabled(boolean enabled) {
		mEdit.setEnabled(enabled);
	}
	
	public void setEditTextColor(int color) {
		mEdit.setTextColor(color);
	}
	
	/**
	 * A negative value leaves the filters untouched. Any other value replaces all existing input
	 * filters with a single length limit, so 0 blocks all typing.
	 */
	public void setMaxLength(int maxLength){
		if(maxLength>-1){
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(maxLength);
			mEdit.setFilters(filters);
		}
	}
	
}
