/*
 * Shows a new-car loan calculator. It reads a car id from the intent, builds the down-payment,
 * monthly-term and pie-chart lists from resource arrays, and asks LoanNewCarController for a
 * calculation using the current city and the selected options. Each response replaces
 * mLoanNewCarItem, and setLoanNewCarItem copies it into the chart and the price labels. Tapping a
 * different segment option sends a fresh calculation. The send button either opens login or
 * submits the name with the latest result through LoanAddNewController, and a LoanDialog shows the
 * outcome. Login, logout and forced-offline events from EventBus refresh the user section.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.LoanAddNewController;
import cn.com.galvevio.auto.controller.LoanNewCarController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.LoanNewCarItem;
import cn.com.galvevio.auto.dialog.LoanDialog;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.parser.LoanNewCarParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.LoanSegmentView;
import cn.com.galvevio.auto.view.PieChartView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新车贷款界面
 */
public class AutoLoanActivity extends BaseActivity {

    public static final String REQUEST_TAG = "new_car";

    public static final String ADD_NEW_REQUEST_TAG = "add_new";

    /**
     * Request code passed when the send button opens the login screen.
     */
    private static final int AUTO_LOAN = 1;

    /**
     * Latest calculation result. It stays null until the first response arrives, and submit sends
     * nothing while it is null.
     */
    private LoanNewCarItem mLoanNewCarItem;

    /**
     * Car id from the "id" extra; without it the screen closes during initData.
     */
    private String mId;

    private Context mContext;

    /**
     * Read from the application once, in initData, and sent with every calculation and submission
     * from this screen.
     */
    private CityItem mCityItem;

    // 车辆名称
    private TextView mCarName;

    // 价格
    private TextView mLoanLowestOffer;

    // 首付
    private List<DataItem> mDownPaymentData;

    /**
     * Selected down-payment option. It starts as entry 2 of mDownPaymentData and changes only when
     * an option with a different id is tapped.
     */
    private DataItem mDownPaymentDataItem;

    // 首付︰
    private TextView mLoanDownPaymentText;

    // 月供
    private List<DataItem> mMonthlySupplyData;

    /**
     * Selected monthly-term option. It starts as entry 2 of mMonthlySupplyData and changes only
     * when an option with a different id is tapped.
     */
    private DataItem mMonthlySupplyDataItem;

    // 月供
    private TextView mLoanMonthlySupplyText;

    private LoanSegmentView mLoanDownPayment;

    private LoanSegmentView mLoanMonthlySupply;

    // 饼状图表数据
    private List<PieChartView.PieChartViewItem> mPieChartData;

    private PieChartView mPieChartView;

    // 用户信息布局
    private View mLoanUserLayout;

    private EditText mLoanName;

    private TextView mLoanMobile;

    private TextView mLoanSend;

    private LoanDialog mLoanDialog;

    /**
     * Handles the first calculation and its retry. A response without an item leaves the previous
     * result and the views as they were.
     */
    private LoadingResponseHandler<LoanNewCarParser> mLoadingResponseHandler = new LoadingResponseHandler<LoanNewCarParser>(this) {
        @Override
        public void onSuccessPostExecute(LoanNewCarParser response) {
            LoanNewCarItem loanNewCarItem = response.getLoanNewCarItem();
            if (loanNewCarItem != null) {
                mLoanNewCarItem = loanNewCarItem;
                setLoanNewCarItem();
            }
        }
    };

    /**
     * A tap on the option already selected (same id) is ignored, so only a real change
     * recalculates. The request keeps the other selection as it is and goes through
     * mSubmitResponseHandler, which carries the calculation loading text set in initData.
     */
    LoanSegmentView.OnLoanSegmentItemClickListener mOnDownPaymentLoanSegmentItemClickListener = new LoanSegmentView.OnLoanSegmentItemClickListener() {
        @Override
        public void onLoanSegmentItemClick(DataItem dataItem) {
            if (!mDownPaymentDataItem.getId().equals(dataItem.getId())) {
                mDownPaymentDataItem = dataItem;
                LoanNewCarController.getInstance().requestLoanNewCar(mId, mCityItem.getId(), mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mSubmitResponseHandler, REQUEST_TAG);
                hideSoftInput();
            }
        }
    };

    LoanSegmentView.OnLoanSegmentItemClickListener mOnMonthlySupplyLoanSegmentItemClickListener = new LoanSegmentView.OnLoanSegmentItemClickListener() {
        @Override
        public void onLoanSegmentItemClick(DataItem dataItem) {
            if (!mMonthlySupplyDataItem.getId().equals(dataItem.getId())) {
                mMonthlySupplyDataItem = dataItem;
                LoanNewCarController.getInstance().requestLoanNewCar(mId, mCityItem.getId(), mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mSubmitResponseHandler, REQUEST_TAG);
                hideSoftInput();
            }
        }
    };

    /**
     * The network is checked before anything else, so with no connection neither login nor submit
     * starts and only the error toast appears.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetUtils.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_error_text);
                return;
            }
            hideSoftInput();
            switch (v.getId()) {
                case R.id.loan_send:
                    // When the application has no user model, the login screen opens with request
                    // code AUTO_LOAN instead of submitting.
                    if (AutoApplication.getAutoApplication().getUserModel() == null) {
                        IntentUtils.intentToMineLoginAct(AutoLoanActivity.this, AUTO_LOAN);
                    } else {
                        submit();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles results like mLoadingResponseHandler, but serves the recalculations after a segment
     * change. initData gives it the calculation loading text.
     */
    private SubmitResponseHandler<LoanNewCarParser> mSubmitResponseHandler = new SubmitResponseHandler<LoanNewCarParser>(this) {
        @Override
        public void onSuccessPostExecute(LoanNewCarParser response) {
            LoanNewCarItem loanNewCarItem = response.getLoanNewCarItem();
            if (loanNewCarItem != null) {
                mLoanNewCarItem = loanNewCarItem;
                setLoanNewCarItem();
            }
        }
    };

    /**
     * Result of the loan application. Success shows the dialog in its success state; failure shows
     * it with the failure message.
     */
    private SubmitResponseHandler<BaseParser> mAddNewSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            showLoanDialog(true);
        }

        @Override
        public void onFailurePostExecute(String failureMsg) {
            showLoanDialog(false, failureMsg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_loan_activity);
        // initData must run before initView, because initView hands the lists built there to the
        // segment and chart views. Without a car id initData finishes and there is no view to set.
        initData();
        if (!isFinishing()) {
            initView();
        }
    }

    private void initView() {
        initView(R.string.loan_new_car_title);
        mCarName = (TextView) findViewById(R.id.car_name);
        mCarName.setText(getIntent().getStringExtra("carName"));
        mLoanLowestOffer = (TextView) findViewById(R.id.loan_lowest_offer);
        mLoanDownPaymentText = (TextView) findViewById(R.id.loan_down_payment_text);
        mLoanMonthlySupplyText = (TextView) findViewById(R.id.loan_monthly_supply_text);
        mLoanDownPayment = (LoanSegmentView) findViewById(R.id.loan_down_payment);
        mLoanDownPayment.setData(mDownPaymentData);
        // Index 2 must stay equal to the get(2) default in initData, otherwise the highlighted
        // option and the id that is sent disagree.
        mLoanDownPayment.setIndex(2);
        mLoanMonthlySupply = (LoanSegmentView) findViewById(R.id.loan_monthly_supply);
        mLoanMonthlySupply.setData(mMonthlySupplyData);
        mLoanMonthlySupply.setIndex(2);
        mPieChartView = (PieChartView) findViewById(R.id.loan_pie_chart);
        // The chart starts with the percents from the resource array; texts and percents are
        // replaced once a calculation arrives.
        mPieChartView.initPieChartItem(mPieChartData);
        mPieChartView.setAboutChart(getString(R.string.loan_total_amounty));
        mLoanUserLayout = findViewById(R.id.loan_user_layout);
        mLoanName = (EditText) findViewById(R.id.loan_name);
        mLoanMobile = (TextView) findViewById(R.id.loan_mobile);
        mLoanSend = (TextView) findViewById(R.id.loan_send);
        // Fills or hides the user section before the listeners are attached.
        setLoginState();
        setListener();
    }

    /**
     * Private, so it runs alongside BaseActivity's own private setListener, which wires the back
     * button, instead of replacing it.
     */
    private void setListener() {
        mLoanSend.setOnClickListener(mOnClickListener);
        mLoanDownPayment.setOnLoanSegmentItemClickListener(mOnDownPaymentLoanSegmentItemClickListener);
        mLoanMonthlySupply.setOnLoanSegmentItemClickListener(mOnMonthlySupplyLoanSegmentItemClickListener);
    }

    private void initData() {
        mId = getIntent().getStringExtra("id");
        // A missing or empty id stops here: no lists are built, EventBus is not registered and no
        // request is sent.
        if (StringUtil.isEmpty(mId)) {
            finish();
            return;
        }
        mContext = this;
        mCityItem = AutoApplication.getAutoApplication().getCurrentCity();
        mDownPaymentData = new ArrayList<DataItem>();
        // Names and ids are parallel arrays paired by position. The id array must be at least as
        // long as the name array, and the list needs at least three entries for get(2).
        String[] arr = getResources().getStringArray(R.array.loan_down_payment);
        String[] idArr = getResources().getStringArray(R.array.loan_down_payment_id);
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setId(idArr[i]);
            dataItem.setName(arr[i]);
            mDownPaymentData.add(dataItem);
        }
        mDownPaymentDataItem = mDownPaymentData.get(2);
        mMonthlySupplyData = new ArrayList<DataItem>();
        arr = getResources().getStringArray(R.array.loan_monthly_supply);
        idArr = getResources().getStringArray(R.array.loan_monthly_supply_id);
        length = arr.length;
        for (int i = 0; i < length; i++) {
            DataItem dataItem = new DataItem();
            dataItem.setId(idArr[i]);
            dataItem.setName(arr[i]);
            mMonthlySupplyData.add(dataItem);
        }
        mMonthlySupplyDataItem = mMonthlySupplyData.get(2);
        mPieChartData = new ArrayList<PieChartView.PieChartViewItem>();
        // The four pie arrays are paired by index. setLoanNewCarItem writes slots 0 to 3, so the
        // title array needs at least four entries.
        arr = getResources().getStringArray(R.array.new_car_loan_pie_chart_title);
        String[] hintArr = getResources().getStringArray(R.array.new_car_loan_pie_chart_hint);
        int[] percentArr = getResources().getIntArray(R.array.new_car_loan_pie_chart_percent);
        int[] colorArr = getResources().getIntArray(R.array.new_car_loan_pie_chart_color);
        length = arr.length;
        for (int i = 0; i < length; i++) {
            PieChartView.PieChartViewItem pieChartViewItem = new PieChartView.PieChartViewItem(percentArr[i], colorArr[i], arr[i], hintArr[i]);
            mPieChartData.add(pieChartViewItem);
        }
        // Registered only after the id check; the three onEventMainThread methods below receive
        // events only after this.
        EventBus.getDefault().register(this);
        mSubmitResponseHandler.setLoadingMsg(getString(R.string.loan_calculation));
        LoanNewCarController.getInstance().requestLoanNewCar(mId, mCityItem.getId(), mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mLoadingResponseHandler, REQUEST_TAG);
    }

    /**
     * Repeats the initial calculation with the current selections through the loading handler.
     */
    @Override
    protected void performNetErrorClick() {
        LoanNewCarController.getInstance().requestLoanNewCar(mId, mCityItem.getId(), mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mLoadingResponseHandler, REQUEST_TAG);
    }

    private void hideSoftInput() {
        // Uses mContext from initData and the name field's window token from initView, so it can
        // run only after both.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoanName.getWindowToken(), 0);
    }

    /**
     * Slot 0 gets the first payment, 1 the maximum loan, 2 the cost and 3 the tax. The chart title
     * resource array must list its titles in that same order.
     */
    private void setLoanNewCarItem() {

        // 更新饼图表数值
        mPieChartData.get(0).setText(mLoanNewCarItem.getFirst_pay_price());
        mPieChartData.get(1).setText(mLoanNewCarItem.getMax_loan());
        mPieChartData.get(2).setText(mLoanNewCarItem.getCost());
        mPieChartData.get(3).setText(mLoanNewCarItem.getTax_pay());
        // Percents arrive as strings. When one fails to parse, the exception ends the block: that
        // slot and the ones after it keep their previous percent, while the texts above are
        // already new. For example, a bad cost ratio leaves slots 2 and 3 with their old percents.
        try {
            mPieChartData.get(0).setPercent(Float.parseFloat(mLoanNewCarItem.getFirst_pay_price_ratio()));
            mPieChartData.get(1).setPercent(Float.parseFloat(mLoanNewCarItem.getMax_loan_ratio()));
            mPieChartData.get(2).setPercent(Float.parseFloat(mLoanNewCarItem.getCost_ratio()));
            mPieChartData.get(3).setPercent(Float.parseFloat(mLoanNewCarItem.getTax_pay_ratio()));
        } catch (Exception e) {

        }
        mPieChartView.setPieChartItem(mPieChartData);
        mPieChartView.setAboutChart(mLoanNewCarItem.getTotal_price());
        mLoanLowestOffer.setText(mLoanNewCarItem.getMin_price());
        // The down-payment label repeats the first-payment amount that is also shown in chart slot
        // 0.
        mLoanDownPaymentText.setText(mLoanNewCarItem.getFirst_pay_price());
        mLoanMonthlySupplyText.setText(mLoanNewCarItem.getMonth_pay());
    }

    private void submit() {
        String loanName = mLoanName.getText().toString();
        // An empty name stops with a toast; the click listener has already checked the network.
        if (StringUtil.isEmpty(loanName)) {
            ToastUtils.showToast(R.string.loan_name_empty);
            return;
        }
        // Without a calculation result there is no price to send, so the tap does nothing.
        if (mLoanNewCarItem != null) {
            LoanAddNewController.getInstance().requestLoanAddNew(mId, mCityItem.getId(), mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mLoanNewCarItem.getPrice(), loanName, mAddNewSubmitResponseHandler, ADD_NEW_REQUEST_TAG);
        }
    }

    /**
     * The dialog is built once and shared with the two-argument overload. Whichever overload runs
     * first creates it with a listener that only dismisses it.
     */
    private void showLoanDialog(boolean status) {
        if (mLoanDialog == null) {
            mLoanDialog = new LoanDialog(mContext);
            mLoanDialog.setOnLoanClickListener(new LoanDialog.OnLoanClickListener() {
                @Override
                public void onLoanClick(View v) {
                    mLoanDialog.dismiss();
                }
            });
        }
        mLoanDialog.show(status);
    }

    private void showLoanDialog(boolean status, String text) {
        if (mLoanDialog == null) {
            mLoanDialog = new LoanDialog(mContext);
            mLoanDialog.setOnLoanClickListener(new LoanDialog.OnLoanClickListener() {
                @Override
                public void onLoanClick(View v) {
                    mLoanDialog.dismiss();
                }
            });
        }
        mLoanDialog.show(status ,text);
    }

    /**
     * With a stored user entity, the name and mobile fields are shown prefilled and the button
     * gets the logged-in text. Without one, the section is gone and the button gets the logged-out
     * text.
     */
    private void setLoginState() {
        UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
        if (userEntity != null) {
            mLoanUserLayout.setVisibility(View.VISIBLE);
            mLoanName.setText(userEntity.getNickname());
            mLoanMobile.setText(userEntity.getMobile());
            mLoanSend.setText(R.string.loan_new_car_login);
        } else {
            mLoanUserLayout.setVisibility(View.GONE);
            mLoanSend.setText(R.string.loan_auto_logout);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels any pending toast as the screen closes, including the early close from initData.
        ToastUtils.cancelToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls these on the main thread; all three redraw the user section from the current
     * user entity.
     */
    public void onEventMainThread(LoginEvent event) {
        setLoginState();
    }

    public void onEventMainThread(LogoutEvent event) {
        setLoginState();
    }

    public void onEventMainThread(ForceOfflineEvent event) {
        setLoginState();
    }

}
