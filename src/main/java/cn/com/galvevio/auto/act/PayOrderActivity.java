/*
 * Shows a pending order's payment screen. It loads the order by the id passed in the intent, shows
 * its details with a countdown of seconds left, and lets the user pick one of two payment ways and
 * pay. The Handler, with this activity as its Callback, runs the once-a-second countdown and
 * brings the AliPayUtils result from a worker thread back to the main thread; the WXPayUtils
 * result arrives instead as a WXPayEvent over EventBus. Both success paths go through completePay,
 * which stops the countdown, shows a completion dialog and after two seconds opens the order
 * detail screen. The flags isComplete and timeOff decide where finish navigates, and isLocked
 * blocks keys while the completion dialog shows.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.OrderPayInfoController;
import cn.com.galvevio.auto.controller.UnifiedorderController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.data.OrderPayItem;
import cn.com.galvevio.auto.data.PayResult;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.eventbus.event.WXPayEvent;
import cn.com.galvevio.auto.parser.OrderPayParser;
import cn.com.galvevio.auto.parser.UnifiedorderParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AliPayUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.WXPayUtils;
import cn.com.galvevio.core.xutils.LogUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 支付订单
 * 
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener, Handler.Callback{
    /**
     * Message id for countdown ticks; it differs from HANDLER_MSG_ALIPAY so handleMessage can tell
     * the two apart.
     */
    private static final int HANDLER_MSG_TIME_TIPS = 101;
    /**
     * Delay in milliseconds between ticks, so timeLast counts whole seconds.
     */
    private static final int TIME_TIPS_REFRESH_TIME = 1000;
    /**
     * Milliseconds the completion dialog stays up before the order detail screen opens.
     */
    private static final int PAY_COMPLETE_SHOW_TIME = 2 * 1000;
    /** 支付宝支付 */
    private static final int PAY_ALIPAY = 1;
    /** 微信支付 */
    private static final int PAY_WECHAT = 2;

    
    /**
     * Message id whose obj carries the result string returned by AliPayUtils.pay on the worker
     * thread.
     */
    private static final int HANDLER_MSG_ALIPAY = 110;

    private TextView timeTip;
    //商品
    private ImageView autoImg;
    private TextView autoName;
    private TextView autoDetail;
    private TextView autoParice;
    //优惠券
    private RelativeLayout orderPromotionLayout;
    private TextView promotionName;
    private TextView promotionPrice;
    private TextView orderNeedPrice;
    //付款方式
    private RelativeLayout btnAlipay;
    private ImageView checkAlipy;
    private ImageView checkWechat;
    private RelativeLayout btnWechat;
    
    private TextView orderPrice;
    private Button payOrder;
    
    private OrderDialog orderDialog;
    private Context mContext;
    /**
     * Set by showPayingCompleteDialog and cleared by its delayed runnable; while true, onKeyDown
     * reports every key as handled without acting on it.
     */
    private boolean isLocked = false;

    private String orderId;
    /**
     * Stays null until the order info request succeeds; requestPay does nothing while it is null.
     */
    private OrderPayItem orderInfo;
    private Handler mHandler ;
    /**
     * Seconds left in the countdown; each tick lowers it by one until it reaches zero.
     */
    private int timeLast;
    /**
     * Set when the countdown reaches zero; after that the pay button goes to order detail instead
     * of paying, and finish opens order detail.
     */
    private boolean timeOff = false;
    /**
     * Holds PAY_ALIPAY or PAY_WECHAT and is set only through setPayCheck; updateUI starts it at
     * PAY_ALIPAY.
     */
    private int selectedPayWay;
    //支付完成
    private boolean isComplete = false;
    
    protected DisplayImageOptions options;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initData reads orderId and builds mHandler before updateUI uses them, and
        // initView finds the views that setListener and updateUI touch.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        setListener();
        updateUI();
    }
    
    
    private void initData() {
        // May be null, in which case requestOrderInfo sends no request and the screen stays empty.
        this.orderId = getIntent().getStringExtra("orderId");
        this.mContext = this;
        // Registration lets onEventMainThread receive WXPayEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Built with this activity as Callback, so every message it receives is handled by
        // handleMessage on the main thread.
        this.mHandler = new Handler(this);
        this.options = AutoApplication.getAutoApplication().getImageOptions();
    }

    private void initView() {
        initView(R.string.pay);
        super.setContentView(R.layout.act_pay_order);
        this.timeTip = (TextView)findViewById(R.id.tv_time_tips);

        this.autoImg = (ImageView)findViewById(R.id.iv_auto_img);
        this.autoName = (TextView)findViewById(R.id.tv_auto_name);
        this.autoDetail = (TextView)findViewById(R.id.tv_auto_detail);
        this.autoParice = (TextView)findViewById(R.id.auto_parice);
        // The cost line stays hidden even though setOrderInfo still fills it.
        this.autoParice.setVisibility(View.GONE);
        
        this.orderPromotionLayout = (RelativeLayout)findViewById(R.id.rlty_order_promotion);
        this.promotionName = (TextView)findViewById(R.id.tv_promotion_name);
        this.promotionPrice = (TextView)findViewById(R.id.tv_promotion_price);
        this.orderNeedPrice = (TextView)findViewById(R.id.tv_need_price);

        this.btnAlipay = (RelativeLayout)findViewById(R.id.btn_alipay);
        this.checkAlipy = (ImageView)findViewById(R.id.iv_alipay_check);
        this.checkWechat = (ImageView)findViewById(R.id.iv_wechat_check);
        this.btnWechat = (RelativeLayout)findViewById(R.id.btn_wechat);
        // The second payment way is shown only when WXPayUtils reports support; otherwise its
        // visibility stays as the layout sets it.
        if(WXPayUtils.isWXAppSupportAPI()){
            this.btnWechat.setVisibility(View.VISIBLE);
        }
        
        this.orderPrice = (TextView)findViewById(R.id.tv_order_price);
        
        this.payOrder = (Button)findViewById(R.id.btn_pay);
        
    }

    private void updateUI(){
        this.payOrder.setText(getResources().getString(R.string.go_to_pay));
        setPayCheck(PayOrderActivity.PAY_ALIPAY);
        // orderInfo is still null at this point, so this call does nothing; the views are filled
        // when the request in requestOrderInfo succeeds.
        setOrderInfo(orderInfo);
        requestOrderInfo();
    }
    
    /**
     * Sending the first tick at once shows the starting value without waiting a second.
     */
    private void startTiming(int time){
        timeLast = time;
        timeOff = false;
        mHandler.sendEmptyMessage(HANDLER_MSG_TIME_TIPS);
    }
    
    private void setListener() {
        btnAlipay.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
        payOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_alipay:
            setPayCheck(PAY_ALIPAY);
            StatisticsUtils.addEvents("auto_wss_order_pay_alipay");
            break;
        case R.id.btn_wechat:
            setPayCheck(PAY_WECHAT);
            StatisticsUtils.addEvents("auto_wss_order_pay_weixin");
            break;
        case R.id.btn_pay:
            // Once the countdown has ended no payment is attempted; the user is told and sent to
            // the order detail screen.
            if (timeOff) {
                showToast(getResources().getString(R.string.confirm_pay_off_time));
                intentToOrderDetailAct();
            } else {
                requestPay();
            }
            StatisticsUtils.addEvents("auto_wss_order_conf_pay_click");
        default:
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so that, while locked, the key is reported as consumed and ignored.
        boolean isExcuted = true;
        if (!isLocked) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key first closes an open dialog; only a back press with no dialog
                // showing finishes the screen.
                if(orderDialog != null && orderDialog.isShowing()){
                    orderDialog.dismiss();
                }else{
                finish();
                }
            } else {
                isExcuted = super.onKeyDown(keyCode, event);
            }
        }
        return isExcuted;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        // Each tick shows timeLast, then either ends the countdown at zero or lowers it and
        // schedules the next tick a second later; starting at 3, ticks show 3, 2, 1, 0 over about
        // three seconds and then stop. At zero an OrderMessageEvent for this order is posted to
        // other subscribers.
        case HANDLER_MSG_TIME_TIPS:
            setTimeTips(timeLast);
            if(0 == timeLast){
                timeOff = true;
                EventBus.getDefault().post(new OrderMessageEvent(orderId));
            }else{
                timeLast--;
                mHandler.sendEmptyMessageDelayed(HANDLER_MSG_TIME_TIPS, TIME_TIPS_REFRESH_TIME);
            }
            break;
        case HANDLER_MSG_ALIPAY:
            // msg.obj is the raw string that AliPayUtils.pay returned on the worker thread.
            PayResult payResult = new PayResult((String) msg.obj);
            LogUtils.d("payResult:" + payResult);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {
                completePay();
            } else if(TextUtils.equals(resultStatus, "8000")) {
                showPayingDialog();
            } else if(TextUtils.equals(resultStatus, "6001")){
                //用户取消操作返回，不做任何提示
            }else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                LogUtils.e("pay error:" + payResult);
                showErrorDialog(payResult.getMemo());
            }
        default:
            break;
        }
        return true;
    }

    /**
     * isComplete is set first so that a later finish routes to order detail; removing pending
     * ticks stops the countdown so the completion text stays.
     */
    private void completePay(){
        isComplete = true;
        showPayingCompleteDialog();
        mHandler.removeMessages(HANDLER_MSG_TIME_TIPS);
        this.timeTip.setText(R.string.pay_complete);
        EventBus.getDefault().post(new OrderMessageEvent(orderId));
    }
    
    private void setOrderInfo(OrderPayItem orderInfo){
        if(orderInfo != null){
            // leaveTime is parsed as whole seconds; a value that is not a number throws
            // NumberFormatException here.
            startTiming(Integer.parseInt(orderInfo.getLeaveTime()));
            orderPromotionLayout.setVisibility(View.VISIBLE);
            setPic(autoImg, orderInfo.getCarImg());
            setText(autoName, orderInfo.getBrandName());
            setText(autoDetail, orderInfo.getCarName());
            setText(autoParice, String.format(getResources().getString(R.string.order_price_num), orderInfo.getCost()));
            
            // The promotion layout is shown above and hidden here, so it ends hidden; the needed
            // price and the order total both show getPrice.
            orderPromotionLayout.setVisibility(View.GONE);
            setText(orderNeedPrice, String.format(getResources().getString(R.string.order_price_num), orderInfo.getPrice()));
            setText(orderPrice, String.format(getResources().getString(R.string.order_price_num), orderInfo.getPrice()));
        }
    }

    /**
     * 
     * 设置支付倒计时
     * 
     * @param time 剩余秒数
     * 
     */
    private void setTimeTips(int time) {
        // Zero or a negative time shows the end text; for example 60 gives time/60 = 1, then (60 +
        // 59) / 60 = 1 minute.
        if(timeTip != null){
            if(time > 0){
                // Under a minute the seconds are shown as they are, e.g. 45 shows 45. From one
                // minute on, the minutes are rounded up, so 125 s shows 3 and 120 s
                // shows 2.
                int tempTime = time/60;
                if(tempTime == 0 ){
                    // time is under 60 in this branch, so time % 60 equals time.
                    tempTime = time % 60;
                    timeTip.setText(String.format(getResources().getString(R.string.pay_time_tips_sec), tempTime));
                }else{
                    //向上取整
                    tempTime = (time + 59) / 60;
                    timeTip.setText(String.format(getResources().getString(R.string.pay_time_tips_min), tempTime));
                }
            }else{
                timeTip.setText(getResources().getString(R.string.pay_time_end));
            }
        }
    }

    /**
     * The null checks let an OrderPayItem with missing fields leave the matching views unchanged.
     */
    private void setPic(ImageView imageView,String logoUrl) {
        if (logoUrl != null && imageView != null) {
            ImageLoader.getInstance().displayImage(logoUrl, imageView, options);
        }
    }
    
    private void setText(TextView textView,String text) {
        // A null text leaves the view's current text in place rather than clearing it.
        if (text != null && textView != null) {
            textView.setText(text);
        }
    }
    
    /**
     * 支付方式选中
     *
     * @param way 支付方式
     */
    private void setPayCheck(int way){
        // Both marks are reset before the chosen one is checked, so a known way shows exactly one
        // mark; an unknown value leaves both unchecked but is still stored.
        this.checkAlipy.setBackgroundResource(R.drawable.ic_pay_way_normal);
        this.checkWechat.setBackgroundResource(R.drawable.ic_pay_way_normal);
        switch (way){
            case PAY_ALIPAY :
                this.checkAlipy.setBackgroundResource(R.drawable.ic_pay_way_checked);
                break;
            case PAY_WECHAT :
                this.checkWechat.setBackgroundResource(R.drawable.ic_pay_way_checked);
                break;
            default:
                break;
        }
        selectedPayWay = way;
    }
 
    /**
     * 获取订单弹窗，不存在时创建
     * @return OrderDialog
     */
    private OrderDialog getOrderDialog() {
        // One dialog instance is shared by the paying, complete and error dialogs; each show
        // method sets its style, texts and buttons again.
        if (orderDialog == null) {
            orderDialog = new OrderDialog(mContext);
        }
        return this.orderDialog;
    }

    private void showPayingDialog(){
        orderDialog = getOrderDialog();
        orderDialog.show();
        orderDialog.setStyle(2);
        orderDialog.getTvContent().setText(getResources().getString(R.string.paying_content));
        orderDialog.getBtnLeft().setText(getResources().getString(R.string.repay));
        orderDialog.getBtnLeft().setTextColor(mContext.getResources().getColorStateList(R.color.statistics));
        orderDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v) {   
                orderDialog.dismiss();   
            }   
        });  
        orderDialog.getBtnRight().setText(getResources().getString(R.string.complete_pay));
        orderDialog.getBtnRight().setTextColor(mContext.getResources().getColorStateList(cn.com.galvevio.base.R.color.black));
        orderDialog.getBtnRight().setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v) {   
                // This confirmation shows the completion dialog but does not call completePay, so
                // isComplete and the countdown are left as they are.
                orderDialog.dismiss();
                showPayingCompleteDialog();
            }   
        });  
    }
    
    /**
     * 支付完成
     *
     */
    private void showPayingCompleteDialog(){
        this.isLocked = true;
        orderDialog = getOrderDialog();
        orderDialog.show();
        orderDialog.setStyle(5);
        orderDialog.getIvContent().setImageResource(R.drawable.ic_pay_ok);
        orderDialog.getTvContent().setText(getResources().getString(R.string.pay_complete));
        // Created on the main thread, so the delayed runnable also runs there and may touch the
        // dialog and views.
        Handler postHandler = new Handler();
        postHandler.postDelayed(new Runnable() {  
               public void run() {  
                   // The lock is lifted before navigating so the screen responds to keys again.
                   isLocked = false;
                   orderDialog.dismiss();
                   intentToOrderDetailAct();
               }  
        }, PAY_COMPLETE_SHOW_TIME);  
        
    }
    
    private void intentToOrderDetailAct(){
        // super.finish skips this class's finish override, so its navigation and statistics event
        // do not run here; this method opens order detail itself.
        super.finish();
        OrderListItem orderListItem = new OrderListItem();
        orderListItem.setOrder_id(orderId);
        // The last argument is true when the screen was not opened from the order list.
        IntentUtils.intentToOrderDetailAct(mContext, orderListItem, !getIntent().getBooleanExtra("fromOrderList", false));
    }
    
    private void showErrorDialog(String msg){
        orderDialog = getOrderDialog();
        orderDialog.show();
        orderDialog.setStyle(1);
        orderDialog.getTvContent().setText(msg);
        orderDialog.getBtnLeft().setText(R.string.ok);
        orderDialog.getBtnLeft().setTextColor(mContext.getResources().getColorStateList(R.color.statistics));
        orderDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {   
            @Override   
            public void onClick(View v) {   
                orderDialog.dismiss();   
            }   
        });  
    }
    
    private LoadingResponseHandler<OrderPayParser> mLoadingResponseHandler = new LoadingResponseHandler<OrderPayParser>(
            this) {
        @Override
        public void onSuccessPostExecute(OrderPayParser response) {
            // Stores the result for requestPay, then fills the views and starts the countdown from
            // its leave time.
            orderInfo = response.getOrderPayItem();
            setOrderInfo(orderInfo);
        }
        
    };
    
    private LoadingResponseHandler<UnifiedorderParser> mWXPayLoadingResponseHandler = new LoadingResponseHandler<UnifiedorderParser>(
            this) {
        @Override
        public void onSuccessPostExecute(UnifiedorderParser response) {
            // Hands the prepay id from the unified-order response to WXPayUtils; the outcome comes
            // back later as a WXPayEvent.
            WXPayUtils.sendReq(response.getUnifiedorderItem().getPrepay_id());
        }
    };
    
    private void requestOrderInfo(){
        if(orderId != null){
            OrderPayInfoController.getInstance().requestOrderPayInfo(orderId, mLoadingResponseHandler);
        }
    }

    @Override
    protected void performNetErrorClick() {
        // Retrying after a network error sends the order info request again.
        requestOrderInfo();
    }
    
    private void requestPay(){
        if(orderInfo != null){
            Runnable runnable = null;
            if(PAY_ALIPAY == selectedPayWay){
                runnable = new Runnable() {
    
                    @Override
                    public void run() {
                        // The payment call blocks, so it runs on a new thread; getPrice is parsed
                        // as a double, and a value that is not a number throws on that thread.
                        String result = AliPayUtils.getInstance().pay(PayOrderActivity.this, orderId, orderInfo.getProName(), orderInfo.getProName(), Double.parseDouble(orderInfo.getPrice()));
                        Message msg = mHandler.obtainMessage();
                        msg.what = HANDLER_MSG_ALIPAY;
                        msg.obj = result;
                        // Sending through mHandler moves the result back to the main thread for
                        // handleMessage.
                        mHandler.sendMessage(msg);
                    }
                };
            }else if(PAY_WECHAT == selectedPayWay){
                runnable = new Runnable() {
                    
                    @Override
                    public void run() {
                    }
                };
                // For this way the work is the asynchronous controller request, whose success goes
                // to mWXPayLoadingResponseHandler.
                UnifiedorderController.getInstance().requestUnifiedorder(orderId, orderInfo.getProName(),orderInfo.getPrice(), mWXPayLoadingResponseHandler);
            }
            if(runnable != null){
                new Thread(runnable).start();
            }
            
        }
    }
    
    
    
    @Override
    public void finish() {
        // When opened from the order list this only closes; otherwise it opens order detail after
        // payment or timeout, and the order list in every other case.
        super.finish();
        if(!getIntent().getBooleanExtra("fromOrderList", false)){
            if(isComplete || timeOff){
                OrderListItem orderListItem = new OrderListItem();
                orderListItem.setOrder_id(orderId);
                IntentUtils.intentToOrderDetailAct(mContext, orderListItem, !getIntent().getBooleanExtra("fromOrderList", false));
            }else{
                IntentUtils.intentToOrderListAct(mContext);
            }
        }
        
        // The back-click statistics event is recorded on every call to this override.
        StatisticsUtils.addEvents("auto_wss_order_pay_back_click");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending ticks are removed so the countdown does not keep running and touching views
        // after destroy.
        mHandler.removeMessages(HANDLER_MSG_TIME_TIPS);
    }
    
    /**
     * EventBus calls this on the main thread; error code 0 completes the payment, -1 shows the
     * event's error text, and any other code is ignored.
     */
    public void onEventMainThread(WXPayEvent event) {
        switch (event.getErrCode()){
            case 0 :
                completePay();
                break;
            case -1 :
                showErrorDialog(event.getErrStr());
                break;
        }
    }
}
