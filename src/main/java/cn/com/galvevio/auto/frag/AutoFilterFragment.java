/*
 * Lets the user narrow a car list by price range and by option groups such as level, country and
 * gearbox, shows how many cars match, and hands the chosen filter back to the host activity.
 * onCreate parses the incoming FilterItem into mMin, mMax and mNum, asks for a count if none is
 * known, and builds the option groups from string-array resources. onCreateView binds the views
 * and posts a task that loads those groups and restores earlier selections. Each slider release or
 * option click sends a new count request, cancelling the last by tag; the reply updates mNum and
 * the button text.
 */
package cn.com.galvevio.auto.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.galvevio.auto.controller.AutoListFilterController;
import cn.com.galvevio.auto.controller.SuitableNumController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.data.AutoListFilterItem.AutoFilterItem;
import cn.com.galvevio.auto.data.AutoListFilterItem.AutoFilterViewItem;
import cn.com.galvevio.auto.data.AutoListFilterItem.FilterItem;
import cn.com.galvevio.auto.eventbus.event.BrandFilterRangeScrollEvent;
import cn.com.galvevio.auto.parser.AutoListFilterParser;
import cn.com.galvevio.auto.parser.SuitableNumParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.AutoFilterView;
import cn.com.galvevio.auto.view.RangeSeekBar;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AutoFilterFragment extends BaseFragment
{

    /**
     * Incoming filter. initData parses its price, and setAutoFilterItem(item) restores each
     * group's selection from it; when null it is replaced by an empty item whose num is "-1".
     */
    private AutoListFilterItem.FilterItem mFilterItem;

    /**
     * Option groups shown by the AutoFilterViews. It stays null until initData builds the local
     * groups, and while null the filter button ignores clicks and getFilterItem returns
     * mFilterItem unchanged.
     */
    private AutoListFilterItem mAutoListFilterItem;

    private RangeSeekBar mRangeSeekBar;

    private TextView mLowRange, mHighRange;

    private AutoFilterView mLevel, mCountry, mProperty, mGearbox, mStructure,
            mCapacity, mOil, mDrive, mDischarge, mSeat, mChoosee;

    private TextView mFilter;

    /**
     * Price bounds in slider units, defaulting to 0 and 101. The value 101 stands for the open top
     * "100+", both when parsing the price string and when building it again.
     */
    private int mMin, mMax;

    /**
     * Last known match count as text: "-1" means no count was obtained (never asked, or the
     * request failed), and "0" means nothing matches; both show the no-match text.
     */
    private String mNum;

    private ScrollView mScrollView;

    /**
     * Tag shared by every count request, so requestSuitableNum can cancel a pending one before
     * sending the next and only the newest reply is expected.
     */
    public static final String REQUEST_TAG = "suitable_num";

    public AutoFilterFragment()
    {
        super();
    }

    private boolean mIsLoading;

    /**
     * The filter given here seeds the price range, the selections and the count; initData reads it
     * during onCreate.
     */
    public AutoFilterFragment(boolean isLoading,
            AutoListFilterItem.FilterItem filterItem)
    {
        super();
        mIsLoading = isLoading;
        mFilterItem = filterItem;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // initData runs before any view exists, so it only prepares data and starts a count
        // request; the views are filled later from initView.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater
                .inflate(R.layout.auto_filter_activity, container, false);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        mLowRange = (TextView) view.findViewById(R.id.low_range);
        // mMin and mMax already hold the parsed price because initData ran in onCreate, before
        // this view is created.
        mLowRange.setText(String.format(
                getString(R.string.sales_price), mMin));
        mHighRange = (TextView) view.findViewById(R.id.high_range);
        // 101 is the open-top marker, so the upper label shows the max-range text instead of a
        // number.
        mHighRange.setText(mMax == 101 ? getString(R.string.max_range) : String
                .format(
                        getString(R.string.sales_price), mMax));
        mRangeSeekBar = (RangeSeekBar) view.findViewById(R.id.price_range);
        mRangeSeekBar.setValue(mMin, mMax);

        mLevel = (AutoFilterView) view.findViewById(R.id.level);
        mCountry = (AutoFilterView) view.findViewById(R.id.country);
        mProperty = (AutoFilterView) view.findViewById(R.id.property);
        mGearbox = (AutoFilterView) view.findViewById(R.id.gearbox);
        mStructure = (AutoFilterView) view.findViewById(R.id.structure);
        mCapacity = (AutoFilterView) view.findViewById(R.id.capacity);
        mOil = (AutoFilterView) view.findViewById(R.id.oil);
        mDrive = (AutoFilterView) view.findViewById(R.id.drive);
        mDischarge = (AutoFilterView) view.findViewById(R.id.discharge);
        mSeat = (AutoFilterView) view.findViewById(R.id.seat);
        mChoosee = (AutoFilterView) view.findViewById(R.id.choose);

        mFilter = (TextView) view.findViewById(R.id.filter);

        // mNum may still hold "-1" here if the request started in initData has not answered yet;
        // the response handler overwrites this text when it does.
        mFilter.setText(("-1".equals(mNum) || "0".equals(mNum)) ? getString(R.string.auto_no_suitable_num) :
            String.format(
                getString(R.string.auto_suitable_num), mNum));

        // Posting defers loading the option groups into the views until after onCreateView has
        // returned; setAutoFilterItem(item) needs every AutoFilterView bound above and mFilterItem
        // set.
        mScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                setAutoFilterItem(mAutoListFilterItem);
            }
        });

        // Listeners are attached only after all views are bound, since each one reads the views or
        // mMin and mMax.
        setListener();
    }

    private void setListener()
    {
        mRangeSeekBar.setOnRangeChangedListener(mOnRangeChangedListener);

        mFilter.setOnClickListener(mOnClickListener);

        mLevel.setOnClickListener(mOnItemClickListener);
        mCountry.setOnClickListener(mOnItemClickListener);
        mProperty.setOnClickListener(mOnItemClickListener);
        mGearbox.setOnClickListener(mOnItemClickListener);
        mStructure.setOnClickListener(mOnItemClickListener);
        mCapacity.setOnClickListener(mOnItemClickListener);
        mOil.setOnClickListener(mOnItemClickListener);
        mDrive.setOnClickListener(mOnItemClickListener);
        mSeat.setOnClickListener(mOnItemClickListener);
        mChoosee.setOnClickListener(mOnItemClickListener);
    }

    private void initData()
    {
        // Defaults used when the incoming price is empty, has no single comma, or fails to parse.
        mMin = 0;
        mMax = 101;

        if (mFilterItem == null)
        {
            mFilterItem = new FilterItem();
            mFilterItem.setNum("-1");
        }

        // Parse failures are swallowed. For "10,100+" mMin becomes 10 and mMax 101; for "5,20"
        // they become 5 and 20; for "5,x" mMin becomes 5 before parseInt throws, so mMax keeps
        // 101.
        try
        {
            String price = mFilterItem.getPrice();
            if (!StringUtil.isEmpty(price))
            {
                String[] priceArr = price.split(",");

                if (priceArr.length == 2)
                {
                    mMin = Integer.parseInt(priceArr[0]);

                    if ("100+".equals(priceArr[1]))
                    {
                        mMax = 101;
                    }
                    else
                    {
                        mMax = Integer.parseInt(priceArr[1]);
                    }
                }
            }
        }catch (Exception e) {}

        // mFilterItem is read here outside the try; a re-instantiated fragment gets an empty one. "-1" means
        // the count was never obtained, so it is requested again with the incoming filter.
        mNum = mFilterItem.getNum();
        if ("-1".equals(mNum))
        { // 之前没有成功请求到总数量
            // The count is asked with the incoming filter's raw fields; the reply reaches
            // mSuitableNumResponseHandler, which may touch mFilter only after initView has bound
            // it.
            SuitableNumController.getInstance().requestSuitableNum(
                    mFilterItem.getPrice(), mFilterItem.getLevel(),
                    mFilterItem.getCountry(), mFilterItem.getProperty(),
                    mFilterItem.getGearbox(), mFilterItem.getStructure(),
                    mFilterItem.getCapacity(), mFilterItem.getOil(),
                    mFilterItem.getDrive(), mFilterItem.getSeat(),
                    mFilterItem.getChoose(), mSuitableNumResponseHandler,
                    REQUEST_TAG);
        }

        // Registering makes onEventMainThread receive BrandFilterRangeScrollEvent; onDestroy
        // unregisters so EventBus drops its reference to this fragment.
        EventBus.getDefault().register(this);

        // The field initializer of mLoadingResponseHandler runs while the fragment is built and
        // not yet attached, when getActivity() returns null, so the context is set again here.
        mLoadingResponseHandler.setContext(getActivity());

        // After this call mAutoListFilterItem is non-null, which enables the filter button and the
        // rebuilding branch of getFilterItem.
        setAutoFilterItem();
    }

    @Override public void performNetErrorClick() {
        // Asks the server for the option groups again; on success the loading handler replaces the
        // local groups through setAutoFilterItem(item), showing or hiding each view by what the
        // response holds.
        AutoListFilterController.getInstance().requestFilter(
                mLoadingResponseHandler);
    }

    private void setAutoFilterItem()
    {
        // Builds the option groups locally from string-array resources; every group but seat gets
        // ids "1", "2", … in array order, so the ids depend on the resource order.
        mAutoListFilterItem = new AutoListFilterItem();

        AutoFilterItem autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_level));
        List<AutoFilterViewItem> item = new ArrayList<AutoFilterViewItem>();
        String[] arr = getResources().getStringArray(R.array.filter_level);
        int length = arr.length;
        // The array is sized by the level strings but indices 0 to 11 are written, so filter_level
        // must hold at least twelve entries, and each entry is paired with its drawable by
        // position.
        int[] imgArr = new int[length];
        imgArr[0] = R.drawable.filter_mini_car;
        imgArr[1] = R.drawable.filter_small_car;
        imgArr[2] = R.drawable.filter_compact_car;
        imgArr[3] = R.drawable.filter_middle_car;
        imgArr[4] = R.drawable.filter_middle_big_car;
        imgArr[5] = R.drawable.filter_big_car;
        imgArr[6] = R.drawable.filter_sports_car;
        imgArr[7] = R.drawable.filter_suv;
        imgArr[8] = R.drawable.filter_mpv;
        imgArr[9] = R.drawable.filter_pickup;
        imgArr[10] = R.drawable.filter_mini_bread;
        imgArr[11] = R.drawable.filter_light_bus;
        AutoFilterViewItem autoFilterViewItem;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            // Ids start at 1: the first level string gets id "1" and the drawable at index 0.
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            autoFilterViewItem.setResId(imgArr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setLevel(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_country));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_country);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setCountry(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_property));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_property);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setProperty(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_gearbox));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_gearbox);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setGearbox(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_structure));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_structure);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setStructure(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_capacity));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_capacity);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setCapacity(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_oil));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_oil);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setOil(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_drive));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_drive);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setDrive(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_seat));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_seat);
        // Seat ids come from a parallel array instead of a counter, so filter_seat_id must have at
        // least as many entries as filter_seat, matched by index.
        String[] idArr = getResources().getStringArray(R.array.filter_seat_id);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(idArr[i]);
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        mAutoListFilterItem.setSeat(autoFilterItem);

        autoFilterItem = new AutoFilterItem();
        autoFilterItem.setTitle(getString(R.string.auto_filter_choose));
        item = new ArrayList<AutoFilterViewItem>();
        arr = getResources().getStringArray(R.array.filter_choose);
        length = arr.length;
        for (int i = 0; i < length; i++)
        {
            autoFilterViewItem = new AutoFilterViewItem();
            autoFilterViewItem.setId(String.valueOf(i + 1));
            autoFilterViewItem.setTitle(arr[i]);
            item.add(autoFilterViewItem);
        }
        autoFilterItem.setData(item);
        // No discharge group is built here, so with these local groups setAutoFilterItem(item)
        // hides the discharge view.
        mAutoListFilterItem.setChoose(autoFilterItem);
    }

    private RangeSeekBar.OnRangeChangedListener mOnRangeChangedListener = new RangeSeekBar.OnRangeChangedListener()
    {

        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue,
                float rightValue)
        {
            // The float slider values are truncated to int, so 20.9 becomes 20, and the same
            // truncated values later form the price string.
            mMin = (int) leftValue;
            mMax = (int) rightValue;
            mLowRange.setText(String.format(
                    getString(R.string.sales_price), (int) leftValue));
            // Compares the raw float with 101, so the max-range text shows only when the right
            // thumb sits exactly on 101.
            mHighRange.setText(rightValue == 101 ? getString(R.string.max_range) : String
                    .format(
                            getString(R.string.sales_price), (int) rightValue));
        }

        @Override
        public void onAfterRangeChanged(RangeSeekBar view, float leftValue,
                float rightValue)
        {
            // The count is requested only from this callback, not on every onRangeChanged, so
            // dragging updates the labels without sending a request for each step.
            requestSuitableNum();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Ignores clicks until the option groups exist, since the values below come from the
            // views they fill.
            if (mAutoListFilterItem == null)
            {
                return;
            }

            switch (v.getId())
            {
                case R.id.filter:
                    Intent intent = new Intent();
                    // The caller receives type 2 and the filter under the "filter" extra, with
                    // RESULT_OK, after which the host activity is finished.
                    intent.putExtra("type", 2);
                    FilterItem filterItem = new FilterItem();
                    // Builds the same "min,max" form initData parses: mMin 10 with mMax 101 gives
                    // "10,100+", and mMin 5 with mMax 20 gives "5,20".
                    filterItem.setPrice(new StringBuilder(String.valueOf(mMin)).append(",")
                            .append(mMax == 101 ? "100+" : String.valueOf(mMax)).toString());
                    filterItem.setLevel(mLevel.getValue());
                    filterItem.setCountry(mCountry.getValue());
                    filterItem.setProperty(mProperty.getValue());
                    filterItem.setGearbox(mGearbox.getValue());
                    filterItem.setStructure(mStructure.getValue());
                    filterItem.setCapacity(mCapacity.getValue());
                    filterItem.setOil(mOil.getValue());
                    filterItem.setDrive(mDrive.getValue());
                    filterItem.setSeat(mSeat.getValue());
                    filterItem.setChoose(mChoosee.getValue());
                    // mNum is passed on so the next open of this screen can show the count without
                    // asking again; "-1" makes initData request it anew.
                    filterItem.setNum(mNum);
                    intent.putExtra("filter", filterItem);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
             // Any option click re-counts using every group's current value, not just the clicked
             // one.
             requestSuitableNum();
        }
    };

    private BaseResponseHandler<AutoListFilterParser> mResponseHandler = new BaseResponseHandler<AutoListFilterParser>()
    {

        @Override
        public void onSuccessPostExecute(AutoListFilterParser response)
        {
            setAutoFilterItem(response.getAutoListFilterItem());
        }
    };

    private LoadingResponseHandler<AutoListFilterParser> mLoadingResponseHandler = new LoadingResponseHandler<AutoListFilterParser>(
            getActivity())
    {

        @Override
        public void onSuccessPostExecute(AutoListFilterParser response)
        {
            setAutoFilterItem(response.getAutoListFilterItem());
        }
    };

    private void setAutoFilterItem(AutoListFilterItem item)
    {
        // Stored first so the filter button and getFilterItem see the new groups; item must be
        // non-null because each group getter is called on it.
        mAutoListFilterItem = item;

        // Each group follows the same rule: present means show the view, load its options and
        // restore the earlier choice from mFilterItem; absent means hide it.
        if (item.getLevel() != null)
        {
            mLevel.setVisibility(View.VISIBLE);
            mLevel.setAutoFilterItem(item.getLevel());
            mLevel.setValue(mFilterItem.getLevel());
        }
        else
        {
            mLevel.setVisibility(View.GONE);
        }

        if (item.getCountry() != null)
        {
            mCountry.setVisibility(View.VISIBLE);
            mCountry.setAutoFilterItem(item.getCountry());
            mCountry.setValue(mFilterItem.getCountry());
        }
        else
        {
            mCountry.setVisibility(View.GONE);
        }

        if (item.getProperty() != null)
        {
            mProperty.setVisibility(View.VISIBLE);
            mProperty.setAutoFilterItem(item.getProperty());
            mProperty.setValue(mFilterItem.getProperty());
        }
        else
        {
            mProperty.setVisibility(View.GONE);
        }

        if (item.getGearbox() != null)
        {
            mGearbox.setVisibility(View.VISIBLE);
            mGearbox.setAutoFilterItem(item.getGearbox());
            mGearbox.setValue(mFilterItem.getGearbox());
        }
        else
        {
            mGearbox.setVisibility(View.GONE);
        }

        if (item.getStructure() != null)
        {
            mStructure.setVisibility(View.VISIBLE);
            mStructure.setAutoFilterItem(item.getStructure());
            mStructure.setValue(mFilterItem.getStructure());
        }
        else
        {
            mStructure.setVisibility(View.GONE);
        }

        if (item.getCapacity() != null)
        {
            mCapacity.setVisibility(View.VISIBLE);
            mCapacity.setAutoFilterItem(item.getCapacity());
            mCapacity.setValue(mFilterItem.getCapacity());
        }
        else
        {
            mCapacity.setVisibility(View.GONE);
        }

        if (item.getOil() != null)
        {
            mOil.setVisibility(View.VISIBLE);
            mOil.setAutoFilterItem(item.getOil());
            mOil.setValue(mFilterItem.getOil());
        }
        else
        {
            mOil.setVisibility(View.GONE);
        }

        if (item.getDrive() != null)
        {
            mDrive.setVisibility(View.VISIBLE);
            mDrive.setAutoFilterItem(item.getDrive());
            mDrive.setValue(mFilterItem.getDrive());
        }
        else
        {
            mDrive.setVisibility(View.GONE);
        }

        if (item.getDischarge() != null)
        {
            mDischarge.setVisibility(View.VISIBLE);
            // Unlike the other groups, no earlier choice is restored for discharge, and its value
            // is not part of any request or result.
            mDischarge.setAutoFilterItem(item.getDischarge());
        }
        else
        {
            mDischarge.setVisibility(View.GONE);
        }

        if (item.getSeat() != null)
        {
            mSeat.setVisibility(View.VISIBLE);
            mSeat.setAutoFilterItem(item.getSeat());
            mSeat.setValue(mFilterItem.getSeat());
        }
        else
        {
            mSeat.setVisibility(View.GONE);
        }
        
        if(item.getChoose() != null)
        {
            mChoosee.setVisibility(View.VISIBLE);
            mChoosee.setAutoFilterItem(item.getChoose());
            mChoosee.setValue(mFilterItem.getChoose());
        }
        else
        {
            mChoosee.setVisibility(View.GONE);
        }
    }
    
    private BaseResponseHandler<SuitableNumParser> mSuitableNumResponseHandler = new BaseResponseHandler<SuitableNumParser>()
    {

        @Override
        public void onPreExcute()
        {
            super.onPreExcute();
        }

        @Override
        public void onSuccessPostExecute(SuitableNumParser response)
        {
            // The count arrives as text and is kept as text, so "0" is compared as a string.
            String num = response.getSuitableNumItem().getNum();

            if ("0".equals(num))
            { //没有可筛选的车型
                mFilter.setText(R.string.auto_no_suitable_num);
            }
            else
            {
                mFilter.setText(String.format(
                    getStringEx(R.string.auto_suitable_num), response
                        .getSuitableNumItem().getNum()));
            }
            // Stored after the text is set so the filter button and getFilterItem pass on the
            // newest count.
            mNum = num;
        }

        @Override
        public void onCompleteExcute()
        {
            super.onCompleteExcute();
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            super.onErrorResponse(error);
            // On failure the no-match text is shown and mNum reset to "-1", so the filter passed
            // on makes the next open request the count again.
            mFilter.setText(R.string.auto_no_suitable_num);
            mNum = "-1";
        }
        
    };

    private void requestSuitableNum()
    {
        // Uses the same "min,max" encoding as the filter button, with 101 written as "100+".
        String price = new StringBuilder(String.valueOf(mMin)).append(",")
                .append(mMax == 101 ? "100+" : String.valueOf(mMax)).toString();
        // Cancelling by the shared tag stops an earlier count request still in flight, so a slow
        // old reply does not overwrite the count for the newer selection.
        SuitableNumController.getInstance().cancelRequestByTag(
                REQUEST_TAG);
        SuitableNumController.getInstance().requestSuitableNum(
                price, mLevel.getValue(),
                mCountry.getValue(),
                mProperty.getValue(),
                mGearbox.getValue(),
                mStructure.getValue(),
                mCapacity.getValue(),
                mOil.getValue(),
                mDrive.getValue(),
                mSeat.getValue(),
                mChoosee.getValue(),
                mSuitableNumResponseHandler, REQUEST_TAG);
    }

    public FilterItem getFilterItem()
    {
        FilterItem filterItem;
        // mAutoListFilterItem is set in initData, so before onCreate the incoming filter is
        // returned as the same object; afterwards the filter is rebuilt from mMin, mMax and the
        // views, which initView must already have bound.
        if (mAutoListFilterItem == null)
        {
            filterItem = mFilterItem;
        }
        else
        {
            filterItem = new FilterItem();
            filterItem.setPrice(new StringBuilder(String.valueOf(mMin)).append(",")
                    .append(mMax == 101 ? "100+" : String.valueOf(mMax)).toString());
            filterItem.setLevel(mLevel.getValue());
            filterItem.setCountry(mCountry.getValue());
            filterItem.setProperty(mProperty.getValue());
            filterItem.setGearbox(mGearbox.getValue());
            filterItem.setStructure(mStructure.getValue());
            filterItem.setCapacity(mCapacity.getValue());
            filterItem.setOil(mOil.getValue());
            filterItem.setDrive(mDrive.getValue());
            filterItem.setSeat(mSeat.getValue());
            filterItem.setChoose(mChoosee.getValue());
            filterItem.setNum(mNum);
        }

        return filterItem;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据事件允许或禁止 ScrollView 拦截触摸事件
     */
    public void onEventMainThread(BrandFilterRangeScrollEvent event)
    {
        // EventBus delivers this on the main thread because of the onEventMainThread method name;
        // true keeps the ScrollView from taking over the touch sequence, false lets it intercept
        // again.
        mScrollView.requestDisallowInterceptTouchEvent(event.isNoScroll());
    }
}
