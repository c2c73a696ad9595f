/*
 * A loan-estimate screen that collects a car model, city, driven distance and a first-registration
 * year and month, then sends them to the server. The estimate result is drawn on a pie chart, and
 * a logged-in user can also submit the same data with a name. onCreate builds the data (the
 * default city, pie entries and picker lists) and registers on the EventBus before onCreateView
 * builds and wires the views that read it. Every click first passes a network check. Login, logout
 * and force-offline events redraw the user section, and onDestroy unregisters from the EventBus.
 */
package cn.com.galvevio.auto.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.LoanAddOldController;
import cn.com.galvevio.auto.controller.LoanMortgageController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.data.LoanMortgageItem;
import cn.com.galvevio.auto.dialog.LoanDialog;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.eventbus.event.OpenLoanDrawerEvent;
import cn.com.galvevio.auto.parser.LoanMortgageParser;
import cn.com.galvevio.auto.popup.AbsCityPopupWindow;
import cn.com.galvevio.auto.popup.LoanDatePickerPopupWindow;
import cn.com.galvevio.auto.popup.MortgageLoanCityPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.view.PieChartView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 按揭贷款
 *
 */
public class MortgageLoanFragment extends BaseFragment {
    public static final String REQUEST_TAG = "mortgage";
    public static final String ADD_OLD_REQUEST_TAG = "add_old";
    /**
     * Passed as the request code when the send button opens the login screen.
     */
    private static final int MORTGAGE = 1;

    private Context mContext;

    private View mLoanBrandLayout;
    private TextView mLoanBrand;
    private View mLoanCityLayout;
    private TextView mLoanCity;
    private View mLoanDistanceLayout;
    private EditText mLoanDistance;
    private View mLoanCardLayout;
    private TextView mLoanCard;
    private PieChartView mPieChartView;
    private TextView mLoanCalculate;
    private View mLoanUserLayout;
    private EditText mLoanName;
    private TextView mLoanMobile;
    private TextView mLoanSend;

    private DataItem mBrand;
    private DataItem mSubBrand;
    private DataItem mBrandItem;
    private CityItem mCityItem;
    private LoanMortgageItem mLoanMortgageItem;

    private List<PieChartView.PieChartViewItem> mPieChartData;

    private MortgageLoanCityPopupWindow mLoanCityPopupWindow;
    private LoanDatePickerPopupWindow mLoanDatePickerPopupWindow;
    private ArrayList<String> mOptionsYearItems;
    private ArrayList<ArrayList<String>> mOptionsMonthItems;

    private LoanDialog mLoanDialog;

    private String mYear;
    private String mMonth;

    /**
     * Keeps the driven-distance field at 60 or below as the user types.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that does not parse (empty, or a lone ".") throws and is ignored, so a partial
            // entry can stay in the field.
            String loanDistance = s.toString();
            try {
                double distance = Double.parseDouble(loanDistance);
                if (distance > 60) {
                    ToastUtils.showToast(R.string.loan_distance_limit);
                    // Only the last character is removed. Changing the Editable here calls
                    // afterTextChanged again, so the trim repeats while the value is still above
                    // 60. Typing "61" becomes "6", and pasting "700" becomes "70" and then "7".
                    s.delete(s.length() - 1, s.length());
                }
            } catch (Exception e) {
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The keyboard is closed for every clicked view, including the distance row, which has
            // no case of its own and so falls to default.
            hideSoftInput();
            // With no network, no action runs and only the error toast appears.
            if (NetUtils.isNetworkAvailable()) {
                switch (v.getId()) {
                    case R.id.loan_brand_layout:
                        EventBus.getDefault().post(new OpenLoanDrawerEvent("2"));
                        break;

                    case R.id.loan_city_layout:
                        showLoanCityPopupWindow();
                        break;

                    case R.id.loan_card_layout:
                        showLoanDatePickerPopupWindow();
                        break;

                    case R.id.loan_calculate:
                        calculate();
                        break;

                    case R.id.loan_send:
                        // Without a user model, the send button opens login instead of submitting,
                        // and passes MORTGAGE as the request code.
                        if (AutoApplication.getAutoApplication().getUserModel() == null) {
                            IntentUtils.intentToMineLoginAct(getActivity(), MORTGAGE);
                        } else {
                            submit();
                        }
                        break;

                    default:
                        break;
                }
            } else {
                ToastUtils.showToast(R.string.net_error_text);
            }
        }
    };

    /**
     * Handles the estimate reply. initData gives it the activity context again with setContext,
     * along with the loading message.
     */
    private SubmitResponseHandler<LoanMortgageParser> mSubmitResponseHandler = new SubmitResponseHandler<LoanMortgageParser>(getActivity()) {

        @Override
        public void onSuccessPostExecute(LoanMortgageParser response) {
            LoanMortgageItem loanMortgageItem = response.getLoanMortgageItem();
            if (loanMortgageItem != null) {
                mLoanMortgageItem = loanMortgageItem;
                // Entries 0 and 1 take the estimate and loan amounts, so the pie resource arrays
                // must yield at least two entries.
                mPieChartData.get(0).setText(loanMortgageItem.getEstimate_price());
                mPieChartData.get(1).setText(loanMortgageItem.getLoan_price());
                // Both texts are set before the percents. If the first ratio fails to parse,
                // neither percent changes. If only the second fails, the first is already updated.
                // The chart is redrawn in all cases.
                try {
                    mPieChartData.get(0).setPercent(Float.parseFloat(loanMortgageItem.getPrice_ratio()));
                    mPieChartData.get(1).setPercent(Float.parseFloat(loanMortgageItem.getLoan_price_ratio()));
                } catch (Exception exception) {
                }
                mPieChartView.setPieChartItem(mPieChartData);
            }
        }
    };

    /**
     * Handles the submit reply and reports it through the shared loan dialog: success with no
     * text, failure with the server message.
     */
    private SubmitResponseHandler<BaseParser> mAddOldSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(getActivity()) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            showLoanDialog(true);
        }

        @Override
        public void onFailurePostExecute(String message) {
            showLoanDialog(false, message);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because initView reads mCityItem and mPieChartData built
        // here.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mortgage_loan_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLoanBrandLayout = view.findViewById(R.id.loan_brand_layout);
        mLoanBrand = (TextView) view.findViewById(R.id.loan_brand);
        mLoanCityLayout = view.findViewById(R.id.loan_city_layout);
        mLoanCity = (TextView) view.findViewById(R.id.loan_city);
        // Shows the default city that initData sets, until a city is picked from the popup.
        mLoanCity.setText(mCityItem.getName());
        mLoanDistanceLayout = view.findViewById(R.id.loan_driven_distance_layout);
        mLoanDistance = (EditText) view.findViewById(R.id.loan_driven_distance);
        mLoanCardLayout = view.findViewById(R.id.loan_card_layout);
        mLoanCard = (TextView) view.findViewById(R.id.loan_card);
        mPieChartView = (PieChartView) view.findViewById(R.id.loan_pie_chart);
        // The chart starts from the resource defaults, and the estimate reply changes the same
        // list objects later.
        mPieChartView.initPieChartItem(mPieChartData);
        mPieChartView.setNormal(false);
        mLoanCalculate = (TextView) view.findViewById(R.id.loan_calculate);
        mLoanUserLayout = view.findViewById(R.id.loan_user_layout);
        mLoanName = (EditText) view.findViewById(R.id.loan_name);
        mLoanMobile = (TextView) view.findViewById(R.id.loan_mobile);
        mLoanSend = (TextView) view.findViewById(R.id.loan_send);
        // The user section is filled before the listeners are attached.
        setLoginState();
        setListener();
    }

    private void setListener() {
        mLoanBrandLayout.setOnClickListener(mOnClickListener);
        mLoanCityLayout.setOnClickListener(mOnClickListener);
        // This row has no case in the click switch, so clicking it only hides the keyboard and
        // runs the network check.
        mLoanDistanceLayout.setOnClickListener(mOnClickListener);
        mLoanCardLayout.setOnClickListener(mOnClickListener);
        mLoanCalculate.setOnClickListener(mOnClickListener);
        mLoanSend.setOnClickListener(mOnClickListener);
        mLoanDistance.addTextChangedListener(mTextWatcher);
    }

    private void initData() {
        mContext = getActivity();
        mBrand = new DataItem();
        mSubBrand = new DataItem();
        mBrandItem = new DataItem();
        mCityItem = new CityItem();
        mCityItem.setId("201");
        mCityItem.setName(getString(R.string.address_bj));
        // One chart entry per title; the hint, percent and color arrays are read at the same
        // index, so each must be at least as long as the title array.
        mPieChartData = new ArrayList<>();
        String[] arr = getResources().getStringArray(R.array.mortgage_loan_pie_chart_title);
        String[] hintArr = getResources().getStringArray(R.array.mortgage_loan_pie_chart_hint);
        int[] percentArr = getResources().getIntArray(R.array.mortgage_loan_pie_chart_percent);
        int[] colorArr = getResources().getIntArray(R.array.mortgage_loan_pie_chart_color);
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            PieChartView.PieChartViewItem pieChartViewItem = new PieChartView.PieChartViewItem(percentArr[i], colorArr[i], arr[i], hintArr[i]);
            mPieChartData.add(pieChartViewItem);
        }

        // These defaults are used to preselect the date picker and are replaced once a date is
        // picked.
        mYear = "2016";
        mMonth = "9";
        mOptionsYearItems = new ArrayList<>();
        mOptionsMonthItems = new ArrayList<>();
        // Builds two lists in step: year i in mOptionsYearItems pairs with month list i in
        // mOptionsMonthItems. There are 21 years, counting down from the current one. The current
        // year lists months 1 up to this month, and older years list all 12. In March, the first
        // entry holds "1" to "3" and the other 20 each hold "1" to "12".
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        for (int i = year; i > year - 21; i--) {
            mOptionsYearItems.add(String.valueOf(i));
            ArrayList<String> monthItems = new ArrayList<>();
            int len;
            if (i == year) {
                len = month;
            } else {
                len = 12;
            }
            for (int j = 1; j <= len; j++) {
                monthItems.add(String.valueOf(j));
            }
            mOptionsMonthItems.add(monthItems);
        }
        // Paired with unregister in onDestroy; the onEventMainThread methods below receive events
        // only while registered.
        EventBus.getDefault().register(this);
        mSubmitResponseHandler.setContext(mContext);
        mSubmitResponseHandler.setLoadingMsg(getString(R.string.loan_calculation));
        mAddOldSubmitResponseHandler.setContext(mContext);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in this window can supply the token; the name field is used.
        imm.hideSoftInputFromWindow(mLoanName.getWindowToken(), 0);
    }

    /**
     * The popup is built once and reused, so its listener is attached only on first use.
     */
    private void showLoanCityPopupWindow() {
        if (mLoanCityPopupWindow == null) {
            mLoanCityPopupWindow = new MortgageLoanCityPopupWindow(mContext);
            mLoanCityPopupWindow.setWindow(getActivity().getWindow());
            mLoanCityPopupWindow.setOnCityItemClickListener(new AbsCityPopupWindow.OnCityItemClickListener() {
                @Override
                public void onCityItemClick(CityItem cityItem) {
                    // The city and its label change only when CityItem.equals says the choice
                    // differs.
                    if (!mCityItem.equals(cityItem)) {
                        mCityItem = cityItem;
                        mLoanCity.setText(cityItem.getName());
                    }
                }
            });
        }
        mLoanCityPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showLoanDatePickerPopupWindow() {
        if (mLoanDatePickerPopupWindow == null) {
            mLoanDatePickerPopupWindow = new LoanDatePickerPopupWindow(mContext, mOptionsYearItems, mOptionsMonthItems);
            mLoanDatePickerPopupWindow.setWindow(getActivity().getWindow());
            mLoanDatePickerPopupWindow.setOnLoanDatePickerListener(new LoanDatePickerPopupWindow.OnLoanDatePickerListener() {
                @Override
                public void onLoanDatePicker(int option1, int option2, int option3) {
                    mYear = mOptionsYearItems.get(option1);
                    mMonth = mOptionsMonthItems.get(option1).get(option2);
                    // Only the displayed month is padded: "7" shows as "07", while mMonth keeps
                    // "7" for the request.
                    String date = String.format(mContext.getString(R.string.loan_date), mYear, (mMonth.length() == 1 ? "0" + mMonth : mMonth));
                    mLoanCard.setText(date);
                }
            });
        }
        mLoanDatePickerPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Called after showing, this moves the picker back to the last chosen year and month by
        // looking up their indices in the paired lists.
        mLoanDatePickerPopupWindow.setCurrentItems(mOptionsYearItems.indexOf(mYear), mOptionsMonthItems.get(mOptionsYearItems.indexOf(mYear)).indexOf(mMonth), 0);
    }

    /**
     * A new model is taken only when it has a non-null id that differs from the current one, so
     * sending the same model again changes nothing. All three levels are replaced together.
     */
    public void setBrandItem(DataItem brand, DataItem subBrand, DataItem brandItem) {
        if (brandItem != null && brandItem.getId() != null && !brandItem.getId().equals(mBrandItem.getId())) {
            mBrand = brand;
            mSubBrand = subBrand;
            mBrandItem = brandItem;
            mLoanBrand.setText(brandItem.getName());
        }
    }

    /**
     * Each check stops at the first empty or out-of-range field and shows its toast. Text that
     * fails to parse as a number is stopped as well.
     */
    private void calculate() {
        // The checks read the visible labels rather than the model fields. The brand label is set
        // only by setBrandItem, so the check fails until a model is chosen.
        String loanBrand = mLoanBrand.getText().toString();
        if (StringUtil.isEmpty(loanBrand)) {
            ToastUtils.showToast(R.string.loan_brand_empty);
            return;
        }
        String loanCity = mLoanCity.getText().toString();
        if (StringUtil.isEmpty(loanCity)) {
            ToastUtils.showToast(R.string.loan_city_empty);
            return;
        }
        String loanDistance = mLoanDistance.getText().toString();
        if (StringUtil.isEmpty(loanDistance)) {
            ToastUtils.showToast(R.string.loan_distance_empty);
            return;
        }
        // Values at or below 0 and values that cannot be parsed share the "min" toast. The upper
        // bound of 60 is checked again because a value above 60 can still reach the field, for
        // example by inserting a digit in the middle.
        try {
            double distance = Double.parseDouble(loanDistance);
            if (distance <= 0) {
                ToastUtils.showToast(R.string.loan_distance_min);
                return;
            } else if (distance > 60) {
                ToastUtils.showToast(R.string.loan_distance_limit);
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.loan_distance_min);
            return;
        }
        // Double.parseDouble accepts ".5", and the request is sent as "0.5".
        if (loanDistance.startsWith(".")) {
            loanDistance = "0" + loanDistance;
        }
        // In this class, only the date picker sets this label.
        String loanCard = mLoanCard.getText().toString();
        if (StringUtil.isEmpty(loanCard)) {
            ToastUtils.showToast(R.string.loan_card_empty);
            return;
        }
        // Sends the model id, city id, distance and the picked year and month. The reply goes to
        // mSubmitResponseHandler, and REQUEST_TAG identifies the request.
        LoanMortgageController.getInstance().requestLoanMortgage(mBrandItem.getId(), mCityItem.getId(), loanDistance, mYear, mMonth, mSubmitResponseHandler, REQUEST_TAG);
    }

    /**
     * Runs only for a logged-in user. It repeats the checks in calculate and then also requires a
     * name.
     */
    private void submit() {
        String loanBrand = mLoanBrand.getText().toString();
        if (StringUtil.isEmpty(loanBrand)) {
            ToastUtils.showToast(R.string.loan_brand_empty);
            return;
        }
        String loanCity = mLoanCity.getText().toString();
        if (StringUtil.isEmpty(loanCity)) {
            ToastUtils.showToast(R.string.loan_city_empty);
            return;
        }
        String loanDistance = mLoanDistance.getText().toString();
        if (StringUtil.isEmpty(loanDistance)) {
            ToastUtils.showToast(R.string.loan_distance_empty);
            return;
        }
        try {
            double distance = Double.parseDouble(loanDistance);
            if (distance <= 0) {
                ToastUtils.showToast(R.string.loan_distance_min);
                return;
            } else if (distance > 60) {
                ToastUtils.showToast(R.string.loan_distance_limit);
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.loan_distance_min);
            return;
        }
        if (loanDistance.startsWith(".")) {
            loanDistance = "0" + loanDistance;
        }
        String loanCard = mLoanCard.getText().toString();
        if (StringUtil.isEmpty(loanCard)) {
            ToastUtils.showToast(R.string.loan_card_empty);
            return;
        }
        String loanName = mLoanName.getText().toString();
        if (StringUtil.isEmpty(loanName)) {
            ToastUtils.showToast(R.string.loan_name_empty);
            return;
        }
        // Unlike calculate, this sends both id and name for each brand level and for the city. The
        // mobile number shown on screen is not included.
        LoanAddOldController.getInstance().requestLoanAddOld(mBrand.getId(), mBrand.getName(), mSubBrand.getId(), mSubBrand.getName(),
                mBrandItem.getId(), mBrandItem.getName(), mCityItem.getId(), mCityItem.getName(), loanDistance, mYear, mMonth, loanName, mAddOldSubmitResponseHandler, ADD_OLD_REQUEST_TAG);
    }

    /**
     * Both overloads share one lazily built dialog; whichever runs first creates it, and its
     * button only dismisses it.
     */
    private void showLoanDialog(boolean status) {
        if (mLoanDialog == null) {
            mLoanDialog = new LoanDialog(mContext);
            mLoanDialog.setOnLoanClickListener(new LoanDialog.OnLoanClickListener() {
                @Override
                public void onLoanClick(View view) {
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
                public void onLoanClick(View view) {
                    mLoanDialog.dismiss();
                }
            });
        }
        mLoanDialog.show(status, text);
    }

    private void setLoginState() {
        // Decides from the user entity, while the send button's click path checks the user model.
        UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
        if (userEntity != null) {
            mLoanUserLayout.setVisibility(View.VISIBLE);
            // The editable name starts as the nickname, and submit sends whatever the user leaves
            // there.
            mLoanName.setText(userEntity.getNickname());
            mLoanMobile.setText(userEntity.getMobile());
            mLoanSend.setText(R.string.loan_mortgage_login);
        } else {
            // When logged out, the name field is hidden but keeps its text, and the send button
            // label changes.
            mLoanUserLayout.setVisibility(View.GONE);
            mLoanSend.setText(R.string.loan_auto_logout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the views can be updated directly.
     */
    public void onEventMainThread(LoginEvent event) {
        setLoginState();
    }

    public void onEventMainThread(LogoutEvent event) {
        setLoginState();
    }

    /**
     * A forced offline redraws the section in the same way as a logout.
     */
    public void onEventMainThread(ForceOfflineEvent event) {
        setLoginState();
    }
}
