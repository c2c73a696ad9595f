/*
 * Shows a booking confirmation screen for a car order passed in as a serialized PreviewItem, and
 * lets the user pick a coupon, submit the order or cancel it. onCreate reads the intent data and
 * finds any pre-assigned coupon, binds the views, wires listeners and fills the screen, in that
 * order. The selected coupon is held in couponItem, which the price display, the coupon popup and
 * the create-order request all read. Server replies come back through two SubmitResponseHandler
 * instances. One OrderDialog is reused for the tip, error and cancel prompts, and a weakly-held
 * Handler closes it after a delay and then either opens payment or finishes.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.OrderCancelPreviewController;
import cn.com.galvevio.auto.controller.OrderCreatController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.CouponItem;
import cn.com.galvevio.auto.data.OrderItem;
import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.parser.OrderParser;
import cn.com.galvevio.auto.popup.CouponPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.OrderCodeUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.core.xutils.LogUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class ConfirmOrderActivity extends BaseActivity {
	
    /**
     * What values DismissHandler can receive: MESSAGE_PAY dismisses the dialog and opens payment,
     * MESSAGE_BACK dismisses it and finishes this screen.
     */
    private static final int MESSAGE_PAY = 1;
    private static final int MESSAGE_BACK = 2;
    private static final int ORDER_REMEMBER_NUM = 0;
    /**
     * Delay in milliseconds before a tip or error dialog is closed automatically by
     * DismissHandler.
     */
    private static final int CONFIRM_COMPLETE_SHOW_TIME = 2000;
    
    private ImageView autoImg;
    private TextView autoName;
    private TextView autoDetail;
    private TextView autoParice;
    private RelativeLayout orderPromotionLayout;
    private TextView promotionName;
    private TextView promotionPrice;
    
    private TextView orderNeedPrice;
    private TextView orderNeedPriceLabel;
    private RelativeLayout orderCouponLayout;
    private TextView couponPrice;
    private ImageView couponMoreImg;
    private RelativeLayout rootView;
    
    private RelativeLayout locationLayout;
    private TextView userPhone;
    private TextView orderDate;
    private TextView orderTime;
    private TextView orderAddress;
    private TextView orderPrice;
    
    private Button payOrder;
    /**
     * Order id from the create-order reply; IntentToPayActivity passes it to the payment screen,
     * so it must be set before that runs.
     */
    private String orderId;

    private PreviewItem orderInfo;
	private CouponPopupWindow mCouponPopupWindow;
	private DismissHandler mDismissHandler;
	
	private OrderDialog orderDialog;
	
	/**
	 * Coupon currently applied, or null for none; starts as the assigned coupon found in initData
	 * and changes through the popup.
	 */
	private CouponItem couponItem;
	private Context mContext;
	
	/**
	 * Image options shared by the application, used for every ImageLoader call made here.
	 */
	protected DisplayImageOptions options;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        setListener();
        updateUI();
    }
    /**
     * The "orderInfo" extra must be present, because getAssign_coupon_id is called on it directly.
     * When an assigned coupon id is given, the first coupon in the list with the same
     * user_coupon_id becomes the preselected coupon; if none matches, couponItem stays null.
     */
    private void initData() {
    	orderInfo = (PreviewItem) getIntent().getSerializableExtra("orderInfo");
        mContext =  ConfirmOrderActivity.this;
    	options = AutoApplication.getAutoApplication().getImageOptions();
    	
    	String assignCouponId = orderInfo.getAssign_coupon_id();
		if(!StringUtil.isEmpty(assignCouponId)){
			List<CouponItem> couponList = orderInfo.getCoupon_list();
			if(couponList != null && couponList.size() > 0){
				int size = couponList.size();
				for(int i=0; i<size; i++){
					if(couponList.get(i).getUser_coupon_id().equals(assignCouponId)){
						couponItem = couponList.get(i);
						break;
					}
				}
			}
    	}
    }
    /**
     * navBarLayout, topTitleView and leftButton are not declared in this class, so they come from
     * the superclass; the back arrow opens the same cancel prompt as the hardware back key.
     */
    private void initTopBar() {
    	navBarLayout.setVisibility(View.VISIBLE);
    	topTitleView.setText(getResources().getString(R.string.confirm_order));
    	leftButton.setImageResource(R.drawable.ic_back_arrow);
    	leftButton.setVisibility(View.VISIBLE);
    	leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancleDialog();
			}
		});
    }
    private void initView(){
    	initTopBar();
    	// Every findViewById below depends on this layout having been set first.
    	super.setContentView(R.layout.act_confirm_order);
    	
    	rootView = (RelativeLayout)findViewById(R.id.root_view);
    	autoImg = (ImageView)findViewById(R.id.iv_auto_img);
    	autoName = (TextView)findViewById(R.id.tv_auto_name);
    	autoDetail = (TextView)findViewById(R.id.tv_auto_detail);
    	autoParice = (TextView)findViewById(R.id.auto_parice);
    	
    	orderPromotionLayout = (RelativeLayout)findViewById(R.id.rlty_order_promotion);
    	promotionName = (TextView)findViewById(R.id.tv_promotion_name);
    	promotionPrice = (TextView)findViewById(R.id.tv_promotion_price);
    	
    	orderNeedPrice = (TextView)findViewById(R.id.tv_need_price);
    	// The payable-price row is forced to black, normal-weight text with its own label,
    	// whatever the layout defines.
    	orderNeedPrice.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
    	orderNeedPriceLabel = (TextView)findViewById(R.id.tv_need_price_label);
    	orderNeedPriceLabel.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
    	orderNeedPriceLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    	orderNeedPriceLabel.setText(R.string.order_price_label);
    	
    	
    	orderCouponLayout = (RelativeLayout)findViewById(R.id.rlty_order_coupon);
    	couponPrice = (TextView)findViewById(R.id.tv_coupon_price);
    	couponMoreImg = (ImageView)findViewById(R.id.iv_coupon_more);
    	
    	
    	locationLayout = (RelativeLayout)findViewById(R.id.location_layout);
    	userPhone = (TextView)findViewById(R.id.tv_user_phone);
    	orderDate = (TextView)findViewById(R.id.tv_date);
    	orderTime = (TextView)findViewById(R.id.tv_time);
    	orderAddress = (TextView)findViewById(R.id.tv_address);
    	orderPrice = (TextView)findViewById(R.id.tv_order_price);

    	payOrder = (Button)findViewById(R.id.btn_pay);

    }
    
    /**
     * Fills every view from orderInfo; setText and setPic skip null values, so a missing field
     * leaves the layout's default text in place.
     */
    private void updateUI() {

    	if(orderInfo == null){
    		return;
    	}
    	setPic(autoImg, orderInfo.getCar_img());
    	setText(autoName, orderInfo.getBrand_name());
    	setText(autoDetail, orderInfo.getCar_name());
    	setText(autoParice, String.format(
    			getResources().getString(R.string.order_price_num), orderInfo.getCost()));
	
    	if(!TextUtils.isEmpty(orderInfo.getPreferential_text()) && 
    		!TextUtils.isEmpty(orderInfo.getPreferential_price())){
    		orderPromotionLayout.setVisibility(View.VISIBLE);
    		setText(promotionName, orderInfo.getPreferential_text());
    		setText(promotionPrice, orderInfo.getPreferential_price());
    	}else{
    		orderPromotionLayout.setVisibility(View.GONE);
    	}
    	setText(orderNeedPrice, 
    			String.format(getResources().getString(R.string.order_price_num), orderInfo.getPrice()));
    	
    	setText(userPhone, orderInfo.getMobile());
    	setText(orderDate, orderInfo.getOrder_section_time());
    	setText(orderAddress, orderInfo.getAddress());
    	// With no coupon applied the coupon row is gray: a coupon_count of "0" shows the no-coupon
    	// text, and any other count shows the none-available text. The total is then the plain
    	// price.
    	if(couponItem == null){
        	couponPrice.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.gray));
        	setText(couponPrice, "0".equals(orderInfo.getCoupon_count()) ? 
        			getString(R.string.order_none_coupon) : getString(R.string.order_none_available_coupon));
        	setText(orderPrice, String.format(
        			getResources().getString(R.string.order_price_num), orderInfo.getPrice()));
    	}else{
    		// A preselected coupon also shows the more arrow; setPrice then computes the
    		// discounted total.
    		couponMoreImg.setVisibility(View.VISIBLE);
    		setPrice();
    	}
    	
    	setText(payOrder, getString(R.string.submit_order));

    	// Grow the location row by one step per extra address line
    	locationLayout.post(new Runnable() {
			
			@Override
			public void run() {
				int line = orderAddress.getLineCount() -1;
				int increaseHeight = line * DensityUtil.dip2px(mContext, 13);
				int originHeight = DensityUtil.dip2px(mContext, 44);
				locationLayout.getLayoutParams().height = originHeight + increaseHeight;
				if(orderAddress.getLineCount() > 1){
					orderAddress.setGravity(Gravity.LEFT);
				}
			}
		});
    }
    
    /**
     * Recomputes the coupon row and the total after the coupon changes. The null branch is reached
     * when the popup returns no coupon and shows the not-using-coupon text in black.
     */
    private void setPrice(){
    	if(couponItem == null){
    		couponPrice.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        	setText(couponPrice, getString(R.string.order_not_use_coupon));
        	setText(orderPrice, String.format(
        			getResources().getString(R.string.order_price_num), orderInfo.getPrice()));
    	}else{
    		couponPrice.setTextColor(getResources().getColor(R.color.statistics));
    		String price = orderInfo.getPrice();
    		String coupon = couponItem.getPrice();
    		String spread = "";
    		// The difference is only computed when both strings parse as doubles; otherwise spread
    		// stays empty and is shown as an empty amount.
    		if(StringUtil.isDouble(price) && StringUtil.isDouble(coupon)){
    			DecimalFormat df = new DecimalFormat("0.00");
    			spread = df.format(Double.parseDouble(price) - Double.parseDouble(coupon));
    		}
    		// Example with price "100" and coupon "30", giving spread "70.00": type "0" shows 30
    		// as the discount and 70.00 as the total; any other type shows 70.00 in the coupon row
    		// and 30 as the total.
    		if("0".equals(couponItem.getCoupon_type())){
            	setText(couponPrice, String.format(getResources().getString(R.string.order_preferential_price), coupon));
            	setText(orderPrice, String.format(getString(R.string.order_price_num), spread));
    		}else{
            	setText(couponPrice, String.format(getResources().getString(R.string.order_preferential_price), spread));
            	setText(orderPrice, String.format(getString(R.string.order_price_num), coupon));
    		}
    	}
    }
    
    private void setListener() {
    	payOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCreatOrder();	
				StatisticsUtils.addEvents("auto_wss_order_pay_click");
			}
		});
    	
    	// The coupon row gets a click listener only when there is at least one coupon, so an empty
    	// list leaves it inert.
    	if(orderInfo.getCoupon_list() != null && orderInfo.getCoupon_list().size() > 0){
        	orderCouponLayout.setOnClickListener(mOnClickListener);
    	}
    	
    }

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
            case R.id.rlty_order_coupon:
                    // The popup is built once and kept; later taps only refresh its selection and
                    // show it again.
                    if (mCouponPopupWindow == null) {
                        mCouponPopupWindow = new CouponPopupWindow(mContext, orderInfo.getCoupon_list());
                        mCouponPopupWindow.setWindow(getWindow());
                        mCouponPopupWindow.setOnCouponItemSelectedListener(new CouponPopupWindow.OnCouponItemSelectedListener() {
							@Override
							public void onCouponItemSelected(CouponItem item) {
								// Compares by reference, so picking the coupon that is already
								// selected does not recompute the price.
								if(couponItem != item){
									couponItem = item;
									setPrice();
								}
							}
						});
                    }
                    // Passes the current selection each time so the popup reflects the coupon
                    // chosen last, including one preselected in initData.
                    mCouponPopupWindow.setCouponItem(couponItem);
                    mCouponPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;

           default:
               break;
            }
        }
    };

	private SubmitResponseHandler<OrderParser> mOrderCreatSubmitResponseHandler = new SubmitResponseHandler<OrderParser>(this){
		
		@Override
		public void onSuccessPostExecute(OrderParser response) {
			super.onSuccessPostExecute(response);
			// Acts only when the reply carries an order id. orderId is stored before onOrderNum
			// because that may go straight to IntentToPayActivity, which reads it; EventBus
			// subscribers are then told the new id.
			if(response.getOrderItem() != null
					&& response.getOrderItem().getOrderId() != null){
				orderId = response.getOrderItem().getOrderId();
				onOrderNum(response.getOrderItem());
				EventBus.getDefault().post(new OrderMessageEvent(orderId));
			}
		}
		
		@Override
		public void onFailurePostExecute(String failureMsg) {
			super.onFailurePostExecute(failureMsg);
			// An empty failure message shows nothing here beyond what the superclass does.
			if(!TextUtils.isEmpty(failureMsg)){
				showErrorDialog(failureMsg);
			}
		}
	};
    
	private SubmitResponseHandler<BaseParser> mOrderCreatCancelResponseHandler = new SubmitResponseHandler<BaseParser>(this){
		
		@Override
		public void onSuccessPostExecute(BaseParser response) {
			super.onSuccessPostExecute(response);
			// A successful cancel closes this screen.
			ConfirmOrderActivity.this.finish();
		}
		@Override
		public void onFailurePostExecute(String failureMsg) {
			super.onFailurePostExecute(failureMsg);
			if(!TextUtils.isEmpty(failureMsg)){
				showErrorDialog(failureMsg);
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open dialog, otherwise opens the cancel prompt; it is always
		// consumed, so back never finishes the screen by itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (orderDialog != null && orderDialog.isShowing()) {
				orderDialog.dismiss();
				return true;
			} else {
				showCancleDialog();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setPic(ImageView imageView, String logoUrl) {
		if (logoUrl != null && imageView != null) {
				ImageLoader.getInstance().displayImage(logoUrl, imageView, options);
		}
	}
	
	private void setText(TextView textView, String text){
		if (text != null && textView != null) {
			textView.setText(text);
		}	
	}
	
	/**
	 * Static and holding the activity weakly, so a delayed message still queued does not keep a
	 * finished activity alive; if it has been collected, the message is ignored.
	 */
	static class DismissHandler extends Handler {
		private WeakReference<ConfirmOrderActivity> mConfirmOrderActivity;
		
		public DismissHandler(ConfirmOrderActivity activity) {
			mConfirmOrderActivity = new WeakReference<ConfirmOrderActivity>(activity); 
		}


		@Override
		public void handleMessage(Message msg) {
			ConfirmOrderActivity activity = mConfirmOrderActivity.get();
			if(activity != null){
				// orderDialog has already been created by the show method that sent this message.
				activity.orderDialog.dismiss();
				switch(msg.what){
					case MESSAGE_PAY:
						activity.IntentToPayActivity();
						break;
					case MESSAGE_BACK:
						activity.finish();
					default: 
						break;
				}
			}
		}
	}
	/**
	 * Without a tip the user goes to payment at once; with a tip it is shown first, and payment
	 * opens on OK or after the auto-close delay.
	 */
	protected void onOrderNum(OrderItem order) {
		String tip = order.getTip();
		if(StringUtil.isEmpty(tip)){
			IntentToPayActivity();
		}else{
			showOrderNumDialog(tip);
		}
	}
	/**
	 * Removing a pending MESSAGE_PAY keeps the OK button and the timer from both opening payment.
	 * This screen finishes before the payment screen is started with orderId.
	 */
	private void IntentToPayActivity() {
		if (mDismissHandler != null) {
			mDismissHandler.removeMessages(MESSAGE_PAY);
		}
		if (orderDialog != null && orderDialog.isShowing()) {
			orderDialog.dismiss();
		}
		finish();
		IntentUtils.intentToPayOrderAct(mContext, orderId);	
	}
	/**
	 * OrderCodeUtils returns 0 when it has no message for the code, and then no dialog is shown.
	 */
	protected void onError(int code) {
		LogUtils.i("code:" + code);
		int resourceId = OrderCodeUtils.getMessageByCode(code);
		if(resourceId != 0){
			String str = getResources().getString(resourceId);
			if (str != null && str.length() > 0) {
				showErrorDialog(str);
			}
		}	
	}
	
	/**
	 * Lazily creates the one dialog that every prompt reuses; each show method resets its style,
	 * text and listeners.
	 */
	private OrderDialog getOrderDialog() {
		if (orderDialog == null) {
			orderDialog = new OrderDialog(mContext);
		}
		return orderDialog;
	}
	/**
	 * The tip dialog cannot be dismissed by back or an outside touch, so it ends only through OK
	 * or the delayed MESSAGE_PAY.
	 */
	private void showOrderNumDialog(final String str) {
		orderDialog = getOrderDialog();
		orderDialog.show();
		orderDialog.setStyle(4);
		orderDialog.setCancelable(false);
		orderDialog.setCanceledOnTouchOutside(false);
		orderDialog.getTvContent().setText(str);
		orderDialog.getBtnLeft().setText(R.string.ok);
		orderDialog.getBtnLeft().setTextColor(mContext.getResources().getColorStateList(R.color.statistics));
		orderDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentToPayActivity();						
			}
		});
		
		if (mDismissHandler == null) {
			mDismissHandler = new DismissHandler(this);			
		} 
		mDismissHandler.sendEmptyMessageDelayed(MESSAGE_PAY, CONFIRM_COMPLETE_SHOW_TIME);
	}
	
	/**
	 * Unlike the tip dialog this one stays cancelable. The delayed MESSAGE_BACK still finishes the
	 * screen after two seconds even if OK already dismissed the dialog.
	 */
	private void showErrorDialog(String str) {
		orderDialog = getOrderDialog();
		orderDialog.show();
		orderDialog.setStyle(4);
		orderDialog.getTvContent().setText(str);
		orderDialog.getBtnLeft().setText(R.string.ok);
		orderDialog.getBtnLeft().setTextColor(mContext.getResources().getColorStateList(R.color.statistics));
		
		orderDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderDialog.dismiss();
			}
		});
		
		if (mDismissHandler == null) {
			mDismissHandler = new DismissHandler(this);			
		} 
		mDismissHandler.sendEmptyMessageDelayed(MESSAGE_BACK, CONFIRM_COMPLETE_SHOW_TIME);
	}
	
	/**
	 * Style 2 uses both buttons: the left one requests cancellation and the right one keeps the
	 * user on the screen; opening the prompt is also logged as a statistics event.
	 */
	private void showCancleDialog() {
		orderDialog = getOrderDialog();
		orderDialog.show();
		orderDialog.setStyle(2);
		orderDialog.getTvContent().setText(R.string.cancle_booking_order_content);
		orderDialog.getBtnLeft().setText(R.string.cancle_booking_order);
		orderDialog.getBtnLeft().setTextColor(mContext.getResources().getColorStateList(cn.com.galvevio.base.R.color.black));
		orderDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCancleOrder();
				orderDialog.dismiss();						
			}
		});
		orderDialog.getBtnRight().setText(R.string.continue_booking_order);
		orderDialog.getBtnRight().setTextColor(mContext.getResources().getColorStateList(R.color.statistics));
		
		orderDialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderDialog.dismiss();
			}
		});
		StatisticsUtils.addEvents("auto_wss_order_back_click");
	}
	/**
	 * The cancel request runs through mOrderCreatCancelResponseHandler, so the screen finishes
	 * only after the server confirms.
	 */
	protected void requestCancleOrder() {
		OrderCancelPreviewController.getInstance().requestOrderCancelPreview(mOrderCreatCancelResponseHandler);
	}
	/**
	 * With a coupon applied, its user_coupon_id is sent with the request; otherwise the request
	 * carries no coupon.
	 */
	private void requestCreatOrder() {
		if(couponItem == null){
			OrderCreatController.getInstance().requestOrderCreat(mOrderCreatSubmitResponseHandler);
		}else{
			OrderCreatController.getInstance().requestOrderCreat(couponItem.getUser_coupon_id(), mOrderCreatSubmitResponseHandler);	
		}
	}
}
