/*
 * Full-screen picker for a deposit coupon: a coupon list with a rules header row, a "no coupon"
 * check box and a confirm button. The chosen coupon is kept in mCouponItem and mirrored into
 * CouponListAdapter, which marks the selected row. Checking the box hides that mark without
 * forgetting the choice. Confirm reports null when the box is checked and the chosen coupon
 * otherwise, then closes the window. The root layout sits inside a PopupContainerView, whose
 * window-focus callbacks switch the open and close animation on and off.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.CouponListAdapter;
import cn.com.galvevio.auto.data.CouponItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.view.PopupContainerView;

import java.util.List;

/**
 * 订金优惠券
 */
public class CouponPopupWindow extends CustomPopupWindow {

	private ImageView mExitBtn;
	private ListView mCouponListView;
	private TextView mCouponRule;
	private CheckBox mCouponSelect;
	private Button mCouponConfirm;
	private CouponListAdapter mCouponListAdapter;
	private PopupContainerView mPopupContainerView;
	
	/**
	 * The current choice. It is null until a row is picked or setCouponItem is called, and it is
	 * kept even while the no-coupon box is checked.
	 */
	private CouponItem mCouponItem;
	private List<CouponItem> mCouponList;

	public CouponPopupWindow(Context context){
		super(context);
	}
	
	/**
	 * The list must be stored before setCouponAdapter builds the adapter from it. Java runs field
	 * initializers after super(context) returns, so the listener fields that setListener hands out
	 * are non-null at this call.
	 */
	public CouponPopupWindow(Context context, List<CouponItem> couponList){
		super(context);
		this.mCouponList=couponList;
		setListener();
		setCouponAdapter();
	}
	
	/**
	 * Updates both the field and the adapter, so the confirm result and the marked row stay in
	 * step.
	 */
	public void setCouponItem(CouponItem item){
		mCouponItem = item;
		mCouponListAdapter.setCouponItem(item);
	}

	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		mWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	protected View getRootView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.coupon_popup_window, null);
		// Wrapping the inflated layout exposes window focus changes, which setListener uses to
		// toggle the animation.
		mPopupContainerView =new PopupContainerView(mContext);
		mPopupContainerView.addView(view);
		return mPopupContainerView;
	}
	
	@Override
	protected void initView(View rootView) {
		mExitBtn = (ImageView)rootView.findViewById(R.id.exit_btn);
		mCouponListView = (ListView)rootView.findViewById(R.id.coupon_list);
		mCouponListView.setDividerHeight(0);
		mCouponSelect = (CheckBox)rootView.findViewById(R.id.coupon_select);
		mCouponConfirm = (Button)rootView.findViewById(R.id.coupon_confirm);
		
		// The rules link sits in a header row, so it scrolls with the list and shifts every coupon
		// row's position by the header count.
		LinearLayout headerView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.coupon_header_view, null);
		mCouponRule=(TextView)headerView.findViewById(R.id.coupon_rule);
		mCouponListView.addHeaderView(headerView);
	}
	
	@Override
	protected void setListener(){
		mExitBtn.setOnClickListener(mOnClickListener);	
		mCouponRule.setOnClickListener(mOnClickListener);
		mCouponListView.setOnItemClickListener(mOnItemClickListener);
		mCouponSelect.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mCouponConfirm.setOnClickListener(mOnClickListener);
		mPopupContainerView.setOnWindowFocusChangedListener(new PopupContainerView.OnWindowFocusChangedListener() {
			@Override
			public void onWindowFocusChanged(boolean hasWindowFocus) {
				// The animation is enabled only while the window has focus, through
				// setAnimationEnabled in the base class.
				setAnimationEnabled(hasWindowFocus);
			}
		});
	}
	
	private void setCouponAdapter(){
		mCouponListAdapter = new CouponListAdapter(mContext, mCouponList);
		mCouponListView.setAdapter(mCouponListAdapter);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exit_btn:
				dismiss();
				break;
			case R.id.coupon_rule:
				// Opens the coupon rules page in the in-app browser, using the URL held by the
				// application object.
				IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page),
						AutoApplication.getAutoApplication().getCouponUrl());
				break;
			case R.id.coupon_confirm:
				if(mOnCouponItemSelectedListener!=null){
					// Example: with the box checked and a coupon chosen, this reports null; with
					// the box unchecked, it reports the chosen coupon, which is still null if no
					// row was picked.
					mOnCouponItemSelectedListener.onCouponItemSelected(mCouponSelect.isChecked()?null:mCouponItem);
				}
				dismiss();	// 确认后退出popup
				break;
			}	
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		// Example: with one header, tapping list position 3 picks mCouponList index 2, while
		// position 0 becomes -1 and returns early.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 忽略header view所占用的位置
			position = position - mCouponListView.getHeaderViewsCount();
			if(position < 0){	// 点击的是header view
				return;
			}
			if(!mCouponList.get(position).equals(mCouponItem)){	// 不是之前已经选择的item，才切换
				// Tapping the coupon that is already chosen skips this call, but the box is still
				// cleared below, and that restores the mark on the coupon through the check
				// listener.
				setCouponItem(mCouponList.get(position));
			}
			mCouponSelect.setChecked(false);	// 点选了某一项时，取消"不使用优惠券"的勾选
		}
	};
	
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// Fires on user taps and also on the setChecked(false) call in the row click handler when
		// the state actually changes. It changes only the adapter's mark and never mCouponItem.
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// 勾选了，则将Adapter中的CouponItem设置为null(不显示选中的那一项)
			mCouponListAdapter.setCouponItem(arg1?null:mCouponItem);
		}
	};

	/**
	 * While this is null, confirm only dismisses the window.
	 */
	private OnCouponItemSelectedListener mOnCouponItemSelectedListener;
	
	public void setOnCouponItemSelectedListener(OnCouponItemSelectedListener onCouponItemSelectedListener){
		mOnCouponItemSelectedListener = onCouponItemSelectedListener;
	}
	
	// 选中某个item监听接口
	public interface OnCouponItemSelectedListener {
		public void onCouponItemSelected(CouponItem coupon);
	}
}
