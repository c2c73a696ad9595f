/*
 * Collects a trial-drive booking for one car: a price package from a grid, a time from a nested
 * TimePopupWindow, a location from a separate activity, and agreement through a protocol checkbox.
 * setAutoItem fills in the car image, name and price grid. The choices are held in mPriceItem,
 * mTime and mLocationItem through their setters or click handlers. The confirm button runs tryCar,
 * which checks the choices in a fixed order and calls OnTryCarClickListener only when all of them
 * are present.
 */
package cn.com.galvevio.auto.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.PriceAdapter;
import cn.com.galvevio.auto.data.AutoItem;
import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.FocusImageView;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.List;

public class TryCarPopupWindow extends CustomPopupWindow {
	/**
	 * Request code passed when the location activity is launched.
	 */
	private static final int LOCATION = 1;
	private AutoItem mAutoItem;// 当前车型
	private String mTime;// 选择的时间
	private LocationItem mLocationItem;// 选择的地点
	private AutoItem.PriceItem mPriceItem;// 选择的价格
	private List<AutoItem.PriceItem> mPriceList;// 价格列表
	private TryCarPopupWindow.OnTryCarClickListener mOnTryCarClickListener;// 确认点击监听器
	private FocusImageView mCarImage;// 车的图片
	private ImageView quit;// 退出按钮
	private TextView mCarName;// 车名
	private GridView mPriceGridView;// 价格列表
	private RelativeLayout mTimeLayout, mLocationLayout;// 时间和地点
	private TextView mTryTimeText, mLocationText;// 试驾时间和地点
	private CheckBox mTryProtocol;
	private Button mTryCar;// 确认试驾
	private PriceAdapter mPriceAdapter;// 价格的适配器
	private TimePopupWindow mTimePopupWindow;// 时间的popup弹出窗口

	public TryCarPopupWindow(Context context) {
		super(context);
	}


	@Override
	protected View getRootView() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.try_car_popup_window, null);

		return rootView;
	}

	@Override
	protected void setWindowLayoutParam() {
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// The corner radius dimension is read in pixels and converted to dp before it reaches
		// setCornerRadiiDP, and the same value is used for all four corners.
		int radius = DensityUtil.px2dip(mContext,
				mContext.getResources().getDimensionPixelSize(R.dimen.auto_detail_guess_radius));
		mCarImage = (FocusImageView) view.findViewById(R.id.car_image);
		mCarImage.setCornerRadiiDP(radius, radius, radius, radius);
		quit = (ImageView) view.findViewById(R.id.popup_quit);
		mCarName = (TextView) view.findViewById(R.id.car_name);
		mPriceGridView = (GridView) view.findViewById(R.id.price_grid_view);
		mTimeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
		mTryTimeText = (TextView) view.findViewById(R.id.try_time_text);
		mLocationLayout = (RelativeLayout) view.findViewById(R.id.location_layout);
		mLocationText = (TextView) view.findViewById(R.id.location_text);
		mTryProtocol = (CheckBox) view.findViewById(R.id.try_protocol);
		mTryCar = (Button) view.findViewById(R.id.try_car);
	}

	/**
	 * Uses the views found in initView, so it must be called after initView. Only the first image
	 * is shown, and the price grid gets an adapter only when the car has at least one price.
	 */
	public void setAutoItem(AutoItem autoItem) {
		mAutoItem = autoItem;

		if (autoItem.getImg() != null && autoItem.getImg().size() > 0) {// 只取第一张
			mCarImage.setData(autoItem.getImg().get(0));
		}
		mCarName.setText(autoItem.getCar_name());
		mPriceList = autoItem.getPrice();
		if (mPriceList != null && mPriceList.size() > 0) {
			mPriceAdapter = new PriceAdapter(mContext, mPriceList);
			mPriceGridView.setAdapter(mPriceAdapter);
			// A single price is marked as selected in the grid and the adapter. mPriceItem is set
			// only by setPrice or a grid tap, so tryCar still sees no price until one of those
			// runs.
			if (mPriceList.size() == 1) {
				mPriceGridView.setSelection(0);
				mPriceAdapter.setSelection(0);
			}
		}

	}

	public void setPrice(AutoItem.PriceItem price) {
		mPriceItem = price;

		// Needs the adapter and list from setAutoItem. A price not in mPriceList gives index -1 to
		// the adapter.
		mPriceAdapter.setSelection(mPriceList.indexOf(price));
	}

	public AutoItem.PriceItem getPrice() {
		return mPriceItem;
	}

	public void setTime(String time) {
		mTime = time;
		mTryTimeText.setText(time);
	}

	public String getTime() {
		return mTime;
	}

	public void setCheck(boolean isChecked) {
		mTryProtocol.setChecked(isChecked);
	}

	public boolean getCheck() {
		return mTryProtocol.isChecked();
	}

	public void setLocation(LocationItem location) {
		mLocationItem = location;
		// location must not be null, since its name is read at once.
		mLocationText.setText(location.getName());
	}

	@Override
	protected void setListener() {
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.location_layout:
					// The cast requires this window to be built with an Activity context, which
					// then launches the location screen with request code LOCATION.
					IntentUtils.intentToLocationAct((Activity) mContext, LOCATION);
					StatisticsUtils.addEvents("auto_wss_car_order_addr");
					break;
				case R.id.time_layout:
					showTimePopupWindow();
					StatisticsUtils.addEvents("auto_wss_car_order_time");
					break;
				case R.id.try_car:
					tryCar();
					break;
				case R.id.popup_quit:// 退出按钮
					dismiss();
					StatisticsUtils.addEvents("auto_wss_car_order_close");
					break;
				default:
					break;
				}
			}
		};
		quit.setOnClickListener(onClickListener);

		mTimeLayout.setOnClickListener(onClickListener);
		mLocationLayout.setOnClickListener(onClickListener);
		mTryCar.setOnClickListener(onClickListener);
		// 取价格
		mPriceGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is updated only when the selection changes, while mPriceItem is
				// refreshed on every tap.
				if (mPriceAdapter.getSelection() != position) {
					mPriceAdapter.setSelection(position);
				}
				mPriceItem = mPriceList.get(position);
				StatisticsUtils.addEvents("auto_wss_car_order_package");
			}
		});

	}

	/**
	 * 显示时间弹出窗口
	 */
	private void showTimePopupWindow() {
		// Without a parent view neither window can be shown, so the tap does nothing.
		if (mParent != null) {
			if (mTimePopupWindow == null) {
				// Created once and then reused. The car id is taken from mAutoItem when the window
				// is first created, so setAutoItem must have run before the first time tap.
				mTimePopupWindow = new TimePopupWindow(mContext, mAutoItem.getCar_id());
				mTimePopupWindow.setWindow(mParentWindow);
				mTimePopupWindow
				.setOnTimeItemClickListener(new TimePopupWindow.OnTimeItemClickListener() {
					@Override
					public void onTimeItemClick(String time) {
						// Picking a time reopens this window at the bottom of the same parent and
						// shows the chosen time.
						showAtLocation(mParent,
								Gravity.BOTTOM, 0, 0);
						setTime(time);
					}

				});
			}
			// This window is dismissed first, and the time listener above reopens it after a pick.
			dismiss();
			mTimePopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
		}
	}

	private void tryCar() {
		// Checks run in order: price, time (null or empty), location, then protocol. The first
		// failing check shows its toast and stops, and if no listener is set, a complete booking
		// does nothing.
		if (mPriceItem == null) {
			ToastUtils.showToast(R.string.price_empty);
		} else if (mTime == null || "".equals(mTime)) {
			ToastUtils.showToast(R.string.time_empty);
		} else if (mLocationItem == null) {
			ToastUtils.showToast(R.string.location_empty);
		} else if (!mTryProtocol.isChecked()) {
			ToastUtils.showToast(R.string.need_agree_protocol);
		} else if (mOnTryCarClickListener != null) {
			mOnTryCarClickListener.onTryCarClick(mPriceItem, mTime,
					mLocationItem);
		}
	}

	public void setOnTryCarClickListener(
			TryCarPopupWindow.OnTryCarClickListener listener) {
		mOnTryCarClickListener = listener;
	}

	public static interface OnTryCarClickListener {
		public void onTryCarClick(AutoItem.PriceItem priceItem, String time, LocationItem locationItem);
	}

}
