/*
 * Popup with year and month wheels, filled from the lists given to the constructor, that reports
 * the chosen wheel positions on confirm. initView finds both wheels and wraps the picker layout in
 * a WheelOptions. initData then loads the items, turns cycling off and sets both wheels to their
 * first entry. setCurrentItems moves the wheels from outside the popup.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.pickerview.WheelOptions;
import cn.com.galvevio.view.pickerview.lib.WheelView;

import java.util.ArrayList;

public class LoanDatePickerPopupWindow extends CustomPopupWindow {

	
	private TextView confirm;
	private TextView cancel;
	
	private LinearLayout optionspicker;
	
    private WheelView yearWheelView;
    private WheelView monthWheelView;
	private WheelOptions mWheelOptions;
	
	private OnLoanDatePickerListener mOnLoanDatePickerListener;
	
	private ArrayList<String> optionsYearItems;
	/**
	 * Holds one month list per year entry: index i holds the months offered for year i.
	 */
	private ArrayList<ArrayList<String>> optionsMonthItems;
	
	
	public LoanDatePickerPopupWindow(Context context,ArrayList<String> items1,ArrayList<ArrayList<String>> items2) {
		super(context);
		this.optionsYearItems = items1;
		this.optionsMonthItems = items2;
		// Expects initView to have already set mWheelOptions and both wheels; otherwise the calls
		// in initData have nothing to work on.
		initData();
	}

	@Override
	protected View getRootView() {
		return LayoutInflater.from(mContext).inflate(R.layout.loan_date_picker_popup_window, null);
	}
	
	@Override
	protected void setWindowLayoutParam() {
		// -1 is the value of LayoutParams.MATCH_PARENT, so the window spans the full width.
		mWindow.setWidth(-1);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
	}
	
	private void initData(){
		mWheelOptions.setPicker(optionsYearItems,optionsMonthItems, true);
		mWheelOptions.setCyclic(false);
		
		yearWheelView.setCurrentItem(0);
		monthWheelView.setCurrentItem(0);
        // 设置字体大小
		mWheelOptions.setTextSize(13f);
	}
	
	@Override
	protected void initView(View contentView) {
		confirm = (TextView)contentView.findViewById(R.id.confirm);
		cancel = (TextView)contentView.findViewById(R.id.cancel);
		
		optionspicker = (LinearLayout)contentView.findViewById(cn.com.galvevio.base.R.id.optionspicker);
		yearWheelView = (WheelView)contentView.findViewById(cn.com.galvevio.base.R.id.options1);
		monthWheelView = (WheelView)contentView.findViewById(cn.com.galvevio.base.R.id.options2);
		
		mWheelOptions = new WheelOptions(optionspicker);
	}
	
	@Override
	protected void setListener() {
		OnClickListener clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirm :
					if(null != mOnLoanDatePickerListener){
						// The values passed are indices into the item lists, not calendar numbers:
						// the second year with the first month gives 1 and 0, and the third entry
						// is forwarded as the day.
						int[] options = mWheelOptions.getCurrentItems();
						mOnLoanDatePickerListener.onLoanDatePicker(options[0],options[1],options[2]);
					}
					// Confirm closes the popup even when no listener is set.
					dismiss();
					break;
				case R.id.cancel :
					dismiss();
					break;

				default:
					break;
				}
			}
		};
		confirm.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}
	
	public void setCurrentItems(int option1m,int option2,int option3){
		mWheelOptions.setCurrentItems(option1m, option2, option3);
	}
	
	
	public void setOnLoanDatePickerListener(OnLoanDatePickerListener l){
		mOnLoanDatePickerListener = l;
	}
	
	public interface OnLoanDatePickerListener{
		public void onLoanDatePicker(int year,int month,int day);
	}
	
	
}
