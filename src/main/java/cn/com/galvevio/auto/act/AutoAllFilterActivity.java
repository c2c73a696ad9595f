/*
 * Shows a full-screen car filter page in which each condition group (price, level, body, country
 * and others) is an AutoFilterView limited to one choice, and keeps a live count of matching cars.
 * initData reads any preselected FilterItem from the intent, builds the option catalogue from
 * string resources and may ask SuitableNumController for a count. initView then binds the views,
 * and the catalogue is pushed into them only after a queued post. Every group tap, reset and
 * returned result sends a new count request under REQUEST_TAG, and mSuitableNumResponseHandler
 * writes the answer into mFilterText and mNum. Confirming either opens the buy list for a result
 * or hands four values back to the caller.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.galvevio.auto.controller.SuitableNumController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.parser.SuitableNumParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.AutoFilterView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class AutoAllFilterActivity extends BaseActivity {

    private AutoListFilterItem mAutoListFilterItem;// 所有筛选条件items
    private AutoListFilterItem.FilterItem mFilterItem;// 已选择的item
    private ScrollView mScrollView;
    private AutoFilterView mPrice;
    private AutoFilterView mLevel;
    private AutoFilterView mCheShen;
    private AutoFilterView mCountry;
    private AutoFilterView mProperty;
    private AutoFilterView mGearbox;
    private AutoFilterView mStructure;
    private AutoFilterView mCapacity;
    private AutoFilterView mOil;
    private AutoFilterView mDrive;
    private AutoFilterView mDischarge;
    private AutoFilterView mSeat;
    private AutoFilterView mChoosee;
    private TextView mFilterText;
    private TextView mFilter;

    /**
     * Request code used when this page opens the buy list itself; onActivityResult restores
     * selections only for this code.
     */
    private static final int AUTO_FILTER = 1;
    /**
     * True when the intent carried no "filter" extra; it decides whether confirming opens the buy
     * list or returns values to the caller.
     */
    private boolean mFromMain = false;

    /**
     * "-1" marks a count that is unknown or failed, and "0" means no match; both show the no-match
     * text.
     */
    private String mNum;// 符合条件数量

    /**
     * Tag under which every count request is sent, so pending ones can be cancelled as a group
     * before a new one goes out.
     */
    public static final String REQUEST_TAG = "suitable_num";

    // 在开启界面之前设置Item
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_all_filter_activity);

        // initData must run first: initView reads mNum for the first label text and posts a bind
        // of mAutoListFilterItem, and both are set here.
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.auto_choose_filter);

        // The title bar's right text button serves as the reset control; its clicks go through
        // mOnClickListener to reset().
        rightTxtBtn.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_reset);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // own minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTxtBtn.setCompoundDrawables(drawable, null, null, null);

        // Gap of 3 dp between the reset icon and its text, converted to pixels for this screen.
        rightTxtBtn.setCompoundDrawablePadding(DensityUtil.dip2px(AutoAllFilterActivity.this, 3));
        rightTxtBtn.setText(R.string.reset);

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);

        // 价格
        mPrice = (AutoFilterView) findViewById(R.id.price);
        // Each group allows a single selection, so picking an option replaces the previous one in
        // that group.
        mPrice.setMultiple(false);
        // 级别
        mLevel = (AutoFilterView) findViewById(R.id.level);
        mLevel.setMultiple(false);
        // 车身
        mCheShen = (AutoFilterView) findViewById(R.id.cheshen);
        mCheShen.setMultiple(false);
        // 国别
        mCountry = (AutoFilterView) findViewById(R.id.country);
        mCountry.setMultiple(false);
        // 性能
        mProperty = (AutoFilterView) findViewById(R.id.property);
        mProperty.setMultiple(false);
        // 变速箱
        mGearbox = (AutoFilterView) findViewById(R.id.gearbox);
        mGearbox.setMultiple(false);
        // 进气形式
        mStructure = (AutoFilterView) findViewById(R.id.structure);
        mStructure.setMultiple(false);
        // 排量
        mCapacity = (AutoFilterView) findViewById(R.id.capacity);
        mCapacity.setMultiple(false);
        // 燃油标号
        mOil = (AutoFilterView) findViewById(R.id.oil);
        mOil.setMultiple(false);
        // 驱动方式
        mDrive = (AutoFilterView) findViewById(R.id.drive);
        mDrive.setMultiple(false);
        // 排放标准
        mDischarge = (AutoFilterView) findViewById(R.id.discharge);
        mDischarge.setMultiple(false);
        // 座位
        mSeat = (AutoFilterView) findViewById(R.id.seat);
        mSeat.setMultiple(false);
        // 自选
        mChoosee = (AutoFilterView) findViewById(R.id.choose);
        mChoosee.setMultiple(false);

        mFilterText = (TextView) findViewById(R.id.filter_text);

        // When the count is not yet known ("-1") or is "0" the no-match string shows; otherwise
        // the count fills the format string as HTML, so "12" gives the all-suitable text with 12
        // in it.
        mFilterText
                .setText(("-1".equals(mNum) || "0".equals(mNum)) ? getString(R.string.auto_no_suitable_num)
                        : Html.fromHtml(String.format(getString(R.string.auto_all_suitable_num), mNum)));

        mFilter = (TextView) findViewById(R.id.filter);

        // The catalogue goes into the views only when this queued runnable runs after onCreate
        // returns, not during it.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                setAutoFilterItem(mAutoListFilterItem);
            }
        });

        setListener();
    }

    /**
     * All group views share mOnItemClickListener, which recounts on each tap; the reset and
     * confirm buttons share mOnClickListener, which tells them apart by view id.
     */
    private void setListener() {
        rightTxtBtn.setOnClickListener(mOnClickListener);
        mFilter.setOnClickListener(mOnClickListener);

        // 价格
        mPrice.setOnClickListener(mOnItemClickListener);
        // 级别
        mLevel.setOnClickListener(mOnItemClickListener);
        // 车身
        mCheShen.setOnClickListener(mOnItemClickListener);
        // 国别
        mCountry.setOnClickListener(mOnItemClickListener);
        // 性能
        mProperty.setOnClickListener(mOnItemClickListener);
        // 变速箱
        mGearbox.setOnClickListener(mOnItemClickListener);
        // 进气形式
        mStructure.setOnClickListener(mOnItemClickListener);
        // 排量
        mCapacity.setOnClickListener(mOnItemClickListener);
        // 燃油标号
        mOil.setOnClickListener(mOnItemClickListener);
        // 驱动方式
        mDrive.setOnClickListener(mOnItemClickListener);
        // 座位
        mSeat.setOnClickListener(mOnItemClickListener);
        // 自选
        mChoosee.setOnClickListener(mOnItemClickListener);

    }

    /**
     * Reads the caller's current selection, starts a count request when no usable count came with
     * it, and builds the option catalogue.
     */
    private void initData() {
        // A caller that already has a selection passes it as a serializable FilterItem under
        // "filter"; without it this page starts empty.
        mFilterItem = (AutoListFilterItem.FilterItem) getIntent().getSerializableExtra("filter");
        if (mFilterItem == null) {
            mFilterItem = new AutoListFilterItem.FilterItem();
            // 保存当前符合条件的车辆数量
            mFilterItem.setNum("-1");
            // No selection passed in means the page was opened directly rather than from the buy
            // list.
            mFromMain = true;
        }

        mNum = mFilterItem.getNum();
        // 当前符合条件的车辆数量
        if ("-1".equals(mNum) || StringUtil.isEmpty(mNum)) {
            mNum = "-1";
            // Asks for a count with the incoming selection; the handler updates mFilterText, which
            // initView assigns before any answer can be shown.
            SuitableNumController.getInstance().requestSuitableNum(mFilterItem.getPrice(), mFilterItem.getCheshen(),
                    mFilterItem.getLevel(), mFilterItem.getCountry(), mFilterItem.getProperty(),
                    mFilterItem.getGearbox(), mFilterItem.getStructure(), mFilterItem.getCapacity(),
                    mFilterItem.getOil(), mFilterItem.getDrive(), mFilterItem.getSeat(), mFilterItem.getChoose(),
                    mSuitableNumResponseHandler, REQUEST_TAG);
        }

        // Builds mAutoListFilterItem, which the posted runnable in initView binds into the views.
        setAutoFilterItem();

    }

    // 设置完整条件
    private void setAutoFilterItem() {
        // Each group is built the same way: a title string plus one AutoFilterViewItem per entry
        // of a string array.
        mAutoListFilterItem = new AutoListFilterItem();

        // 价格
        AutoListFilterItem.AutoFilterItem priceItem = new AutoListFilterItem.AutoFilterItem();
        priceItem.setTitle(getString(R.string.price_range));

        List<AutoListFilterItem.AutoFilterViewItem> priceData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        // Price names and price ids are parallel arrays: entry i of the id array is the id for
        // name i, so the id array must be at least as long as the name array.
        String priceArr[] = getResources().getStringArray(R.array.auto_filter_price);
        String priceIdArr[] = getResources().getStringArray(R.array.auto_filter_price_id);
        int length = priceArr.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(priceIdArr[i]);
            item.setTitle(priceArr[i]);
            priceData.add(item);
        }

        priceItem.setData(priceData);
        // Attaching the group to mAutoListFilterItem is what lets
        // setAutoFilterItem(AutoListFilterItem) show the matching view; groups left detached are
        // hidden there.
        mAutoListFilterItem.setPrice(priceItem);

        // 级别
        AutoListFilterItem.AutoFilterItem levelItem = new AutoListFilterItem.AutoFilterItem();
        levelItem.setTitle(getString(R.string.auto_filter_level));

        List<AutoListFilterItem.AutoFilterViewItem> levelData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String levelName[] = getResources().getStringArray(R.array.auto_filter_level);
        length = levelName.length;
        int levelIconArr[] = new int[length];
        levelIconArr[0] = R.drawable.filter_mini_car;
        levelIconArr[1] = R.drawable.filter_small_car;
        levelIconArr[2] = R.drawable.filter_compact_car;
        levelIconArr[3] = R.drawable.filter_middle_car;
        levelIconArr[4] = R.drawable.filter_middle_big_car;
        levelIconArr[5] = R.drawable.filter_big_car;

        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            // Level ids are 1-based positions in the name array, so the third level name gets id
            // "3".
            item.setId(String.valueOf(i + 1));
            item.setTitle(levelName[i]);
            levelData.add(item);
        }

        levelItem.setData(levelData);
        mAutoListFilterItem.setLevel(levelItem);

        // 车身
        AutoListFilterItem.AutoFilterItem cheshenItem = new AutoListFilterItem.AutoFilterItem();
        cheshenItem.setTitle(getString(R.string.booking_tpye));

        List<AutoListFilterItem.AutoFilterViewItem> cheshenData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String cheshenName[] = getResources().getStringArray(R.array.auto_filter_cheshen);
        // Body ids come from their own resource array at the same index rather than from the
        // position.
        String cheshenIconArr[] = getResources().getStringArray(R.array.auto_filter_cheshen_id);
        length = cheshenName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(cheshenIconArr[i]);
            item.setTitle(cheshenName[i]);
            cheshenData.add(item);
        }

        cheshenItem.setData(cheshenData);
        mAutoListFilterItem.setCheshen(cheshenItem);

        // 国别
        AutoListFilterItem.AutoFilterItem countryItem = new AutoListFilterItem.AutoFilterItem();
        countryItem.setTitle(getString(R.string.auto_filter_country));

        List<AutoListFilterItem.AutoFilterViewItem> countryData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String countryName[] = getResources().getStringArray(R.array.filter_country);
        length = countryName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            // Country ids are 1-based positions, like the level ids.
            item.setId(String.valueOf(i + 1));
            item.setTitle(countryName[i]);
            countryData.add(item);
        }

        countryItem.setData(countryData);
        mAutoListFilterItem.setCountry(countryItem);

        // 性能
        AutoListFilterItem.AutoFilterItem propertyItem = new AutoListFilterItem.AutoFilterItem();
        propertyItem.setTitle(getString(R.string.auto_filter_property));

        List<AutoListFilterItem.AutoFilterViewItem> propertyData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String propertyName[] = getResources().getStringArray(R.array.filter_property);
        length = propertyName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(String.valueOf(i + 1));
            item.setTitle(propertyName[i]);
            propertyData.add(item);
        }

        propertyItem.setData(propertyData);

        // 变速箱
        AutoListFilterItem.AutoFilterItem gearsItem = new AutoListFilterItem.AutoFilterItem();
        gearsItem.setTitle(getString(R.string.auto_filter_gearbox));

        List<AutoListFilterItem.AutoFilterViewItem> gearsData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String gearsName[] = getResources().getStringArray(R.array.filter_gearbox);
        length = gearsName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(String.valueOf(i + 1));
            item.setTitle(gearsName[i]);
            gearsData.add(item);
        }

        gearsItem.setData(gearsData);

        // 进气形式
        AutoListFilterItem.AutoFilterItem structureItem = new AutoListFilterItem.AutoFilterItem();
        structureItem.setTitle(getString(R.string.auto_filter_structure));

        List<AutoListFilterItem.AutoFilterViewItem> structureData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String stuctureName[] = getResources().getStringArray(R.array.filter_structure);
        length = stuctureName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(String.valueOf(i + 1));
            item.setTitle(stuctureName[i]);
            structureData.add(item);
        }

        structureItem.setData(structureData);

        // 排量
        AutoListFilterItem.AutoFilterItem capacityItem = new AutoListFilterItem.AutoFilterItem();
        capacityItem.setTitle(getString(R.string.auto_filter_capacity));

        List<AutoListFilterItem.AutoFilterViewItem> capacityData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String capacityName[] = getResources().getStringArray(R.array.filter_capacity);
        length = capacityName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(String.valueOf(i + 1));
            item.setTitle(capacityName[i]);
            capacityData.add(item);
        }

        capacityItem.setData(capacityData);

        // 燃油标号
        AutoListFilterItem.AutoFilterItem oilItem = new AutoListFilterItem.AutoFilterItem();
        oilItem.setTitle(getString(R.string.auto_filter_oil));

        List<AutoListFilterItem.AutoFilterViewItem> oilData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String oilName[] = getResources().getStringArray(R.array.filter_oil);
        length = oilName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(String.valueOf(i + 1));
            item.setTitle(oilName[i]);
            oilData.add(item);
        }

        oilItem.setData(oilData);

        // 驱动方式
        AutoListFilterItem.AutoFilterItem driveItem = new AutoListFilterItem.AutoFilterItem();
        driveItem.setTitle(getString(R.string.auto_filter_drive));

        List<AutoListFilterItem.AutoFilterViewItem> driveData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String driveName[] = getResources().getStringArray(R.array.filter_drive);
        length = driveName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(String.valueOf(i + 1));
            item.setTitle(driveName[i]);
            driveData.add(item);
        }

        driveItem.setData(driveData);

        // 座位
        AutoListFilterItem.AutoFilterItem seatItem = new AutoListFilterItem.AutoFilterItem();
        seatItem.setTitle(getString(R.string.auto_filter_seat));

        List<AutoListFilterItem.AutoFilterViewItem> seatData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String seatName[] = getResources().getStringArray(R.array.filter_seat);
        // Seat ids, like price and body ids, are read from a parallel resource array rather than
        // derived from the position.
        String seatIconArr[] = getResources().getStringArray(R.array.filter_seat_id);
        length = seatName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            item.setId(seatIconArr[i]);
            item.setTitle(seatName[i]);
            seatData.add(item);
        }

        seatItem.setData(seatData);

        // 自选
        AutoListFilterItem.AutoFilterItem chooseItem = new AutoListFilterItem.AutoFilterItem();
        chooseItem.setTitle(getString(R.string.auto_filter_choose));

        List<AutoListFilterItem.AutoFilterViewItem> chooseData = new ArrayList<AutoListFilterItem.AutoFilterViewItem>();
        String chooseName[] = getResources().getStringArray(R.array.filter_choose);
        length = chooseName.length;
        for (int i = 0; i < length; i++) {
            AutoListFilterItem.AutoFilterViewItem item = new AutoListFilterItem.AutoFilterViewItem();
            // Choose-your-own ids are 1-based positions in their name array.
            item.setId(String.valueOf(i + 1));
            item.setTitle(chooseName[i]);
            chooseData.add(item);
        }

        chooseItem.setData(chooseData);

    }

    // 设置Item
    private void setAutoFilterItem(AutoListFilterItem autoFilterItem) {
        // Binds each group view to its catalogue entry: a present entry makes the view visible,
        // loads its options and preselects the value from mFilterItem; a null entry hides the view
        // with GONE.
        mAutoListFilterItem = autoFilterItem;
        // 价格
        if (autoFilterItem.getPrice() != null) {
            mPrice.setVisibility(View.VISIBLE);
            mPrice.setAutoFilterItem(autoFilterItem.getPrice());
            // Preselects the price the caller passed in; on a fresh page mFilterItem is a new
            // empty item.
            mPrice.setValue(mFilterItem.getPrice());
            // The price group alone also hides its divider.
            mPrice.hideDivider();
        } else {
            mPrice.setVisibility(View.GONE);
        }

        // 级别
        if (autoFilterItem.getLevel() != null) {
            mLevel.setVisibility(View.VISIBLE);
            mLevel.setAutoFilterItem(autoFilterItem.getLevel());
            mLevel.setValue(mFilterItem.getLevel());
        } else {
            mLevel.setVisibility(View.GONE);
        }

        // 车身
        if (autoFilterItem.getCheshen() != null) {
            mCheShen.setVisibility(View.VISIBLE);
            mCheShen.setAutoFilterItem(autoFilterItem.getCheshen());
            mCheShen.setValue(mFilterItem.getCheshen());
        } else {
            mCheShen.setVisibility(View.GONE);
        }

        // 国别
        if (autoFilterItem.getCountry() != null) {
            mCountry.setVisibility(View.VISIBLE);
            mCountry.setAutoFilterItem(autoFilterItem.getCountry());
            mCountry.setValue(mFilterItem.getCountry());
        } else {
            mCountry.setVisibility(View.GONE);
        }

        // 性能
        if (autoFilterItem.getProperty() != null) {
            mProperty.setVisibility(View.VISIBLE);
            mProperty.setAutoFilterItem(autoFilterItem.getProperty());
            mProperty.setValue(mFilterItem.getProperty());
        } else {
            mProperty.setVisibility(View.GONE);
        }

        // 变速箱
        if (autoFilterItem.getGearbox() != null) {
            mGearbox.setVisibility(View.VISIBLE);
            mGearbox.setAutoFilterItem(autoFilterItem.getGearbox());
            mGearbox.setValue(mFilterItem.getGearbox());
        } else {
            mGearbox.setVisibility(View.GONE);
        }

        // 进气形式
        if (autoFilterItem.getStructure() != null) {
            mStructure.setVisibility(View.VISIBLE);
            mStructure.setAutoFilterItem(autoFilterItem.getStructure());
            mStructure.setValue(mFilterItem.getStructure());
        } else {
            mStructure.setVisibility(View.GONE);
        }

        // 排量
        if (autoFilterItem.getCapacity() != null) {
            mCapacity.setVisibility(View.VISIBLE);
            mCapacity.setAutoFilterItem(autoFilterItem.getCapacity());
            mCapacity.setValue(mFilterItem.getCapacity());
        } else {
            mCapacity.setVisibility(View.GONE);
        }

        // 燃油标号
        if (autoFilterItem.getOil() != null) {
            mOil.setVisibility(View.VISIBLE);
            mOil.setAutoFilterItem(autoFilterItem.getOil());
            mOil.setValue(mFilterItem.getOil());
        } else {
            mOil.setVisibility(View.GONE);
        }

        // 驱动方式
        if (autoFilterItem.getDrive() != null) {
            mDrive.setVisibility(View.VISIBLE);
            mDrive.setAutoFilterItem(autoFilterItem.getDrive());
            mDrive.setValue(mFilterItem.getDrive());
        } else {
            mDrive.setVisibility(View.GONE);
        }

        // 排放标准
        if (autoFilterItem.getDischarge() != null) {
            mDischarge.setVisibility(View.VISIBLE);
            // The discharge group is given options but no preselected value.
            mDischarge.setAutoFilterItem(autoFilterItem.getDischarge());
        } else {
            mDischarge.setVisibility(View.GONE);
        }

        // 座位
        if (autoFilterItem.getSeat() != null) {
            mSeat.setVisibility(View.VISIBLE);
            mSeat.setAutoFilterItem(autoFilterItem.getSeat());
            mSeat.setValue(mFilterItem.getSeat());
        } else {
            mSeat.setVisibility(View.GONE);
        }

        // 自选
        if (autoFilterItem.getChoose() != null) {
            mChoosee.setVisibility(View.VISIBLE);
            mChoosee.setAutoFilterItem(autoFilterItem.getChoose());
            mChoosee.setValue(mFilterItem.getChoose());
        } else {
            mChoosee.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps on any option in any group: every tap first asks for a fresh count with the
     * current values, then logs an event for the price, level and country groups.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            requestSuitableNum();

            // The clicked view sits five levels below its AutoFilterView, so the fifth parent is
            // taken to find which group was tapped.
            View item = (View) v.getParent().getParent().getParent().getParent().getParent();
            // The instanceof check keeps the id switch away from any ancestor that is not a group
            // view.
            if (item instanceof AutoFilterView) {
                switch (item.getId()) {
                case R.id.price:
                    StatisticsUtils.addEvents("auto_bc_condition_price_click");
                    break;
                case R.id.level:
                    // The level group logs under the shape event name.
                    StatisticsUtils.addEvents("auto_bc_condition_shape_click");
                    break;
                case R.id.country:
                    StatisticsUtils.addEvents("auto_bc_condition_country_click");
                    break;
                default:
                    break;
                }
            }

        }
    };

    /**
     * Dispatches the confirm button and the title bar's reset button by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Confirm moves on with the current selection, then logs the confirm event.
            case R.id.filter:
                switchToAutoFilterBuyList();
                StatisticsUtils.addEvents("auto_bc_condition_confirm_click");
                break;
            // This id is the title bar's right text button set up in initView as the reset
            // control.
            case R.id.com_base_toptitle_right_txt:
                reset();
                StatisticsUtils.addEvents("auto_bc_condition_reset_click");
                break;
            default:
                break;
            }
        }
    };

    // 当前符合条件的车辆数量
    private void requestSuitableNum() {
        // Cancels any count still pending under REQUEST_TAG before asking again.
        SuitableNumController.getInstance().cancelRequestByTag(REQUEST_TAG);
        // Arguments go in the order price, body, level, country, then the rest, the same order as
        // in initData and onActivityResult, which differs from the order of the fields.
        SuitableNumController.getInstance().requestSuitableNum(mPrice.getValue(), mCheShen.getValue(),
                mLevel.getValue(), mCountry.getValue(), mProperty.getValue(), mGearbox.getValue(),
                mStructure.getValue(), mCapacity.getValue(), mOil.getValue(), mDrive.getValue(), mSeat.getValue(),
                mChoosee.getValue(), mSuitableNumResponseHandler, REQUEST_TAG);
    }

    /**
     * Receives every count answer from SuitableNumController and keeps mFilterText and mNum in
     * step with it.
     */
    private BaseResponseHandler<SuitableNumParser> mSuitableNumResponseHandler = new BaseResponseHandler<SuitableNumParser>() {

        @Override
        public void onPreExcute() {
            super.onPreExcute();
        }

        @Override
        public void onSuccessPostExecute(SuitableNumParser response) {
            // The count arrives as a string inside the parsed item.
            String num = response.getSuitableNumItem().getNum();
            // "0" gets the plain no-match text; any other value, for example "35", goes into the
            // all-suitable format string and is shown as HTML.
            if ("0".equals(num)) {
                mFilterText.setText(R.string.auto_no_suitable_num);
            } else {
                mFilterText.setText(Html.fromHtml(String.format(getString(R.string.auto_all_suitable_num), response
                        .getSuitableNumItem().getNum())));
            }
            // Stores the count so later code sees the same value the label shows.
            mNum = num;
        }

        @Override
        public void onCompleteExcute() {
            super.onCompleteExcute();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request shows the no-match text and marks the count unknown with "-1", the
            // same value initData uses.
            super.onErrorResponse(error);
            mFilterText.setText(R.string.auto_no_suitable_num);
            mNum = "-1";
        }
    };

    /**
     * Clears the selection in each group view that has a reset call, then requests a count for the
     * cleared values.
     */
    private void reset() {
        // 价格
        mPrice.reset();
        // 车身
        mCheShen.reset();
        // 级别
        mLevel.reset();
        // 国别
        mCountry.reset();
        // 性能
        mProperty.reset();
        // 变速箱
        mGearbox.reset();
        // 进气形式
        mStructure.reset();
        // 排量
        mCapacity.reset();
        // 燃油标号
        mOil.reset();
        // 驱动方式
        mDrive.reset();
        // 座位
        mSeat.reset();
        // 自选
        mChoosee.reset();

        // Same cancel-then-request pair as requestSuitableNum, so only requests under REQUEST_TAG
        // are dropped.
        SuitableNumController.getInstance().cancelRequestByTag(REQUEST_TAG);
        SuitableNumController.getInstance().requestSuitableNum(mPrice.getValue(), mCheShen.getValue(),
                mLevel.getValue(), mCountry.getValue(), mProperty.getValue(), mGearbox.getValue(),
                mStructure.getValue(), mCapacity.getValue(), mOil.getValue(), mDrive.getValue(), mSeat.getValue(),
                mChoosee.getValue(), mSuitableNumResponseHandler, REQUEST_TAG);

    }

    // 查看车单列表
    private void switchToAutoFilterBuyList() {
        // Opened directly, the page starts the buy list itself with the first four group values
        // and AUTO_FILTER, and stays on the back stack.
        if (mFromMain) {
            IntentUtils.intentToAutoFilterBuyListAct(AutoAllFilterActivity.this, mPrice.getValue(),
                    mCheShen.getValue(), mLevel.getValue(), mCountry.getValue(), AUTO_FILTER);
        } else {
            // Opened by a caller, the page returns price, body, level and country values in the
            // result intent and closes.
            Intent intent = new Intent();
            intent.putExtra("price", mPrice.getValue());
            intent.putExtra("cheshen", mCheShen.getValue());
            // The level value travels under the "brand" key.
            intent.putExtra("brand", mLevel.getValue());
            intent.putExtra("country", mCountry.getValue());
            // RESULT_OK must be set before finish() for the caller to read these extras.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled; a cancelled buy list leaves the current selection
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case AUTO_FILTER:
                // The buy list returns its selection as a FilterItem under "filter", the same key
                // initData reads.
                mFilterItem = (AutoListFilterItem.FilterItem) data.getSerializableExtra("filter");

                // Each value is pushed into a view only when its group exists in the catalogue, so
                // hidden groups are skipped.
                if (mAutoListFilterItem.getPrice() != null) {
                    mPrice.setValue(mFilterItem.getPrice());
                }

                if (mAutoListFilterItem.getCheshen() != null) {
                    mCheShen.setValue(mFilterItem.getCheshen());
                }

                if (mAutoListFilterItem.getLevel() != null) {
                    mLevel.setValue(mFilterItem.getLevel());
                }

                if (mAutoListFilterItem.getCountry() != null) {
                    mCountry.setValue(mFilterItem.getCountry());
                }

                if (mAutoListFilterItem.getProperty() != null) {
                    mProperty.setValue(mFilterItem.getProperty());
                }

                if (mAutoListFilterItem.getGearbox() != null) {
                    mGearbox.setValue(mFilterItem.getGearbox());
                }

                if (mAutoListFilterItem.getStructure() != null) {
                    mStructure.setValue(mFilterItem.getStructure());
                }

                if (mAutoListFilterItem.getCapacity() != null) {
                    mCapacity.setValue(mFilterItem.getCapacity());
                }

                if (mAutoListFilterItem.getOil() != null) {
                    mOil.setValue(mFilterItem.getOil());
                }

                if (mAutoListFilterItem.getDrive() != null) {
                    mDrive.setValue(mFilterItem.getDrive());
                }

                if (mAutoListFilterItem.getSeat() != null) {
                    mSeat.setValue(mFilterItem.getSeat());
                }

                if (mAutoListFilterItem.getChoose() != null) {
                    mChoosee.setValue(mFilterItem.getChoose());
                }

                // Recounts with the returned selection so the label matches it; this call does not
                // cancel earlier requests first.
                SuitableNumController.getInstance().requestSuitableNum(mFilterItem.getPrice(),
                        mFilterItem.getCheshen(), mFilterItem.getLevel(), mFilterItem.getCountry(),
                        mFilterItem.getProperty(), mFilterItem.getGearbox(), mFilterItem.getStructure(),
                        mFilterItem.getCapacity(), mFilterItem.getOil(), mFilterItem.getDrive(), mFilterItem.getSeat(),
                        mFilterItem.getChoose(), mSuitableNumResponseHandler, REQUEST_TAG);

                break;
            default:
                break;

            }
        }
    }

    @Override
    public void finish() {
        // Every exit passes through here, so the back event is logged after a confirm that returns
        // a result as well as after a back press.
        super.finish();
        StatisticsUtils.addEvents("auto_bc_condition_list_back");
    }
}
