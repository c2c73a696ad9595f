/*
 * Android fragment that works out a new-car loan and lets a logged-in user send an application. In
 * onCreate it builds the down-payment and term option lists and the pie-chart slices from parallel
 * resource arrays, and onCreateView then binds them to the views, so initData must run before
 * initView. Choosing a brand, down payment or term sends a calculation with the current brand,
 * city, down-payment and term ids, and mSubmitResponseHandler writes the result into the price
 * labels and the chart. The send button either opens login or submits through
 * LoanAddNewController, whose handler shows a LoanDialog. EventBus login, logout and
 * forced-offline events refresh the user section between the register in initData and the
 * unregister in onDestroy.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.LoanAddNewController;
import cn.com.galvevio.auto.controller.LoanNewCarController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.LoanNewCarItem;
import cn.com.galvevio.auto.dialog.LoanDialog;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.eventbus.event.OpenLoanDrawerEvent;
import cn.com.galvevio.auto.parser.LoanNewCarParser;
import cn.com.galvevio.auto.popup.AbsCityPopupWindow;
import cn.com.galvevio.auto.popup.NewCarLoanCityPopupWindow;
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
 * 新车贷款计算的Fragment。
 * 
 */
public class NewCarLoanFragment extends BaseFragment {
    /**
     * Tag passed to LoanNewCarController with every calculation request made here.
     */
    public static final String REQUEST_TAG = "new_car";

    /**
     * Tag passed to LoanAddNewController with the application request sent by submit.
     */
    public static final String ADD_NEW_REQUEST_TAG = "add_new";

    /**
     * Request code handed to IntentUtils.intentToMineLoginAct when a user with no user model taps
     * send.
     */
    private static final int NEW_CAR_LOAN = 1;

    // Context
    private Context mContext;

    // 品牌Layout
    private View mLoanBrandLayout;
    // 品牌Text
    private TextView mLoanBrand;
    // 选择的品牌
    private DataItem mBrandItem;

    // 城市Layout
    private View mLoanCityLayout;
    // 城市Text
    private TextView mLoanCity;
    // 选择的城市
    private CityItem mCityItem;

    // 最低报价
    private TextView mLoanLowestOffer;

    // 首付占购车款项
    private LoanSegmentView mLoanDownPayment;
    // 首付占购车款项TextView
    private TextView mLoanDownPaymentText;
    // 请选择首付比例数据
    private List<DataItem> mDownPaymentData;
    // 选择请首付比例的DataItem
    private DataItem mDownPaymentDataItem;

    /**
     * Selector for the repayment option; its current choice is kept in mMonthlySupplyDataItem.
     */
    private LoanSegmentView mLoanMonthlySupply;
    // 月供
    private TextView mLoanMonthlySupplyText;
    // 请选择月供数据
    private List<DataItem> mMonthlySupplyData;
    // 选择月供的DataItem
    private DataItem mMonthlySupplyDataItem;

    // PieChartView
    private PieChartView mPieChartView;

    // PieChartViewItem数据
    private List<PieChartView.PieChartViewItem> mPieChartData;

    // 用户登录Layout
    private View mLoanUserLayout;

    // 姓名
    private EditText mLoanName;
    // 手机号
    private TextView mLoanMobile;
    // 发送
    private TextView mLoanSend;

    // 贷款计算返回的对象
    private LoanNewCarItem mLoanNewCarItem;

    // 城市弹出窗
    private NewCarLoanCityPopupWindow mLoanCityPopupWindow;

    // 对话弹出框
    private LoanDialog mLoanDialog;

    /**
     * initData runs here, before onCreateView, so the option lists, the current city and the
     * handler contexts exist by the time initView binds them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.new_car_loan_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Looks up every view first and only then sets the login state and the listeners, because both
     * of those steps touch views found earlier in this method.
     */
    private void initView(View view) {
        // 品牌选择
        mLoanBrandLayout = view.findViewById(R.id.loan_brand_layout);

        // 品牌
        mLoanBrand = (TextView) view.findViewById(R.id.loan_brand);

        // 城市选择
        mLoanCityLayout = view.findViewById(R.id.loan_city_layout);

        // 城市
        mLoanCity = (TextView) view.findViewById(R.id.loan_city);
        // mCityItem was read from the application in initData, so the label shows the app's
        // current city before the user picks one.
        mLoanCity.setText(mCityItem.getName());

        // 最低报价
        mLoanLowestOffer = (TextView) view.findViewById(R.id.loan_lowest_offer);

        // 首付款
        mLoanDownPaymentText = (TextView) view.findViewById(R.id.loan_down_payment_text);
        // 月供
        mLoanMonthlySupplyText = (TextView) view.findViewById(R.id.loan_monthly_supply_text);

        // 首付占购车款控件选择器
        mLoanDownPayment = (LoanSegmentView) view.findViewById(R.id.loan_down_payment);
        mLoanDownPayment.setData(mDownPaymentData);
        // Index 2 matches mDownPaymentDataItem, which initData sets to mDownPaymentData.get(2), so
        // the selector and the request parameter start out on the same option; the list needs at
        // least three entries.
        mLoanDownPayment.setIndex(2);

        // 月供选择器
        mLoanMonthlySupply = (LoanSegmentView) view.findViewById(R.id.loan_monthly_supply);
        mLoanMonthlySupply.setData(mMonthlySupplyData);
        // Same pairing as above, with mMonthlySupplyDataItem set to the third monthly entry in
        // initData.
        mLoanMonthlySupply.setIndex(2);

        // PieChartView
        mPieChartView = (PieChartView) view.findViewById(R.id.loan_pie_chart);
        // The chart first shows the percentages from the resource arrays until a calculation
        // result overwrites them.
        mPieChartView.initPieChartItem(mPieChartData);
        // This label is replaced by the total price once a result arrives.
        mPieChartView.setAboutChart(getStringEx(R.string.loan_total_amounty));

        // 用户信息Layout
        mLoanUserLayout = view.findViewById(R.id.loan_user_layout);
        // 姓名输入
        mLoanName = (EditText) view.findViewById(R.id.loan_name);
        // 手机号
        mLoanMobile = (TextView) view.findViewById(R.id.loan_mobile);
        // 发送
        mLoanSend = (TextView) view.findViewById(R.id.loan_send);

        // 设置登录
        setLoginState();

        // 设置监听
        setListener();
    }

    /**
     * The brand row, city row and send button all share mOnClickListener, which tells them apart
     * by view id.
     */
    private void setListener() {
        // 品牌监听
        mLoanBrandLayout.setOnClickListener(mOnClickListener);
        // 城市监听
        mLoanCityLayout.setOnClickListener(mOnClickListener);
        // 发送按钮监听
        mLoanSend.setOnClickListener(mOnClickListener);

        // 首付占购车比例选择监听
        mLoanDownPayment.setOnLoanSegmentItemClickListener(mOnDownPaymentLoanSegmentItemClickListener);
        // 月供选择监听
        mLoanMonthlySupply.setOnLoanSegmentItemClickListener(mOnMonthlySupplyLoanSegmentItemClickListener);
    }

    /**
     * Runs from onCreate, so getActivity() here returns the host activity; builds every list that
     * initView and the listeners depend on.
     */
    private void initData() {
        // 获取Context
        mContext = getActivity();

        // 品牌
        mBrandItem = new DataItem();

        // 获取CityItem
        mCityItem = AutoApplication.getAutoApplication().getCurrentCity();

        // 数据
        DataItem dataItem = null;
        // Temporaries reused by all three loops below.
        String[] arr;
        String[] idArr;
        int length;
        int i;

        // 首付对象
        mDownPaymentData = new ArrayList<DataItem>();
        // 首付数据
        arr = getResources().getStringArray(R.array.loan_down_payment);
        // 首付ID数据
        idArr = getResources().getStringArray(R.array.loan_down_payment_id);

        // The count comes from the names array and idArr is indexed in step with it, so idArr must
        // be at least as long; name 0 pairs with id 0, name 1 with id 1, and so on.
        length = arr.length;
        for (i = 0; i < length; i++) {
            dataItem = new DataItem();
            dataItem.setId(idArr[i]);
            dataItem.setName(arr[i]);
            mDownPaymentData.add(dataItem);
        }

        // 默认选择第三项
        mDownPaymentDataItem = mDownPaymentData.get(2);

        // 月供对象
        mMonthlySupplyData = new ArrayList<DataItem>();
        // 月供数据
        arr = getResources().getStringArray(R.array.loan_monthly_supply);
        // 月供ID数据
        idArr = getResources().getStringArray(R.array.loan_monthly_supply_id);

        // Same name-to-id pairing as the down-payment loop, using the monthly arrays.
        length = arr.length;
        for (i = 0; i < length; i++) {
            dataItem = new DataItem();
            dataItem.setId(idArr[i]);
            dataItem.setName(arr[i]);
            mMonthlySupplyData.add(dataItem);
        }

        // 默认选择第三项
        mMonthlySupplyDataItem = mMonthlySupplyData.get(2);

        // PieChart数据
        mPieChartData = new ArrayList<PieChartView.PieChartViewItem>();
        // The four chart arrays are parallel by index and the count comes from the titles; the
        // response handler writes slices 0 to 3, so at least four titles are needed.
        arr = getResources().getStringArray(R.array.new_car_loan_pie_chart_title);
        String[] hintArr = getResources().getStringArray(R.array.new_car_loan_pie_chart_hint);
        int[] percentArr = getResources().getIntArray(R.array.new_car_loan_pie_chart_percent);
        int[] colorArr = getResources().getIntArray(R.array.new_car_loan_pie_chart_color);
        length = arr.length;
        for (i = 0; i < length; i++) {
            // Each slice takes its percent, colour, title and hint from the same index of the four
            // arrays.
            PieChartView.PieChartViewItem pieChartViewItem = new PieChartView.PieChartViewItem(percentArr[i],
                    colorArr[i], arr[i], hintArr[i]);
            mPieChartData.add(pieChartViewItem);
        }

        // 注册EventBus
        EventBus.getDefault().register(this);

        // Both handlers are field initialisers built while the fragment is still unattached, when
        // getActivity() returns null, so the real context is supplied here.
        mSubmitResponseHandler.setContext(mContext);
        // Only the calculation handler gets a loading message; the application handler is given
        // just the context.
        mSubmitResponseHandler.setLoadingMsg(getString(R.string.loan_calculation));
        mAddNewSubmitResponseHandler.setContext(mContext);
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the name field identifies the window whose keyboard should close.
        imm.hideSoftInputFromWindow(mLoanName.getWindowToken(), 0);
    }

    /**
     * 首付占购车款项比例选择。
     */
    LoanSegmentView.OnLoanSegmentItemClickListener mOnDownPaymentLoanSegmentItemClickListener = new LoanSegmentView.OnLoanSegmentItemClickListener() {

        @Override
        public void onLoanSegmentItemClick(DataItem item) {
            // Ids are compared, so tapping the option that is already selected does nothing: no
            // request is sent and the keyboard stays as it is.
            if (!mDownPaymentDataItem.getId().equals(item.getId())) {
                mDownPaymentDataItem = item;

                // A calculation needs a brand id; without one a toast asks for a brand, but the
                // new down-payment choice is still stored for the next request.
                if (!StringUtil.isEmpty(mBrandItem.getId())) {
                    // 贷款计算
                    LoanNewCarController.getInstance().requestLoanNewCar(mBrandItem.getId(), mCityItem.getId(),
                            mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mSubmitResponseHandler,
                            REQUEST_TAG);
                } else {
                    ToastUtils.showToast(R.string.loan_brand_empty);
                }

                hideSoftInput();
            }
        }
    };

    /**
     * 月份选择监听。
     */
    LoanSegmentView.OnLoanSegmentItemClickListener mOnMonthlySupplyLoanSegmentItemClickListener = new LoanSegmentView.OnLoanSegmentItemClickListener() {
        @Override
        public void onLoanSegmentItemClick(DataItem item) {
            // Same rule as the down-payment listener: only a different term id is stored and, when
            // a brand id is present, sent with the other three current ids.
            if (!mMonthlySupplyDataItem.getId().equals(item.getId())) {
                mMonthlySupplyDataItem = item;

                if (!StringUtil.isEmpty(mBrandItem.getId())) {
                    // 贷款计算
                    LoanNewCarController.getInstance().requestLoanNewCar(mBrandItem.getId(), mCityItem.getId(),
                            mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mSubmitResponseHandler,
                            REQUEST_TAG);
                } else {
                    ToastUtils.showToast(R.string.loan_brand_empty);
                }

                hideSoftInput();
            }
        }
    };

    /**
     * 显示城市选择。
     */
    private void showLoanCityPopupWindow() {
        // 弹出城市选择
        if (mLoanCityPopupWindow == null) {
            // The popup and its listener are created on first use and then reused on every later
            // tap.
            mLoanCityPopupWindow = new NewCarLoanCityPopupWindow(mContext);
            mLoanCityPopupWindow.setWindow(getActivity().getWindow());
            // 城市选择监听
            mLoanCityPopupWindow.setOnCityItemClickListener(new AbsCityPopupWindow.OnCityItemClickListener() {
                @Override
                public void onCityItemClick(CityItem item) {
                    // Only the stored city and its label change; no calculation is sent, so the
                    // new city id goes out with the next brand or option change and with submit.
                    if (!mCityItem.equals(item)) {
                        mCityItem = item;
                        mLoanCity.setText(item.getName());
                    }
                }
            });
        }
        // Shown anchored to the bottom of the activity's decor view.
        mLoanCityPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置品牌DataItem
     * 
     * @param item
     *            DataItem对象。
     */
    public void setBrandItem(DataItem item) {
        // Ignores null items, items with a null id and a brand whose id matches the current one,
        // so choosing the same brand twice sends only one request; mLoanBrand must already exist,
        // which means the view has been created.
        if (item != null && item.getId() != null && !item.getId().equals(mBrandItem.getId())) {
            mBrandItem = item;
            mLoanBrand.setText(item.getName());

            // 贷款计算
            LoanNewCarController.getInstance().requestLoanNewCar(item.getId(), mCityItem.getId(),
                    mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mSubmitResponseHandler, REQUEST_TAG);
        }
    }

    /**
     * Handles calculation results by filling the price labels and the pie chart from the returned
     * item.
     */
    private SubmitResponseHandler<LoanNewCarParser> mSubmitResponseHandler = new SubmitResponseHandler<LoanNewCarParser>(
            getActivity()) {

        @Override
        public void onSuccessPostExecute(LoanNewCarParser response) {
            LoanNewCarItem item = response.getLoanNewCarItem();
            // A null item leaves every label, the chart and mLoanNewCarItem unchanged, so submit
            // keeps using the previous result.
            if (item != null) {
                mLoanNewCarItem = item;

                // 最低报价
                mLoanLowestOffer.setText(item.getMin_price());

                // 首付款
                mLoanDownPaymentText.setText(item.getFirst_pay_price());
                // 月供
                mLoanMonthlySupplyText.setText(item.getMonth_pay());

                // Each ratio string is parsed with Float.parseFloat. If one fails, the steps after
                // it are skipped and logged, so the chart keeps its earlier values.
                try {
                    // 首付
                    mPieChartData.get(0).setPercent(Float.parseFloat(item.getFirst_pay_price_ratio()));
                    // Each slice gets its ratio as the percent and the matching amount as its
                    // text, in the order down payment, loan amount, fixed costs, taxes.
                    mPieChartData.get(0).setText(item.getFirst_pay_price());

                    // 贷款金额
                    mPieChartData.get(1).setPercent(Float.parseFloat(item.getMax_loan_ratio()));
                    mPieChartData.get(1).setText(item.getMax_loan());

                    // 固定费用
                    mPieChartData.get(2).setPercent(Float.parseFloat(item.getCost_ratio()));
                    mPieChartData.get(2).setText(item.getCost());

                    // 税费
                    mPieChartData.get(3).setPercent(Float.parseFloat(item.getTax_pay_ratio()));
                    mPieChartData.get(3).setText(item.getTax_pay());

                    // This point is only reached if all four ratios parsed.
                    mPieChartView.setPieChartItem(mPieChartData);
                    mPieChartView.setAboutChart(item.getTotal_price());
                } catch (Exception e) {
                    Log.w("NewCarLoanFragment", "Invalid loan calculation result", e);
                }
            }
        }
    };

    /**
     * Turns the application response into the dialog: a success dialog, or a failure dialog
     * carrying the server's message.
     */
    private SubmitResponseHandler<BaseParser> mAddNewSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            getActivity()) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            showLoanDialog(true);
        }

        @Override
        public void onFailurePostExecute(String failureMsg) {
            showLoanDialog(false, failureMsg);
        }
    };

    /**
     * 提交
     */
    private void submit() {
        // 获取品牌
        String loanBrand = mLoanBrand.getText().toString();
        // Checks run in the order brand, city, name, and the first empty one shows its toast and
        // stops; the brand check reads the label, which only setBrandItem fills.
        if (StringUtil.isEmpty(loanBrand)) {
            ToastUtils.showToast(R.string.loan_brand_empty);
            return;
        }

        // 获取城市
        String loanCity = mLoanCity.getText().toString();
        if (StringUtil.isEmpty(loanCity)) {
            ToastUtils.showToast(R.string.loan_city_empty);
            return;
        }

        // 获取姓名
        String loanName = mLoanName.getText().toString();
        if (StringUtil.isEmpty(loanName)) {
            ToastUtils.showToast(R.string.loan_name_empty);
            return;
        }

        // The application sends mLoanNewCarItem.getPrice(), so when no calculation result has
        // arrived yet submit sends nothing after the checks pass.
        if (mLoanNewCarItem != null) {
            // 请求添加
            LoanAddNewController.getInstance().requestLoanAddNew(mBrandItem.getId(), mCityItem.getId(),
                    mDownPaymentDataItem.getId(), mMonthlySupplyDataItem.getId(), mLoanNewCarItem.getPrice(), loanName,
                    mAddNewSubmitResponseHandler, ADD_NEW_REQUEST_TAG);
        }
    }

    /**
     * 显示对话框。
     * 
     * @param isSuccess
     *            是否成功。
     */
    private void showLoanDialog(boolean isSuccess) {
        // The dialog is built once and shared with the two-argument overload; whichever is called
        // first creates it, and its button only dismisses it.
        if (mLoanDialog == null) {
            mLoanDialog = new LoanDialog(mContext);
            mLoanDialog.setOnLoanClickListener(new LoanDialog.OnLoanClickListener() {
                @Override
                public void onLoanClick(View v) {
                    mLoanDialog.dismiss();
                }
            });
        }

        // Shows the success or failure state without a message.
        mLoanDialog.show(isSuccess);
    }

    /**
     * 显示对话框。
     * 
     * @param isSuccess
     *            是否成功。
     * @param failureMsg
     *            错误信息。
     */
    private void showLoanDialog(boolean isSuccess, String failureMsg) {
        // Same lazy creation as the one-argument overload, so both overloads end up using one
        // dialog instance.
        if (mLoanDialog == null) {
            mLoanDialog = new LoanDialog(mContext);
            mLoanDialog.setOnLoanClickListener(new LoanDialog.OnLoanClickListener() {
                @Override
                public void onLoanClick(View v) {
                    mLoanDialog.dismiss();
                }
            });
        }

        // The failure message from the add-new handler is passed through for display.
        mLoanDialog.show(isSuccess, failureMsg);
    }

    /**
     * 点击事件。
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every click, including the city popup that sends nothing itself, is refused with a
            // toast when no network is available.
            if (!NetUtils.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_error_text);
                return;
            }

            // The keyboard is closed before any action so the popup, the drawer or the login
            // screen is not covered by it.
            hideSoftInput();
            // A brand tap posts an OpenLoanDrawerEvent instead of opening a picker here; the city
            // tap opens the popup; send either logs in or submits.
            switch (v.getId()) {
                // 品牌选择
                case R.id.loan_brand_layout:
                    // 打开品牌Drawer
                    EventBus.getDefault().post(new OpenLoanDrawerEvent("1"));
                    break;

                // 城市选择
                case R.id.loan_city_layout:
                    showLoanCityPopupWindow();
                    break;

                // 发送按钮
                case R.id.loan_send:
                    // A logged-out user is sent to the login screen with NEW_CAR_LOAN as the
                    // request code; only a user with a model reaches submit's checks.
                    if (AutoApplication.getAutoApplication().getUserModel() == null) {
                        IntentUtils.intentToMineLoginAct(getActivity(), NEW_CAR_LOAN);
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
     * 设置登录状态。
     */
    private void setLoginState() {
        // With a user entity the user section is shown, filled with nickname and mobile, and send
        // gets the logged-in label; without one the section is hidden and send gets the other
        // label.
        UserEntity ue = AutoApplication.getAutoApplication().getUserEntity();
        if (ue != null) {
            mLoanUserLayout.setVisibility(View.VISIBLE);
            // 设置姓名
            mLoanName.setText(ue.getNickname());
            // 设置手机号
            mLoanMobile.setText(ue.getMobile());
            mLoanSend.setText(R.string.loan_new_car_login);
        } else {
            mLoanUserLayout.setVisibility(View.GONE);
            mLoanSend.setText(R.string.loan_auto_logout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus register in initData so no more events reach this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers the onEventMainThread methods on the main thread, so setLoginState can
     * change views directly.
     */
    public void onEventMainThread(LoginEvent event) {
        setLoginState();
    }

    /**
     * Logging out hides the user section again and switches the send label back.
     */
    public void onEventMainThread(LogoutEvent event) {
        setLoginState();
    }

    /**
     * A forced offline is handled like a logout, by reading the user entity again.
     */
    public void onEventMainThread(ForceOfflineEvent event) {
        setLoginState();
    }

}
