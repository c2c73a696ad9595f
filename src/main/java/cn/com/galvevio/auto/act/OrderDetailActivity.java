/*
 * Shows one order: the OrderListItem passed in the launching intent fills the views at once, then
 * OrderDetailController fetches the full detail and handleSuccessPostExecute repaints the screen
 * from it. The same fetch and repaint run every 60 seconds through RefreshHandler, when an
 * OrderMessageEvent for this order arrives over EventBus, after the comment screen returns OK, and
 * on the net-error retry. The action button either opens the cancel dialog or the comment screen,
 * chosen by the order's status. A successful cancel posts an OrderMessageEvent and turns the same
 * dialog into a result notice. The map view receives its lifecycle calls from this activity's
 * lifecycle methods.
 */
package cn.com.galvevio.auto.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.OrderCancelController;
import cn.com.galvevio.auto.controller.OrderDetailController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.OrderDetailItem;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.parser.OrderDetailParser;
import cn.com.galvevio.auto.popup.OptionPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.CircleImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Request code handed to the comment screen; onActivityResult matches on it to refresh the
     * order after a comment is saved.
     */
    private static final int COMMENT = 1;

    /**
     * MESSAGE_REFRESH is the only message RefreshHandler acts on; INTERVAL is 60000 ms, so the
     * detail is fetched again once a minute.
     */
    private static final int MESSAGE_REFRESH = 1;
    private static final long INTERVAL = 60000;

    private MapView mapView;
    private AMap aMap;

    /**
     * Summary read from the intent extra "orderListItem"; its order id keys the first fetch, the
     * timer refresh and the event filter, and its fields fill the screen before any detail
     * arrives.
     */
    private OrderListItem mOrderListItem;
    private TextView mOrderState;
    private TextView mOrderAction;
    private TextView mOrderTime;
    private TextView mOrderLocation;
    private TextView mOrderPrice;

    private LinearLayout mOrderDriverLayout;
    private CircleImageView mOrderHead;
    private TextView mOrderName;
    private TextView mOrderRate;
    private TextView mOrderPlate;
    private ImageView mOrderPhone;

    private TextView mOrderCar;
    private TextView mOrderGear;

    private RelativeLayout mOrderGuideLayout;
    private TextView mOrderGuide;

    /**
     * Latest detail from the server, null until a response carries one; the click listener ignores
     * every click while it is null.
     */
    private OrderDetailItem mOrderDetailItem;
    private RefreshHandler mRefreshHandler;

    /**
     * True when the application's activity list was empty at creation; onDestroy then starts the
     * main activity.
     */
    private boolean mIsEmpty;

    /**
     * Used for the first fetch and the net-error retry; the plain handler below serves the
     * background refreshes, and both send a successful response to handleSuccessPostExecute.
     */
    private LoadingResponseHandler<OrderDetailParser> mLoadingResponseHandler = new LoadingResponseHandler<OrderDetailParser>(this) {
        @Override
        public void onSuccessPostExecute(OrderDetailParser response) {
            handleSuccessPostExecute(response);
        }
    };

    private BaseResponseHandler<OrderDetailParser> mResponseHandler = new BaseResponseHandler<OrderDetailParser>() {
        @Override
        public void onSuccessPostExecute(OrderDetailParser response) {
            handleSuccessPostExecute(response);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Action, dial and guide all read mOrderDetailItem, so clicks before the first
            // successful fetch do nothing.
            if (mOrderDetailItem != null) {
                switch (view.getId()) {
                    case R.id.order_action:
                        action();
                        break;

                    case R.id.order_phone:
                        dial();
                        StatisticsUtils.addEvents("auto_wss_myorder_dri_phone_click");
                        break;

                    case R.id.order_guide_layout:
                    case R.id.order_guide:
                        // The guide layout is only made visible for status "13" with a network
                        // URL, so this opens a URL that passed that check.
                        IntentUtils.intentToInnerBrowser(OrderDetailActivity.this, getString(R.string.web_page), mOrderDetailItem.getGuide_url());
                        break;
                }
            }
        }
    };

    private OrderDialog mErrorDialog;
    private OrderCancelDialog mOrderCancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        mapView = (MapView) findViewById(R.id.map_view);
        // MapView must receive the saved state here; onResume, onPause, onDestroy and
        // onSaveInstanceState below forward the rest of its lifecycle.
        mapView.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Read before this activity does anything else, so it reflects the activity list as it
        // stood when this screen was opened.
        mIsEmpty = AutoApplication.getAutoApplication().getActivityList().isEmpty();
        mOrderListItem = (OrderListItem) getIntent().getSerializableExtra("orderListItem");
        // Without the list item there is no order id to fetch, so the screen closes at once.
        if (mOrderListItem == null) {
            finish();
        } else {
            initView();
            // Views are bound before the request is sent, so the response handler always has views
            // to write to.
            OrderDetailController.getInstance().requestOrderDetail(mOrderListItem.getOrder_id(), mLoadingResponseHandler);

            //初始化EventBus
            EventBus.getDefault().register(this);
            mRefreshHandler = new RefreshHandler(this);
            // The first timer refresh comes 60 s after creation; each handled message schedules
            // the next.
            mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, INTERVAL);
        }
    }

    private void initView() {
        // The list item's state goes to the base-class setup; setOrderDetailItem later writes the
        // detail's state into topTitleView.
        initView(mOrderListItem.getState());

        mOrderState = (TextView) findViewById(R.id.order_state);
        mOrderState.setText(mOrderListItem.getState_des());

        mOrderAction = (TextView) findViewById(R.id.order_action);
        String status = mOrderListItem.getStatus();
        // Status "10" or "11" offers cancel, "13" offers comment when haspingjia is "0" and shows
        // already-commented when it is "1"; any other status hides the button. A "13" with another
        // haspingjia keeps the layout's text.
        if ("10".equals(status)
                || "11".equals(status)) {
            mOrderAction.setText(R.string.order_cancle);
        } else if ("13".equals(status)) {
            if ("0".equals(mOrderListItem.getHaspingjia())) {
                mOrderAction.setText(R.string.order_comment);
            } else if ("1".equals(mOrderListItem.getHaspingjia())) {
                mOrderAction.setText(R.string.order_comment_already);
            }
        } else {
            mOrderAction.setVisibility(View.GONE);
        }

        mOrderTime = (TextView) findViewById(R.id.order_time);
        mOrderTime.setText(mOrderListItem.getOrder_time());

        mOrderLocation = (TextView) findViewById(R.id.order_location);
        mOrderLocation.setText(mOrderListItem.getAddress());

        mOrderPrice = (TextView) findViewById(R.id.order_price);

        mOrderDriverLayout = (LinearLayout) findViewById(R.id.order_driver_layout);
        // The driver block is hidden only for status "2".
        mOrderDriverLayout.setVisibility("2".equals(status) ? View.GONE : View.VISIBLE);

        mOrderHead = (CircleImageView) findViewById(R.id.order_head);

        mOrderName = (TextView) findViewById(R.id.order_name);

        mOrderRate = (TextView) findViewById(R.id.order_rate);
        // The rate shows "0" until the detail supplies the real value.
        mOrderRate.setText(String.format(getString(R.string.order_rate), "0"));

        mOrderPlate = (TextView) findViewById(R.id.order_plate);

        mOrderPhone = (ImageView) findViewById(R.id.order_phone);
        // The driver's phone button is shown only for status "10", "11" or "12".
        if ("10".equals(status) || "11".equals(status) || "12".equals(status)) {
            mOrderPhone.setVisibility(View.VISIBLE);
        } else {
            mOrderPhone.setVisibility(View.GONE);
        }

        mOrderCar = (TextView) findViewById(R.id.order_car);
        mOrderCar.setText(mOrderListItem.getCar_name());

        mOrderGear = (TextView) findViewById(R.id.order_gear);

        mOrderGuideLayout = (RelativeLayout) findViewById(R.id.order_guide_layout);
        mOrderGuide = (TextView) findViewById(R.id.order_guide);

        aMap = mapView.getMap();
        // Places a first marker from the list item's coordinates; unparsable coordinates leave the
        // map untouched.
        addMarker(mOrderListItem.getLat(), mOrderListItem.getLng());

        setListener();
    }

    private void setListener() {
        mOrderAction.setOnClickListener(mOnClickListener);
        mOrderPhone.setOnClickListener(mOnClickListener);
        mOrderGuideLayout.setOnClickListener(mOnClickListener);
        mOrderGuide.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void performNetErrorClick() {
        // Retries with the loading handler, the same way as the first fetch.
        OrderDetailController.getInstance().requestOrderDetail(mOrderListItem.getOrder_id(), mLoadingResponseHandler);
    }

    private void handleSuccessPostExecute(OrderDetailParser response) {
        // A response without an item sets mOrderDetailItem to null, so later clicks are ignored,
        // while the views keep what they showed.
        mOrderDetailItem = response.getOrderDetailItem();
        if (mOrderDetailItem != null) {
            setOrderDetailItem(mOrderDetailItem);
        }
    }

    /**
     * Unlike initView, each branch also sets the button to VISIBLE, because an earlier repaint may
     * have hidden it and the status may since have changed.
     */
    private void setOrderDetailItem(OrderDetailItem orderDetailItem) {
        topTitleView.setText(orderDetailItem.getState());
        mOrderState.setText(orderDetailItem.getState_des());
        String status = orderDetailItem.getStatus();
        if ("10".equals(status)
                || "11".equals(status)) {
            mOrderAction.setText(R.string.order_cancle);
            mOrderAction.setVisibility(View.VISIBLE);
        } else if ("13".equals(status)) {
            // Reads the field rather than the parameter; from handleSuccessPostExecute both hold
            // the same object.
            if ("0".equals(mOrderDetailItem.getHaspingjia())) {
                mOrderAction.setText(R.string.order_comment);
            } else if ("1".equals(mOrderDetailItem.getHaspingjia())) {
                mOrderAction.setText(R.string.order_comment_already);
            }
            mOrderAction.setVisibility(View.VISIBLE);
        } else {
            mOrderAction.setVisibility(View.GONE);
        }

        mOrderTime.setText(orderDetailItem.getOrder_time());

        mOrderLocation.setText(orderDetailItem.getAddress());

        mOrderPrice.setText(String.format(getString(R.string.order_price_text), orderDetailItem.getPrice()));

        mOrderDriverLayout.setVisibility("2".equals(status) ? View.GONE : View.VISIBLE);

        // The default head image stands in while loading, on failure and for an empty URI; results
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_head)
                .showImageOnLoading(R.drawable.ic_head).showImageForEmptyUri(R.drawable.ic_head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        ImageLoader.getInstance().displayImage(orderDetailItem.getProfile_img().getImg(), mOrderHead, options);

        mOrderName.setText(orderDetailItem.getName());

        mOrderRate.setText(String.format(getString(R.string.order_rate), orderDetailItem.getOrder_rate()));

        String plate = orderDetailItem.getPlate();
        // A plate of at least 6 characters has characters 4 and 5 masked, so an 8-character
        // "ABCDEFGH" shows as "ABCD**GH"; a shorter plate is shown as it is.
        if (plate != null && plate.length() >= 6) {
            plate = plate.substring(0, 4) + "**" + plate.substring(6);
        }
        mOrderPlate.setText(plate);

        if ("10".equals(status) || "11".equals(status) || "12".equals(status)) {
            mOrderPhone.setVisibility(View.VISIBLE);
        } else {
            mOrderPhone.setVisibility(View.GONE);
        }

        // The detail puts the brand in the car view and the car name in the gear view, while
        // initView put the list item's car name in the car view.
        mOrderCar.setText(orderDetailItem.getBrand_name());

        mOrderGear.setText(orderDetailItem.getCar_name());

        String url = orderDetailItem.getGuide_url();
        // The guide row appears only for status "13" with a non-empty URL that URLUtil accepts as
        // http or https.
        if ("13".equals(orderDetailItem.getStatus())
                && !StringUtil.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            mOrderGuideLayout.setVisibility(View.VISIBLE);
        } else {
            mOrderGuideLayout.setVisibility(View.GONE);
        }

        addMarker(orderDetailItem.getLat(), orderDetailItem.getLng());

        //绘制行车路线
        if ("13".equals(status)) {
            List<OrderDetailItem.CoordinatesItem> travelList = orderDetailItem.getTravelList();
            if (travelList != null && travelList.size() > 0) {
                addPolyline(travelList);
            }
        }
    }

    /**
     * 添加位置标记，并移动地图至该位置
     */
    private void addMarker(String lat, String lng) {
        // Both strings must pass StringUtil.isDouble; otherwise no marker is added and the camera
        // stays. changeLatLng recentres without changing the zoom.
        if (StringUtil.isDouble(lat) && StringUtil.isDouble(lng)) {
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_start_location_marker));
            aMap.addMarker(markerOptions);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    /**
     * 添加行车路线，并自动缩放至路线
     */
    private void addPolyline(List<OrderDetailItem.CoordinatesItem> travelList) {
        PolylineOptions options = new PolylineOptions();
        options.color(getResources().getColor(R.color.order_travel)).width(6);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Points whose coordinates fail isDouble are skipped, so the line joins only the valid
        // points in list order; with points A, bad, C it runs straight from A to C.
        int size = travelList.size();
        for (int i = 0; i < size; i++) {
            String lat = travelList.get(i).getLat();
            String lng = travelList.get(i).getLng();
            if (StringUtil.isDouble(lat) && StringUtil.isDouble(lng)) {
                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                options.add(latLng);
                builder.include(latLng);
            }
        }
        aMap.addPolyline(options).setGeodesic(true);

        // The bounds cover every point added above; the camera fits them with 10 pixels of
        // padding.
        LatLngBounds bounds = builder.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public void finish() {
        super.finish();
        // With the extra "fromConfirmPay" set, closing this screen, whether from initData, the
        // back path or the cancel result dialog, also opens the order list.
        if (getIntent().getBooleanExtra("fromConfirmPay", false)) {
            IntentUtils.intentToOrderListAct(this);
        }
    }

    private void action() {
        String status = mOrderDetailItem.getStatus();
        // Mirrors the button text set in setOrderDetailItem; for status "13" with a comment
        // already given the click does nothing.
        if ("10".equals(status) || "11".equals(status)) {
            cancel();
            StatisticsUtils.addEvents("auto_wss_myorder_canl_orr_click");
        } else if ("13".equals(status)) {
            if ("0".equals(mOrderDetailItem.getHaspingjia())) {
                // Passes COMMENT as the request code that onActivityResult checks.
                IntentUtils.intentToCommentAct(this, mOrderDetailItem.getOrder_id(), COMMENT);
                StatisticsUtils.addEvents("auto_wss_myorder_cmnt_click");
            }
        }
    }

    private void cancel() {
        String status = mOrderDetailItem.getStatus();
        // The dialog is built once, so its title (chosen by status "10" versus any other) and its
        // reason list come from the detail at first open and are reused on later opens.
        if (mOrderCancelDialog == null) {
            mOrderCancelDialog = new OrderCancelDialog(this
                    , "10".equals(status) ? getString(R.string.order_to_be_try_cancle) : getString(R.string.order_route_cancle)
                    , getString(R.string.order_cancle_hint)
                    , getString(R.string.order_to_be_try_reason)
                    , translate(mOrderDetailItem.getCancel_reason())
                    , getString(R.string.cancle_booking_order)
                    , getString(R.string.continue_booking_order)
                    , getResources().getColor(cn.com.galvevio.base.R.color.black)
                    , getResources().getColor(R.color.statistics)
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no reason chosen a toast asks for one and the dialog stays open.
                    if (mOrderCancelDialog.getOption() == null) {
                        ToastUtils.showToast(R.string.order_to_be_try_reason);
                    } else {
                        String reason = mOrderCancelDialog.getOption().getValue();
                        // Sends the chosen option's value with the order id; the reply goes to
                        // mOrderCancelResponseHandler.
                        OrderCancelController.getInstance().requestCancel(mOrderDetailItem.getOrder_id(), reason, mOrderCancelResponseHandler);
                        mOrderCancelDialog.dismiss();
                    }
                }
            }
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderCancelDialog.dismiss();
                }
            });
            // Dismissing the dialog also clears any toast it raised.
            mOrderCancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ToastUtils.cancelToast();
                }
            });
        }
        mOrderCancelDialog.show();

    }

    /**
     * Turns each reason into an option with its text as label and its value as value; two reasons
     * give an array of two, and null or an empty list gives a zero-length array.
     */
    private OptionPopupWindow.Option[] translate(List<OrderDetailItem.ReasonItem> reason) {
        OptionPopupWindow.Option[] options;
        if (reason == null || reason.size() == 0) {
            options = new OptionPopupWindow.Option[0];
        } else {
            int size = reason.size();
            options = new OptionPopupWindow.Option[size];
            for (int i = 0; i < size; i++) {
                options[i] = new OptionPopupWindow.Option(reason.get(i).getText(), reason.get(i).getValue());
            }
        }
        return options;
    }

    private SubmitResponseHandler<BaseParser> mOrderCancelResponseHandler = new SubmitResponseHandler<BaseParser>(this) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {

            // This activity receives the event too, so onEventMainThread re-fetches the detail
            // after the cancel; other subscribers are told as well.
            EventBus.getDefault().post(new OrderMessageEvent(mOrderDetailItem.getOrder_id()));

            String status = mOrderDetailItem.getStatus();
            // Reuses the cancel dialog as the success notice: the drop-down is turned off, the
            // text depends on status "10", the hint is cleared and both buttons are rewired.
            mOrderCancelDialog.setDropDown(false);
            mOrderCancelDialog.getTvContent().setText("10".equals(status) ? R.string.order_to_be_try_cancle_success : R.string.order_route_cancle_success);
            mOrderCancelDialog.setHint("");
            mOrderCancelDialog.getBtnLeft().setText(R.string.order_title);
            mOrderCancelDialog.getBtnRight().setText(R.string.order_retry);
            mOrderCancelDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left button closes this screen, which goes through the finish override
                    // above.
                    finish();
                }
            });
            mOrderCancelDialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Right button opens the booking screen and leaves this dialog in place.
                    IntentUtils.intentToBookingAct(OrderDetailActivity.this);
                }
            });
            // The notice cannot be dismissed by back or an outside touch, so one of the two
            // buttons must be used.
            mOrderCancelDialog.setCancelable(false);
            mOrderCancelDialog.setCanceledOnTouchOutside(false);
            mOrderCancelDialog.show();

        }

        @Override
        public void onFailurePostExecute(String failureMsg) {
            super.onFailurePostExecute(failureMsg);
            // Runs the base failure handling first, then shows the server's message in the error
            // dialog.
            showErrorDialog(failureMsg);
        }

    };

    private void showErrorDialog(String msg) {
        // The error dialog is created once and reused; each call shows it and then sets style 1,
        // the message and a single OK button that dismisses it.
        if (mErrorDialog == null) {
            mErrorDialog = new OrderDialog(OrderDetailActivity.this);
        }
        mErrorDialog.show();
        mErrorDialog.setStyle(1);
        mErrorDialog.getTvContent().setText(msg);
        mErrorDialog.getBtnLeft().setText(R.string.ok);
        mErrorDialog.getBtnLeft().setTextColor(getResources().getColor(R.color.statistics));
        mErrorDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorDialog.dismiss();
            }
        });
    }

    private void dial() {
        String mobile = mOrderDetailItem.getD_mobile();//司机的电话号码
        // A null or empty driver number does nothing.
        if (mobile != null && !"".equals(mobile)) {
            IntentUtils.intentToDialAct(this, mobile);
        }
    }

    /**
     * 收到当前订单的消息后，刷新订单详情页面
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(OrderMessageEvent event) {
        // Only events whose non-empty order id matches the list item's id trigger a refresh; any
        // other event is ignored.
        if (event != null) {
            if (!StringUtil.isEmpty(event.getOrderId())
                    && event.getOrderId().equals(mOrderListItem.getOrder_id())) {
                OrderDetailController.getInstance().requestOrderDetail(event.getOrderId(), mResponseHandler);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a saved comment, returns the order id to the caller as an OK result and re-fetches
        // the detail so the button can show the already-commented text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COMMENT:
                    //订单评价完成
                    Intent intent = new Intent();
                    intent.putExtra("order_id", mOrderDetailItem.getOrder_id());
                    setResult(RESULT_OK, intent);
                    OrderDetailController.getInstance().requestOrderDetail(mOrderDetailItem.getOrder_id(), mResponseHandler);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the pending refresh so the timer loop stops once the screen is gone.
        if (mRefreshHandler != null) {
            mRefreshHandler.removeMessages(MESSAGE_REFRESH);
        }
        // Starts the main activity when this screen was opened with no other activity in the list.
        if (mIsEmpty) {
            NotificationUtils.startMainActivity(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Holds the activity weakly so a queued message does not keep it alive; each message fetches
     * the detail and queues the next one, looping every 60 s until onDestroy removes it or the
     * activity is gone.
     */
    static class RefreshHandler extends Handler {
        private WeakReference<OrderDetailActivity> mOrderDetailActivity;

        public RefreshHandler(OrderDetailActivity activity) {
            mOrderDetailActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH:
                    OrderDetailActivity activity = mOrderDetailActivity.get();
                    if (activity != null) {
                        // 详情可能尚未加载成功，订单号取自列表项
                        OrderDetailController.getInstance().requestOrderDetail(activity.mOrderListItem.getOrder_id(), activity.mResponseHandler);
                        // Rescheduling through the activity's own handler keeps the loop on the
                        // instance that onDestroy clears.
                        activity.mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH, INTERVAL);
                    }
                    break;
            }
        }
    }

}
