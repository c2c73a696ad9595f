/*
 * Drives a one-tap booking screen in which the user picks a car, a time, an address and a price
 * package, accepts an agreement, and then submits an order preview. Every choice is written into
 * one shared PreviewOrderMode, and setConfirmOrder is re-run after each change to show the price
 * and colour the confirm button from the model's completeness check. The car popup, the time
 * popup, the location activity (request code LOCATION) and the server callbacks all feed that
 * model. onCreate must run before onCreateView, because updateUI reads the model and the context
 * that initData sets. A SwitchCityEvent from EventBus replaces the model and redraws the screen.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.adapter.PackageAdapter;
import cn.com.galvevio.auto.controller.OrderConfirmController;
import cn.com.galvevio.auto.controller.PricePackageController;
import cn.com.galvevio.auto.controller.TimeController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.auto.data.PricePackageItem;
import cn.com.galvevio.auto.data.TimeItem;
import cn.com.galvevio.auto.eventbus.event.SwitchCityEvent;
import cn.com.galvevio.auto.model.PreviewOrderMode;
import cn.com.galvevio.auto.parser.PreviewParser;
import cn.com.galvevio.auto.parser.PricePackageParser;
import cn.com.galvevio.auto.parser.TimeParser;
import cn.com.galvevio.auto.popup.BookingAutoSelectPopupWindow;
import cn.com.galvevio.auto.popup.TimePopupWindow;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.PricePackageGridView;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.xutils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一键预约frag
 */
public class BookingFragment extends BaseFragment implements ITab, View.OnClickListener {

    /**
     * Request code passed to the location activity and matched again in onActivityResult to
     * recognise the address result.
     */
    private static final int LOCATION = 1;

    private LinearLayout bookingFrag;
    private LinearLayout btnAuto;
    private LinearLayout btnTime;
    private LinearLayout btnAddr;
    private LinearLayout btnOrder;
    private Button btnAgrement;
    private TextView tvAuto;
    private TextView tvPhone;
    private TextView tvTime;
    private TextView tvAddr;
    private TextView tvOrderPrice;
    private ImageView ivAuto;
    private ImageView ivAutoArrow;
    private ImageView ivAgrement;
    private PricePackageGridView gvPackage;
    private Context mContext;
    private PreviewOrderMode previewOrderMode;
    /**
     * Values stored in the model's agree field; setAgreement switches between them, with "1"
     * meaning checked and "2" unchecked.
     */
    private static final String AGREE = "1";
    private static final String DIS_AGREE = "2";

    private PackageAdapter packageAdapter;

    /**
     * Created lazily and reused on every later tap of the car row, so listeners set on it are
     * replaced each time rather than added.
     */
    private BookingAutoSelectPopupWindow autoSelectPopupWindow;
    private TimePopupWindow mTimePopupWindow;
    private LocationItem mLocationItem;

    /**
     * Package list from the server, sorted by requestPricePackage; grid positions index straight
     * into it, so it must stay in step with the adapter built from it.
     */
    private List<PricePackageItem> pricePackageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the model and registers for events before any view exists; the matching
        // unregister happens in onDestroy.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the phone number on each resume so a login done elsewhere shows up here.
        setUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.frag_booking, container, false);
        initView(mView);
        setListener();
        // Fills every row from the model once the views and listeners are in place; calling it
        // earlier would hit null views.
        updateUI();
        return mView;
    }

    private void initData() {
        mContext = getActivity();
        // 初始化参数model对象
        previewOrderMode = new PreviewOrderMode();
        EventBus.getDefault().register(this);
    }

    private void initView(View mView) {
        bookingFrag = (LinearLayout) mView.findViewById(R.id.llyt_booking_frag);
        btnAuto = (LinearLayout) mView.findViewById(R.id.llyt_auto);
        btnTime = (LinearLayout) mView.findViewById(R.id.llyt_time);
        btnAddr = (LinearLayout) mView.findViewById(R.id.llyt_addr);
        btnOrder = (LinearLayout) mView.findViewById(R.id.llyt_confirm_order);
        btnAgrement = (Button) mView.findViewById(R.id.btn_agreement);

        tvAuto = (TextView) mView.findViewById(R.id.tv_auto);
        tvPhone = (TextView) mView.findViewById(R.id.tv_phone);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        tvAddr = (TextView) mView.findViewById(R.id.tv_addr);

        gvPackage = (PricePackageGridView) mView.findViewById(R.id.gv_package);
        // 去掉gridview点击变色
        gvPackage.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tvOrderPrice = (TextView) mView.findViewById(R.id.tv_order_price);
        ivAuto = (ImageView) mView.findViewById(R.id.iv_auto);
        ivAutoArrow = (ImageView) mView.findViewById(R.id.iv_auto_arrow);
        ivAgrement = (ImageButton) mView.findViewById(R.id.btn_agreement_check);

    }

    private void setListener() {
        btnAuto.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        btnAddr.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        btnAgrement.setOnClickListener(this);
        ivAgrement.setOnClickListener(this);

        gvPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the adapter was built in default mode (no real packages loaded for a chosen
                // car), taps are ignored, so the model keeps whatever suite type and price it had.
                if (packageAdapter.isDefault()) {
                    return;
                } else {
                    packageAdapter.setSelection(position);
                    // Copies the tapped package's suite type and price into the model, which is
                    // what the confirm button's price text is later formatted from.
                    if (previewOrderMode != null && pricePackageList != null && pricePackageList.get(position) != null) {
                        previewOrderMode.setSuite_type(pricePackageList.get(position).getSuite_type());
                        previewOrderMode.setPrice(pricePackageList.get(position).getPrice());
                    }
                    setConfirmOrder();
                    StatisticsUtils.addEvents("auto_wss_ksyy_package_click");
                }
            }
        });
    }

    private void updateUI() {
        if (previewOrderMode != null) {
            // Clears the highlight on the car row, then redraws each row from the current model.
            setAutoSelected(false);
            setAuto();
            setTime();
            setAddr();
            setPackage(true);
            // setAgreement toggles rather than sets: any agree value other than "2" (including
            // none) becomes "2" and shows unchecked, while "2" becomes "1". Calling updateUI
            // therefore flips the stored choice.
            setAgreement();
            // Runs last so the button state reflects the package and agreement values just written
            // above.
            setConfirmOrder();
        }
    }

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        // Tab-switch entry point; it sets the title, clears the network error state and refreshes
        // the phone only while the fragment is attached.
        mainTabActivity.getTopTitleView().setText(R.string.tab_try);
        mainTabActivity.setNetError(false);
        if (getActivity() != null) {
            setUser();
        }
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
        // Drops any pending toast so messages from this tab do not linger after switching away.
        ToastUtils.cancelToast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.llyt_auto:
            // Opens the car picker, then highlights the row; the popup's dismiss listener undoes
            // the highlight.
            requestAutoBrand();
            setAutoSelected(true);
            StatisticsUtils.addEvents("auto_wss_ksyy_car_click");
            break;
        case R.id.llyt_time:
            showTimePopupWindow();
            StatisticsUtils.addEvents("auto_wss_ksyy_useinfo_time");
            break;
        case R.id.llyt_addr:
            intentToLocationAct();
            StatisticsUtils.addEvents("auto_wss_ksyy_useinfo_addr");
            break;
        case R.id.btn_agreement_check:
            setAgreement();
            break;
        case R.id.btn_agreement:
            IntentUtils.intentToInnerBrowser(mContext, mContext.getString(R.string.web_page), AutoApplication
                    .getAutoApplication().getAgreementUrl());
            break;
        case R.id.llyt_confirm_order:
            // A complete model, agreement included, goes straight to the preview request;
            // otherwise the toast below explains the first reason found.
            if (previewOrderMode != null && previewOrderMode.checkData()) {
                requestOrderConfirm();
            } else {
                int toastString = R.string.booking_perfect_info;
                // The time row is only made unclickable by setTime(false), which runs when the
                // server reports no free times, so in that case the "time full" message wins over
                // the generic one.
                if (!btnTime.isClickable()) {
                    toastString = R.string.booking_time_full;
                } else if (previewOrderMode.checkDataWithoutAgree()) {
                    toastString = R.string.need_agree_protocol;
                }
                ToastUtils.showToast(toastString);
            }
            StatisticsUtils.addEvents("auto_wss_ksyy_order_click");
            break;

        default:
            break;
        }
    }

    private void intentToLocationAct() {
        // Address picking needs a chosen car first; without one the user gets a toast and no
        // activity is started.
        if (TextUtils.isEmpty(previewOrderMode.getCar_id())) {
            ToastUtils.showToast(R.string.booking_please_select_sub_brand);
        } else {
            IntentUtils.intentToLocationAct(getActivity(), LOCATION);
        }
    }

    /**
     * 设置汽车信息
     */
    private void setAuto() {
        // With no brand the row shows the prompt text; otherwise all three names are shown, with
        // nulls turned into empty strings by setAutoText.
        if (TextUtils.isEmpty(previewOrderMode.getBrandId())) {
            setAutoText(getResources().getString(R.string.booking_please_select_brand), null, null);
        } else {
            setAutoText(previewOrderMode.getBrandName(), previewOrderMode.getSubBrandName(),
                    previewOrderMode.getCarName());
        }
    }

    /**
     * 设置手机号
     */
    private void setUser() {
        // Without a user model the phone view keeps whatever text it already had.
        if (AutoApplication.getAutoApplication().getUserModel() == null) {
        } else {
            String phone = AutoApplication.getAutoApplication().getUserModel().getMobile();
            // An empty mobile number blanks the view and greys it, while a real number is shown in
            // black.
            if (TextUtils.isEmpty(phone)) {
                tvPhone.setText("");
                tvPhone.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.gray));
            } else {
                tvPhone.setText(phone);
                tvPhone.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
            }
        }
    }

    private void setTime() {
        // The no-argument form always re-enables the time and address rows; only the time-query
        // callback passes false.
        setTime(true);
    }

    /**
     * 设置时间
     * 
     * @param whether
     *            有时间
     */
    private void setTime(boolean whether) {
        // false means no bookable time: both the time and address rows stop taking clicks and the
        // time text turns to the "full" message.
        if (!whether) {
            btnTime.setClickable(false);
            btnAddr.setClickable(false);
            tvTime.setText(getResources().getString(R.string.booking_time_full));
            tvTime.setTextColor(getResources().getColor(R.color.statistics));
        } else {
            btnTime.setClickable(true);
            btnAddr.setClickable(true);

            // A stored order time is shown only once a car is chosen; otherwise the greyed
            // placeholder is shown, even if a time value is present.
            if (!TextUtils.isEmpty(previewOrderMode.getCarId())) {
                if (!TextUtils.isEmpty(previewOrderMode.getOrder_time())) {
                    tvTime.setText(previewOrderMode.getOrder_time());
                    tvTime.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
                } else {
                    tvTime.setText(getResources().getString(R.string.booking_time));
                    tvTime.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.gray));
                }
            } else {
                tvTime.setText(getResources().getString(R.string.booking_time));
                tvTime.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.gray));
            }
        }
        // Re-evaluated here because both branches can change whether the model counts as complete.
        setConfirmOrder();
    }

    private void setAddr() {
        if (TextUtils.isEmpty(previewOrderMode.getAddress())) {
            tvAddr.setText(getResources().getString(R.string.booking_addr));
            tvAddr.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.gray));
        } else {
            tvAddr.setText(previewOrderMode.getAddress());
            tvAddr.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        }
        setConfirmOrder();
    }

    private void setPackage(boolean isDefault) {
        // A new adapter is built on each call, so the selection resets; isDefault decides whether
        // grid taps are honoured.
        packageAdapter = new PackageAdapter(mContext, pricePackageList, isDefault);
        gvPackage.setAdapter(packageAdapter);

        // With a non-empty list the first entry is preselected and its suite type and price go
        // into the model. After the descending sort in requestPricePackage this is the entry with
        // the highest suite type.
        if (pricePackageList != null && pricePackageList.size() > 0) {
            packageAdapter.setSelection(0);
            previewOrderMode.setSuite_type(pricePackageList.get(0).getSuite_type());
            previewOrderMode.setPrice(pricePackageList.get(0).getPrice());
        }
    }

    /**
     * 设置同意协议状态
     */
    private void setAgreement() {
        // Only an exact "2" counts as unchecked here, so a null or any other value is switched to
        // "2".
        if (DIS_AGREE.equals(previewOrderMode.getAgree())) {
            previewOrderMode.setAgree(AGREE);
            ivAgrement.setImageResource(R.drawable.ic_agreement_checked);
        } else {
            previewOrderMode.setAgree(DIS_AGREE);
            ivAgrement.setImageResource(R.drawable.ic_agreement_normal);
        }
        setConfirmOrder();
    }

    /**
     * 根据预览参数是否完整 改变焦点位置的样式
     */
    private void setConfirmOrder() {
        // checkData decides completeness; when true, the model's price is formatted into the
        // button text, and when false the text is hidden and the button greyed.
        if (previewOrderMode.checkData()) {
            tvOrderPrice.setVisibility(View.VISIBLE);
            tvOrderPrice.setText(String.format(getResources().getString(R.string.booking_conform_order_price),
                    previewOrderMode.getPrice()));
            btnOrder.setBackgroundColor(getResources().getColor(R.color.book_confirm_order_orange));
        } else {
            tvOrderPrice.setVisibility(View.GONE);
            btnOrder.setBackgroundColor(getResources().getColor(R.color.book_confirm_order_gray));
        }
    }

    /**
     * true highlights the car row orange with white text and hides the arrow while the picker is
     * open; false restores the normal look.
     */
    private void setAutoSelected(boolean select) {
        if (select) {
            btnAuto.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.orange));
            ivAuto.setImageResource(R.drawable.ic_auto_white);
            tvAuto.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.white));
            ivAutoArrow.setVisibility(View.INVISIBLE);
        } else {
            btnAuto.setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.white));
            ivAuto.setImageResource(R.drawable.ic_auto);
            tvAuto.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
            ivAutoArrow.setVisibility(View.VISIBLE);
        }
    }

    private void setAutoText(String brandName, String subBrandName, String carName) {
        // Nulls are replaced with empty strings so String.format does not print the word "null"
        // into the HTML shown in the row.
        if (brandName == null) {
            brandName = "";
        }
        if (subBrandName == null) {
            subBrandName = "";
        }
        if (carName == null) {
            carName = "";
        }
        // The format result is parsed as HTML, so the resource string can style the three names
        // separately.
        tvAuto.setText(Html.fromHtml(String.format(getResources().getString(R.string.booking_select_auto_brand),
                brandName, subBrandName, carName)));
    }

    private void intentToConfirmOrderAct(PreviewItem previewItem) {
        IntentUtils.intentToConfirmOrderAct(getActivity(), previewItem);
    }

    private BookingAutoSelectPopupWindow getAutoSelectPopupWindow() {

        // Checked twice around a lock so that only one popup instance is ever created; later calls
        // return the same window.
        if (autoSelectPopupWindow == null) {
            synchronized (this) {
                if (autoSelectPopupWindow == null) {
                    autoSelectPopupWindow = new BookingAutoSelectPopupWindow(mContext);
                }
            }
        }
        return autoSelectPopupWindow;
    }

    /**
     * 请求获取品牌
     */
    private void requestAutoBrand() {
        // 显示之前仍然判断属性保持和之前选择一致

        if (previewOrderMode != null && !TextUtils.isEmpty(previewOrderMode.getCarId())) {
            // Rewrites the row from the stored car before the picker opens, so the text matches
            // the selection the popup is given.
            setAutoText(previewOrderMode.getBrandName(), previewOrderMode.getSubBrandName(),
                    previewOrderMode.getCarName());
        }

        autoSelectPopupWindow = getAutoSelectPopupWindow();
        // The shared model goes to the popup so it can start from the current selection;
        // bookingFrag is only the anchor view.
        autoSelectPopupWindow.showAtLocation(bookingFrag, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,
                previewOrderMode);
        autoSelectPopupWindow.setItemClickListener(new BookingAutoSelectPopupWindow.ItemClickListener() {

            @Override
            public void itemClick(PreviewOrderMode previewOrderMode) {
                // The parameter shadows the field, so from here the unqualified name is the
                // popup's result and the field is reached through BookingFragment.this.
                if (previewOrderMode != null) {
                    setAutoText(previewOrderMode.getBrandName(), previewOrderMode.getSubBrandName(),
                            previewOrderMode.getCarName());
                    // An empty car id or "-1" means only a brand or sub-brand was picked; the row
                    // text shows that partial choice, but the stored model is left unchanged.
                    if (TextUtils.isEmpty(previewOrderMode.getCarId()) || "-1".equals(previewOrderMode.getCarId())) {
                        // 什么也不做
                    } else {
                        // Only a real car id is copied into the fragment's model, together with
                        // every brand, sub-brand and car field, so the stored selection always
                        // holds a full car.
                        BookingFragment.this.previewOrderMode.setCarId(previewOrderMode.getCarId());
                        BookingFragment.this.previewOrderMode.setCarName(previewOrderMode.getCarName());
                        BookingFragment.this.previewOrderMode.setBrandId(previewOrderMode.getBrandId());
                        BookingFragment.this.previewOrderMode.setBrandName(previewOrderMode.getBrandName());
                        BookingFragment.this.previewOrderMode.setSubBrandId(previewOrderMode.getSubBrandId());
                        BookingFragment.this.previewOrderMode.setSubBrandName(previewOrderMode.getSubBrandName());
                        // Choosing a car invalidates the earlier time, address and package, so
                        // they are cleared and reloaded.
                        updateUIWithAuto();
                    }
                } else {
                    setAutoText(mContext.getResources().getString(R.string.booking_please_select_brand), null, null);
                }
                setConfirmOrder();
            }
        });

        // Set on each open, replacing the previous listener on the reused window.
        autoSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setAutoSelected(false);
                // Here previewOrderMode is the field. If no full car was ever stored, the partial
                // text from itemClick is replaced by the prompt and the package grid falls back to
                // default mode.
                if (previewOrderMode.getCarId() == null || "-1".equals(previewOrderMode.getCarId())) {
                    setAutoText(mContext.getResources().getString(R.string.booking_please_select_brand), null, null);
                    setPackage(true);
                } else {
                    setAutoText(previewOrderMode.getBrandName(), previewOrderMode.getSubBrandName(),
                            previewOrderMode.getCarName());
                }
                setConfirmOrder();
            }
        });
    }

    private void updateUIWithAuto() {
        // 重置
        if (previewOrderMode != null) {
            // Clears the time, address and suite type for the new car; the price field is not
            // cleared here and is overwritten once packages load.
            previewOrderMode.setOrder_time(null);
            previewOrderMode.setAddress(null);
            previewOrderMode.setSuite_type(null);
            // setTime() re-enables the time and address rows that an earlier "time full" result
            // may have disabled.
            setTime();
            setAddr();
            // The package request and the time query start together; each one updates its own part
            // of the screen when its response arrives.
            requestPricePackage();
            requestAutoTime();
        }
    }

    /**
     * 请求设置可预约时间
     */
    private void requestAutoTime() {
        // Asks the server for the car's open times only to learn whether any exist; the actual
        // time choice happens in TimePopupWindow.
        if (previewOrderMode != null && !TextUtils.isEmpty(previewOrderMode.getCarId())) {
            TimeController.getInstance().requestShowTimes(previewOrderMode.getCarId(),
                    new BaseResponseHandler<TimeParser>() {

                        @Override
                        public void onSuccessPostExecute(TimeParser result) {
                            List<TimeItem> timeList = result.getTimeList();
                            // A null or empty list marks the car as fully booked; a non-empty list
                            // changes nothing, because the rows were already enabled.
                            if (timeList == null || timeList.size() < 1) {
                                setTime(false);
                            }
                        }
                    });
        }

    }

    /**
     * 显示时间pop
     */
    private void showTimePopupWindow() {
        if (TextUtils.isEmpty(previewOrderMode.getCar_id())) {
            ToastUtils.showToast(R.string.booking_please_select_sub_brand);
        } else {
            // The popup is built once with the car id of that moment, and its callback stores the
            // picked time and redraws the row.
            if (mTimePopupWindow == null) {
                mTimePopupWindow = new TimePopupWindow(mContext, previewOrderMode.getCar_id());
                mTimePopupWindow.setWindow(getActivity().getWindow());
                mTimePopupWindow.setOnTimeItemClickListener(new TimePopupWindow.OnTimeItemClickListener() {

                    @Override
                    public void onTimeItemClick(String dateTime) {
                        previewOrderMode.setOrder_time(dateTime);
                        setTime();
                    }

                });
            }
            // The car id is pushed on every show so the reused popup follows later car changes.
            mTimePopupWindow.setCarId(previewOrderMode.getCar_id());
            mTimePopupWindow.showAtLocation(bookingFrag, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the location request code are handled; cancelled results
        // leave the address unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case LOCATION:
                if (data != null) {
                    // The result's name becomes the displayed address and its location is stored
                    // in the model's lnglat field for the order.
                    mLocationItem = (LocationItem) data.getSerializableExtra("location");
                    previewOrderMode.setAddress(mLocationItem.getName());
                    previewOrderMode.setLnglat(mLocationItem.getLocation());
                    setAddr();
                }
                break;
            }
        }
    }

    /** 套餐价格 */
    protected void requestPricePackage() {
        ResponseListener<PricePackageParser> response = new ResponseListener<PricePackageParser>() {

            @Override
            public void onPreExcute() {

            }

            @Override
            public void onSuccessPostExecute(PricePackageParser result) {
                pricePackageList = result.getPricePackage();
                // The comparator passes rhs before lhs, so the order is reversed: for example,
                // suite types 1, 2, 3 end up as 3, 2, 1.
                Collections.sort(pricePackageList, new Comparator<PricePackageItem>() {

                    @Override
                    public int compare(PricePackageItem lhs, PricePackageItem rhs) {
                        // 倒序
                        return rhs.getSuite_type().compareTo(lhs.getSuite_type());
                    }
                });
                LogUtils.i("price package:" + pricePackageList);
                // Real data arrived, so the grid is rebuilt in selectable mode with the first,
                // highest suite type preselected.
                setPackage(false);
            }

            @Override
            public void onFailurePostExecute(String resultMsg) {
                LogUtils.e(resultMsg);
                // On a failure message or a network error the list is dropped and the grid returns
                // to default mode, so package taps are ignored and no package is preselected.
                pricePackageList = null;
                setPackage(true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                pricePackageList = null;
                setPackage(true);
            }

            @Override
            public void onCompleteExcute() {
            }

        };
        // Packages are requested for the car id currently stored in the model.
        PricePackageController.getInstance().requestPricePackage(previewOrderMode.getCarId(), response);
    }

    /** 订单预览 */
    private void requestOrderConfirm() {
        // Sends the whole model; SubmitResponseHandler is built with the context and receives the
        // callbacks below.
        OrderConfirmController.getInstance().requestOrderConfirm(previewOrderMode,
                new SubmitResponseHandler<PreviewParser>(mContext) {

                    @Override
                    public void onSuccessPostExecute(PreviewParser result) {
                        // On success the preview item from the response is passed on to the
                        // confirm order screen.
                        PreviewItem previewItem = result.getPreviewItem();
                        intentToConfirmOrderAct(previewItem);
                    }

                    @Override
                    public void onFailurePostExecute(String resultMsg) {
                        super.onFailurePostExecute(resultMsg);
                        // After the default failure handling, the server's message is shown as a
                        // toast only when the controller's last parsed result has code 1014.
                        if (1014 == OrderConfirmController.getInstance().getParser().getCode()) {
                            ToastUtils.showToast(resultMsg);
                        }
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData, so the fragment stops receiving city events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of the method's name, so it can touch views
     * directly.
     */
    public void onEventMainThread(SwitchCityEvent event) {
        // A city switch discards every earlier choice by starting a new model. updateUI then
        // redraws each row, and setPackage copies the first entry of any package list still held
        // into the new model.
        previewOrderMode = new PreviewOrderMode();
        updateUI();
    }
}
