/*
 * Lets the user edit one receiving address. It reads the old values from the launching intent,
 * fills the form, and offers a province/city/district picker in a popup. It then checks the input
 * and sends an edit request; on success it posts a GiftEditEvent with the new values and closes.
 * mIndex ("p-c-d" list indexes) and mArea (joined names) hold the current area choice; getGiftArea
 * rewrites both at start and after each popup pick, and submit sends both. initData must run
 * before initView because it loads the area lists and the starting index.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.GiftEditController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.eventbus.event.GiftEditEvent;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.popup.AreaPopupWindow;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AreaOptionUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <p>
 * 修改收货地址界面
 * </p>
 *
 */
public class GiftEditActivity extends BaseActivity {

    /**
     * Tag sent with every edit request made by this screen.
     */
    private static final String REQUEST_TAG = "gift_edit";
    // 修改使用的ID
    private String mPersonId;
    // 原收货人姓名
    private String mReceiver;
    // 原手机号
    private String mPhone;
    // 原收货地址编号
    private String mIndex;
    // 原收货地址
    private String mArea;
    // 原详细地址
    private String mAddress;
    // 收货人
    private EditText mGiftReceiver;
    // 联系电话
    private EditText mGiftPhone;
    // 收货地址
    private TextView mGiftArea;
    // 收货地址
    private View mGiftAreaLayout;
    // 详细地址
    private EditText mGiftAddress;
    /**
     * Three parallel lists, filled in initData: province names, city names per province, and
     * district names per city per province. opt1, opt2 and opt3 in mIndex index into them.
     */
    private ArrayList<String> optionsProvinceItems;
    private ArrayList<ArrayList<String>> optionsCityItems;
    ArrayList<ArrayList<ArrayList<String>>> optionsDistrictItems;
    /**
     * Built on the first area tap and then reused, so later taps show the wheels where they were
     * left.
     */
    private AreaPopupWindow mAreaPopupWindow;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                // 保存添加（修改）的地址
                case R.id.com_base_toptitle_right_txt:
                    // submit sends a request only after every field passes its check.
                    submit();
                    break;
                // 地址选择
                case R.id.gift_area_layout:
                case R.id.gift_area:
                    showAreaPopupWindow();
                    break;

            }

        }

    };
    /**
     * On success the event carries the current form text plus mIndex and mArea as last set by
     * getGiftArea. GiftListActivity receives it through onEventMainThread before this screen
     * finishes.
     */
    private SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            this) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            EventBus.getDefault().post(
                    new GiftEditEvent(mGiftReceiver.getText().toString(),
                            mGiftPhone.getText().toString(), mIndex, mArea,
                            mGiftAddress.getText().toString()));
            finish();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_edit_activity);
        initData();
        // When the person id is empty, initData has already called finish() and never created the
        // area lists. initView's getGiftArea call would then fail on null lists, so it is skipped.
        if (StringUtil.isEmpty(mPersonId)) {
            return;
        }
        initView();
    }

    private void initView() {
        initView(R.string.gift_address_edit);
        rightTxtBtn.setVisibility(View.VISIBLE);
        rightTxtBtn.setText(R.string.save);
        mGiftReceiver = (EditText) findViewById(R.id.gift_receiver);
        mGiftReceiver.setText(mReceiver);
        mGiftPhone = (EditText) findViewById(R.id.gift_phone);
        mGiftPhone.setText(mPhone);
        // With no phone passed in, the logged-in user's mobile fills the field if a user model is
        // present.
        if (StringUtil.isEmpty(mPhone)) {
            UserModel userModel = AutoApplication.getAutoApplication()
                    .getUserModel();
            if (userModel != null) {
                mGiftPhone.setText(userModel.getMobile());

            }
        }
        mGiftAreaLayout = findViewById(R.id.gift_area_layout);
        mGiftArea = (TextView) findViewById(R.id.gift_area);
        // Default to the first entry at each level. Parts are parsed in order, and a failure keeps
        // the later defaults: "3-5" gives 3, 5, 0.
        int option1 = 0;
        int option2 = 0;
        int option3 = 0;
        try {
            String[] indexArr = mIndex.split("-");
            option1 = Integer.parseInt(indexArr[0]);
            option2 = Integer.parseInt(indexArr[1]);
            option3 = Integer.parseInt(indexArr[2]);

        } catch (Exception e) {

        }
        // Fills the area label and rewrites mIndex and mArea from these options, so "3-5-2" ends
        // up stored back the same way.
        getGiftArea(option1, option2, option3);
        // With no receiver the address counts as new (initData forced "0-0-0"). The label is
        // cleared so submit's empty-area check makes the user pick an area.
        if (StringUtil.isEmpty(mReceiver)) {
            mGiftArea.setText("");
        }
        mGiftAddress = (EditText) findViewById(R.id.gift_address);
        mGiftAddress.setText(mAddress);
        setListener();
    }

    private void setListener() {
        rightTxtBtn.setOnClickListener(mOnClickListener);
        mGiftAreaLayout.setOnClickListener(mOnClickListener);
        mGiftArea.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        // A missing person id ends the screen at once, and none of the other fields or lists are
        // set.
        mPersonId = getIntent().getStringExtra("person_id");
        if (StringUtil.isEmpty(mPersonId)) {
            finish();
        } else {
            mReceiver = getIntent().getStringExtra("receiver");
            mPhone = getIntent().getStringExtra("phone");
            mIndex = getIntent().getStringExtra("index");
            // A missing receiver or index resets the choice to the first province, city and
            // district.
            if (StringUtil.isEmpty(mReceiver) || StringUtil.isEmpty(mIndex)) {
                mIndex = "0-0-0";
            }
            mArea = getIntent().getStringExtra("area");
            mAddress = getIntent().getStringExtra("address");
            optionsProvinceItems = new ArrayList<String>();
            optionsCityItems = new ArrayList<ArrayList<String>>();
            optionsDistrictItems = new ArrayList<ArrayList<ArrayList<String>>>();
            AreaOptionUtils.getAreaOption(optionsProvinceItems,
                    optionsCityItems, optionsDistrictItems);
        }
    }

    /**
     * 显示地区选择框
     */
    private void showAreaPopupWindow() {

        // The popup's starting wheel position comes from mIndex at the moment it is first built. A
        // parse failure leaves the popup's own defaults.
        if (mAreaPopupWindow == null) {
            mAreaPopupWindow = new AreaPopupWindow(this, optionsProvinceItems,
                    optionsCityItems, optionsDistrictItems);
            try {
                String[] indexArr = mIndex.split("-");
                mAreaPopupWindow.setCurrentItems(
                        Integer.parseInt(indexArr[0]),
                        Integer.parseInt(indexArr[1]),
                        Integer.parseInt(indexArr[2]));

            } catch (Exception e) {

            }
            mAreaPopupWindow.setWindow(getWindow());
            mAreaPopupWindow
                    .setOnAreaOptionListener(new AreaPopupWindow.OnAreaOptionListener() {

                        @Override
                        public void onAreaOption(int opt1, int opt2, int opt3) {
                            // Each confirmed pick updates the label, mArea and mIndex together.
                            getGiftArea(opt1, opt2, opt3);
                        }
                    });

        }
        mAreaPopupWindow.showAtLocation(findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        // The keyboard is hidden using the receiver field's window token so it does not cover the
        // bottom popup.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mGiftReceiver.getWindowToken(), 0);

    }

    /**
     * 显示收货地址
     *
     */
    private void getGiftArea(int opt1, int opt2, int opt3) {
        // opt1 and opt2 must be valid indexes into the lists, or get throws
        // IndexOutOfBoundsException.
        String province = optionsProvinceItems.get(opt1);
        String city = optionsCityItems.get(opt1).get(opt2);
        String dist = "";
        // A province or city with no districts leaves dist empty and forces opt3 to 0, so mIndex
        // stays three numbers, e.g. "3-5-0". The outer size check comes first so get(opt2) is
        // never called on an empty list.
        if (optionsDistrictItems.get(opt1).size() > 0
                && optionsDistrictItems.get(opt1).get(opt2).size() > 0) {
            dist = optionsDistrictItems.get(opt1).get(opt2).get(opt3);
        } else {
            opt3 = 0;
        }
        mGiftArea.setText(String.format(
                getString(R.string.gift_area_text), province, city, dist));
        // mArea joins the names with no separator, while the label uses the gift_area_text format.
        mArea = province + city + dist;
        mIndex = opt1 + "-" + opt2 + "-" + opt3;
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in order: receiver not empty and under 5 characters, phone accepted by
        // isHandset, area label not empty, address not empty. The first failure shows a toast and
        // stops. A 5-character name is rejected.
        String receiver = mGiftReceiver.getText().toString();
        if (StringUtil.isEmpty(receiver)) {
            ToastUtils.showToast(R.string.gift_receiver_empty);
        } else if (receiver.length() >= 5) {
            ToastUtils.showToast(R.string.gift_receiver_limit);
        } else {
            String phone = mGiftPhone.getText().toString();
            if (!StringUtil.isHandset(phone)) {
                ToastUtils.showToast(R.string.gift_phone_limit);
            } else {
                String area = mGiftArea.getText().toString();
                if (StringUtil.isEmpty(area)) {
                    ToastUtils.showToast(R.string.gift_area_empty);
                } else {
                    String address = mGiftAddress.getText().toString();
                    if (StringUtil.isEmpty(address)) {
                        ToastUtils.showToast(R.string.gift_address_empty);
                    } else {
                        // The request sends mIndex and mArea, not the label text.
                        GiftEditController.getInstance().requestEdit(mPersonId,
                                receiver, phone, mIndex, mArea, address,
                                mSubmitResponseHandler, REQUEST_TAG);
                    }
                }

            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Cancels any showing toast so a check message does not outlive the screen.
        ToastUtils.cancelToast();
    }

}
