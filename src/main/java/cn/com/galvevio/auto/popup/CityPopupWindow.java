/*
 * Shows a full-screen city picker in a popup: a province list with a letter side bar and a
 * hot-city grid, plus a right-side drawer listing the cities of the tapped province. Province and
 * hot-city data arrive asynchronously from ProvinceListController and are copied into lists that
 * the adapters were built around, so the views refresh without new adapters. Every selection path
 * stores "province_id" and usually "address_id" in shared preferences, reports the CityItem
 * through OnCityItemClickListener, and dismisses the popup. preShow re-marks selected items from
 * those stored ids, and a dismiss interceptor plus the back key close an open drawer before the
 * popup itself is dismissed.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.CityAdapter;
import cn.com.galvevio.auto.adapter.HotCityAdapter;
import cn.com.galvevio.auto.adapter.ProvinceListAdapter;
import cn.com.galvevio.auto.controller.ProvinceListController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.ProvinceListItem;
import cn.com.galvevio.auto.parser.ProvinceListParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.DrawerLayout;
import cn.com.galvevio.auto.view.SideBar;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.view.popup.PopupWindows;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class CityPopupWindow extends CustomPopupWindow {

    /**
     * Receives the chosen city; the location-city paths call it without a null check, so it must
     * be set before the user can tap the location entry.
     */
    private OnCityItemClickListener mOnCityItemClickListener;
    private ProvinceListAdapter mProvinceListAdapter;
    /**
     * Shared with ProvinceListAdapter; it is only cleared and refilled, never replaced, so the
     * adapter keeps seeing current data.
     */
    private List<ProvinceListItem.ProvinceItem> mProvinceList;
    private StickyListHeadersListView mProvinceListView;
    private CityAdapter mCityAdapter;
    /**
     * Backs the drawer's city list; filled on a province tap and emptied when the drawer closes.
     */
    private List<CityItem> mCityList;
    private ListView mCityListView;
    private DrawerLayout mDrawerLayout;
    private TextView mLocationCity;
    /**
     * Province whose cities are shown in the drawer; the city click handler reads its id as the
     * stored "province_id", so it must be set before any city is tapped.
     */
    private ProvinceListItem.ProvinceItem mProvinceItem;
    private ImageView mExitBtn;
    private HotCityAdapter mHotCityAdapter;
    private View mHeaderView;
    /**
     * Shared by both ProvinceListAdapter and HotCityAdapter, so one selection flag per item serves
     * both views.
     */
    private List<CityItem> mHotCityList;
    private GridView mHotCityGridView;
    private View mDrawer;
    private TextView mLocationTitle;
    /**
     * Side bar built by setSideBar each time province data arrives.
     */
    private SideBar mBrandGroup;
    /**
     * Response callback: an empty or null province or hot list leaves the previous contents
     * untouched, so a failed or partial reply does not blank the views.
     */
    private BaseResponseHandler<ProvinceListParser> mResponseHandler = new BaseResponseHandler<ProvinceListParser>() {

        @Override
        public void onSuccessPostExecute(ProvinceListParser response) {
            List<ProvinceListItem.ProvinceItem> provinceList = response.getProvinceListItem().getProvinceList();
            if (provinceList != null && provinceList.size() > 0) {
                mProvinceList.clear();
                mProvinceList.addAll(provinceList);

                // Selection flags are set before the side bar is built so the adapter refresh and
                // the section indexer both reflect the new list.
                setProvinceSelected();
                setSideBar();
            }

            List<CityItem> hotList = response.getProvinceListItem().getHotList();
            if (hotList != null && hotList.size() > 0) {
                mHotCityList.clear();
                mHotCityList.addAll(hotList);

                setHotCitySelected();
            }
        }
    };
    /**
     * Maps a letter touched on the side bar to a list position: the hashtag entry jumps to the
     * top, any other letter to the first row of the matching section.
     */
    private SideBar.OnTouchingLetterChangedListener mOnTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            if (mContext.getString(R.string.hashtag).equals(s)) {
                mProvinceListView.setSelection(0);
            } else {
                if (mProvinceListAdapter.getSectionIndexer() == null)
                    return;

                Object[] sections = mProvinceListAdapter.getSectionIndexer().getSections();
                if (sections == null)
                    return;

                int length = sections.length;

                for (int i = 0; i < length; i++) {
                    if (s.equals(sections[i])) {
                        // Section positions come from the adapter and do not include list headers,
                        // so the header count is added; e.g. section start 12 with one header
                        // selects row 13.
                        mProvinceListView.setSelection(mProvinceListAdapter.getSectionIndexer().getPositionForSection(i) + +mProvinceListView.getHeaderViewsCount());
                        return;
                    }
                }
            }
        }
    };
    /**
     * Assigned in initView; having no initializer matters, because a field initializer would run
     * after the superclass constructor and overwrite a value set while that constructor ran.
     */
    private View mRootView;

    /**
     * initData dereferences the list and grid views, so it relies on initView having run inside
     * the superclass constructor before it.
     */
    public CityPopupWindow(Context context) {
        super(context);

        initData();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener onCityItemClickListener) {
        mOnCityItemClickListener = onCityItemClickListener;
    }

    @Override
    protected View getRootView() {
        // Inflated without a parent, so layout params come from setWindowLayoutParam rather than
        // from a container.
        View rootView = LayoutInflater.from(mContext).inflate(
                R.layout.city_popup_window, null);
        return rootView;
    }

    @Override
    protected void setWindowLayoutParam() {
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView.findViewById(R.id.root_view);
        // Lets the root view take focus without a hardware keyboard so the key listener set in
        // setListener can receive the back key.
        mRootView.setFocusableInTouchMode(true);
        String locationCity = null;
        // Falls back to a "gps failure" text when the application has no located city yet.
        if (AutoApplication.getAutoApplication().getLocationCity() != null) {
            locationCity = AutoApplication.getAutoApplication().getLocationCity().getName();
        } else {
            locationCity = mContext.getString(R.string.gps_failure);
        }

        mLocationTitle = (TextView) rootView.findViewById(R.id.location_title);
        // Header holding the location text; its measured height is later used as the side bar's
        // top margin.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.city_list_header, null);
        mLocationCity = (TextView) mHeaderView.findViewById(R.id.location_text);
        mLocationCity.setText(locationCity);
        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        // locked closed
        mDrawerLayout.setDrawerLockMode(1);

        mProvinceListView = (StickyListHeadersListView) rootView.findViewById(R.id.province_list);
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.city_grid_header, null);

        mHotCityGridView = (GridView) headerView.findViewById(R.id.hot_city_grid_view);

        // The selector colour comes from another module's R class, not this app's.
        mProvinceListView.setSelector(cn.com.galvevio.base.R.color.transparent);
        mProvinceListView.setDivider(new InsetDrawable(mContext.getResources().getDrawable(R.drawable.city_list_divider), 0));
        mCityListView = (ListView) rootView.findViewById(R.id.city_list);

        mExitBtn = (ImageView) rootView.findViewById(R.id.exit_btn);
        mDrawer = rootView.findViewById(R.id.drawer);

        // Drawer width is the screen width minus 80 dp; e.g. if dip2px turns 80 into 240 px on a
        // 1080 px wide screen, the drawer is 840 px wide.
        mDrawer.getLayoutParams().width = PhoneInfoUtils.getScreenWidth(AutoApplication.getAutoApplication().getCurrentActivity()) - DensityUtil.dip2px(mContext, 80.0F);
    }

    @Override
    protected void setListener() {
        // One handler serves both the location text and the exit button, switching on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.location_text:
                        CityItem cityItem = AutoApplication.getAutoApplication().getLocationCity();
                        // Ignores the tap when there is no located city or its id is empty, so
                        // nothing is stored and the popup stays open.
                        if (cityItem != null && !StringUtil.isEmpty(cityItem.getId())) {
                            String cityId = cityItem.getId();
                            // For any id other than the four listed resource ids, the province id
                            // is the first two characters, e.g. city "3201" gives province "32";
                            // ids must have at least two characters here or substring throws.
                            if (!mContext.getString(R.string.address_bj_id).equals(cityId)
                                    && !mContext.getString(R.string.address_tj_id).equals(cityId)
                                    && !mContext.getString(R.string.address_sh_id).equals(cityId)
                                    && !mContext.getString(R.string.address_cc_id).equals(cityId)) {
                                //非直辖市：省份ID取城市ID前两位
                                SharedPreferenceData.writeStraightStringSp(mContext, "province_id", cityId.substring(0, 2));
                            } else {
                                // For the four listed ids an empty province id is stored instead.
                                SharedPreferenceData.writeStraightStringSp(mContext, "province_id", "");
                            }
                            SharedPreferenceData.writeStraightStringSp(mContext, "address_id", cityId);

                            mOnCityItemClickListener.onCityItemClick(cityItem);
                            dismiss();
                        }
                        break;
                    case R.id.exit_btn:
                        dismiss();
                        break;
                }
            }
        };
        mLocationCity.setOnClickListener(clickListener);
        mExitBtn.setOnClickListener(clickListener);
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header rows come first, so positions below zero are header taps and are ignored.
                position = position - mProvinceListView.getHeaderViewsCount();
                if (position >= 0) {
                    ProvinceListItem.ProvinceItem provinceItem = mProvinceList.get(position);
                    List<CityItem> cityList = provinceItem.getCityList();
                    // Provinces without cities do nothing: the drawer opens only when there is
                    // something to show.
                    if (cityList != null && cityList.size() > 0) {
                        mProvinceItem = provinceItem;
                        mDrawerLayout.openDrawer(Gravity.RIGHT);

                        // The list is refilled in place after openDrawer is requested, then
                        // setCitySelected marks the city matching the stored "address_id".
                        mCityList.clear();
                        mCityList.addAll(cityList);
                        setCitySelected();
                    }
                }
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                // Same header offset as the province list; header taps give a negative position
                // and are ignored.
                final int position = itemPosition - mCityListView.getHeaderViewsCount();
                if (position >= 0) {
                    int size = mCityList.size();
                    // Clearing every flag first keeps exactly one city selected in the drawer.
                    for (int i = 0; i < size; i++) {
                        mCityList.get(i).setSelected(false);
                    }
                    mCityList.get(position).setSelected(true);
                    mCityAdapter.notifyDataSetChanged();

                    // 保存选择的城市
                    SharedPreferenceData.writeStraightStringSp(mContext,
                            "province_id", mProvinceItem.getId());
                    SharedPreferenceData.writeStraightStringSp(mContext,
                            "address_id", mCityList.get(position).getId());

                    // Posting defers the callback and dismiss until after this click has been
                    // handled and the adapter refresh has been queued.
                    mCityListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnCityItemClickListener != null) {
                                mOnCityItemClickListener.onCityItemClick(mCityList.get(position));
                            }
                            dismiss();
                        }
                    });

                }

            }
        });
        mHotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Grid taps have no header offset, so position indexes mHotCityList directly.
                int size = mHotCityList.size();
                for (int i = 0; i < size; i++) {
                    mHotCityList.get(i).setSelected(false);
                }
                mHotCityList.get(position).setSelected(true);
                mHotCityAdapter.notifyDataSetChanged();

                // Unlike the adapter's hot-city callback, this path stores only "province_id";
                // "address_id" is left as it was.
                SharedPreferenceData.writeStraightStringSp(mContext,
                        "province_id", mHotCityList.get(position).getPro_id());

                mHotCityGridView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCityItemClickListener != null) {
                            mOnCityItemClickListener.onCityItemClick(mHotCityList.get(position));
                        }
                        dismiss();
                    }
                });
            }
        });

        // Keeps the drawer locked closed except while it is open, so the user can swipe it shut
        // but cannot swipe it open without picking a province.
        DrawerLayout.SimpleDrawerListener simpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // unlocked
                mDrawerLayout.setDrawerLockMode(0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Emptying the list on close means a reopened drawer never shows the previous
                // province's cities before the new ones are filled in.
                mCityList.clear();
                mCityAdapter.notifyDataSetChanged();
                // locked closed
                mDrawerLayout.setDrawerLockMode(1);
            }
        };
        mDrawerLayout.setDrawerListener(simpleDrawerListener);
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release so one back press acts once; an open drawer is closed
                // first, otherwise the popup is dismissed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isDrawerOpen()) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        dismiss();
                    }
                }

                // Returns false, so the event is not reported as consumed even when it was handled
                // here.
                return false;
            }
        };
        mRootView.setOnKeyListener(onKeyListener);
    }

    /**
     * The lists are created before the adapters so each adapter holds the same list objects the
     * handlers later refill; the network request is sent only after the adapters exist so its
     * response always has a target.
     */
    private void initData() {
        mProvinceList = new ArrayList<ProvinceListItem.ProvinceItem>();
        mCityList = new ArrayList<CityItem>();
        mHotCityList = new ArrayList<CityItem>();

        setCityAdapter();
        ProvinceListController.getInstance().requestProvinceList(mResponseHandler);
    }

    private void setCityAdapter() {
        mProvinceListAdapter = new ProvinceListAdapter(mContext, mProvinceList, mHotCityList);
        mProvinceListView.setAdapter(mProvinceListAdapter);
        mCityAdapter = new CityAdapter(mContext, mCityList);
        mCityListView.setAdapter(mCityAdapter);
        mHotCityAdapter = new HotCityAdapter(mContext, mHotCityList);
        mHotCityGridView.setAdapter(mHotCityAdapter);
        // Adapter-side counterpart of the location-text click: same province id rule, same stored
        // keys, same callback and dismiss.
        ProvinceListAdapter.OnLocationCityClickListener onLocationCityClickListener = new ProvinceListAdapter.OnLocationCityClickListener() {
            @Override
            public void onLocationCityClick() {
                CityItem cityItem = AutoApplication.getAutoApplication().getLocationCity();
                if (cityItem != null && !StringUtil.isEmpty(cityItem.getId())) {
                    String cityId = cityItem.getId();
                    // Non-listed ids store their first two characters as province id, listed ids
                    // store an empty one; the id needs at least two characters.
                    if (!mContext.getString(R.string.address_bj_id).equals(cityId)
                            && !mContext.getString(R.string.address_tj_id).equals(cityId)
                            && !mContext.getString(R.string.address_sh_id).equals(cityId)
                            && !mContext.getString(R.string.address_cc_id).equals(cityId)) {
                        //非直辖市：省份ID取城市ID前两位
                        SharedPreferenceData.writeStraightStringSp(mContext, "province_id", cityId.substring(0, 2));
                    } else {
                        SharedPreferenceData.writeStraightStringSp(mContext, "province_id", "");
                    }
                    SharedPreferenceData.writeStraightStringSp(mContext, "address_id", cityId);

                    mOnCityItemClickListener.onCityItemClick(cityItem);
                    dismiss();
                }
            }
        };
        mProvinceListAdapter.setOnLocationCityClickListener(onLocationCityClickListener);
        // Hot cities shown inside the province list's header; both ids are stored here, unlike the
        // grid click path.
        ProvinceListAdapter.OnHotCityItemClickListener onHotCityItemClickListener = new ProvinceListAdapter.OnHotCityItemClickListener() {
            @Override
            public void onHotCityItemClick(final int position) {

                // Selection flags are shared with the grid adapter because both adapters hold
                // mHotCityList; only one item stays selected.
                int size = mHotCityList.size();
                for (int i = 0; i < size; i++) {
                    mHotCityList.get(i).setSelected(false);
                }
                mHotCityList.get(position).setSelected(true);
                mProvinceListAdapter.notifyDataSetChanged();

                SharedPreferenceData.writeStraightStringSp(mContext,
                        "province_id", mHotCityList.get(position).getPro_id());
                SharedPreferenceData.writeStraightStringSp(mContext,
                        "address_id", mHotCityList.get(position).getId());

                // Deferred like the other item paths so the refresh request is queued before the
                // callback and dismiss run.
                mProvinceListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCityItemClickListener != null) {
                            mOnCityItemClickListener.onCityItemClick(mHotCityList.get(position));
                        }
                        dismiss();
                    }
                });
            }
        };
        mProvinceListAdapter.setOnHotCityItemClickListener(onHotCityItemClickListener);
    }

    /**
     * Builds the side bar's letter array from the adapter's sections, skipping the first two, and
     * pads it to at least 20 slots so short alphabets sit centred.
     */
    private void setSideBar() {
        // Two sections are left out; e.g. 15 sections give length 13.
        int length = mProvinceListAdapter.getSectionIndexer().getSections().length - 2;
        // The array holds the hashtag plus one slot per letter, but never fewer than 20 entries.
        int len = (length < 20) ? 20 : length + 1;

        String[] letters = new String[len];
        if (length <= 20) {
            // Centres the letters: with length 13, offset = (20 - 14) / 2 = 3, so slots 0 to 2 are
            // blank, 3 holds the hashtag, 4 to 16 the letters and 17 to 19 are blank.
            int offset = (20 - (length + 1)) / 2;

            int i;
            for (i = 0; i < offset; i++) {
                letters[i] = "";
            }

            letters[offset] = mContext.getString(R.string.hashtag);

            for (i = 0; i < length; i++) {
                letters[1 + i + offset] = String.valueOf(mProvinceListAdapter.getSectionIndexer().getSections()[i + 2]);
            }

            // Pads the tail with blanks up to slot 19.
            for (i = (offset + length + 1); i < 20; i++) {
                letters[i] = "";
            }
        } else {
            // With more than 20 letters there is no padding; e.g. length 23 gives 24 slots, the
            // hashtag at 0 and letters at 1 to 23.
            letters[0] = mContext.getString(R.string.hashtag);

            for (int i = 0; i < length; i++) {
                letters[1 + i] = String.valueOf(mProvinceListAdapter.getSectionIndexer().getSections()[i + 2]);
            }

        }

        // A new SideBar is created on each data arrival.
        mBrandGroup = new SideBar(mContext);
        mBrandGroup.setLetters(letters);
        // Posted so the header view has been laid out and its height is known when used as the top
        // margin.
        mProvinceListView.post(new Runnable() {
            @Override public void run() {
                ViewGroup parent = (ViewGroup) mProvinceListView.getParent();
                // The side bar is added only if it is not already attached to a parent; the touch
                // listener is attached at the same time.
                if (mBrandGroup.getParent() == null) {
                    RelativeLayout.LayoutParams sideBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    sideBarLayoutParams.topMargin = mHeaderView.getHeight();
                    parent.addView(mBrandGroup, sideBarLayoutParams);
                    mBrandGroup.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);
                }
            }
        });
    }

    public boolean isDrawerOpen() {
        // Both edges are checked, though the drawer is only ever opened from the right.
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    @Override
    protected void preShow() {
        super.preShow();
        // Title falls back to the address_bj resource text when the application has no current
        // city.
        String currentCityName = mContext.getString(R.string.address_bj);
        if (AutoApplication.getAutoApplication().getCurrentCity() != null) {
            currentCityName = AutoApplication.getAutoApplication().getCurrentCity().getName();
        }
        mLocationTitle.setText(String.format(mContext.getString(R.string.cur_city), currentCityName));
        // Each showing starts at the top of the province list with the drawer closed.
        mProvinceListView.setSelection(0);
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        // Selection marking is posted so it runs after the views from the current show pass are in
        // place.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                setSelected();
            }
        });

        // Installed on every show and removed again in dismiss, so the interceptor is active only
        // while the popup is showing.
        setOnInterceptDismissListener(mOnInterceptDismissListener);
    }

    /**
     * Hot cities are marked before provinces; each method reads its own stored id.
     */
    private void setSelected() {
        setHotCitySelected();
        setProvinceSelected();
    }

    private void setHotCitySelected() {
        // With no stored "address_id" the address_bj_id resource is used as the default, so that
        // hot city is marked.
        String cityId = SharedPreferenceData.getStraightStringSp(mContext,
                "address_id", mContext.getString(R.string.address_bj_id));
        int size = mHotCityList.size();
        for (int i = 0; i < size; i++) {
            mHotCityList.get(i).setSelected(cityId.equals(mHotCityList.get(i).getId()));
        }
        // Hot cities live in the province adapter's header, so that adapter is the one notified.
        mProvinceListAdapter.notifyHotCityDataSetChanged();
    }

    private void setProvinceSelected() {
        // Unlike the city lookups, the default here is an empty id rather than a resource id.
        String provinceId = SharedPreferenceData.getStraightStringSp(mContext,
                "province_id", "");
        int size = mProvinceList.size();
        for (int i = 0; i < size; i++) {
            mProvinceList.get(i).setSelected(provinceId.equals(mProvinceList.get(i).getId()));
        }
        mProvinceListAdapter.notifyDataSetChanged();
    }

    private void setCitySelected() {
        // Uses the same stored "address_id" and default as setHotCitySelected, so the drawer
        // highlights the same city the hot list does.
        String cityId = SharedPreferenceData.getStraightStringSp(mContext,
                "address_id", mContext.getString(R.string.address_bj_id));
        int size = mCityList.size();
        for (int i = 0; i < size; i++) {
            mCityList.get(i).setSelected(cityId.equals(mCityList.get(i).getId()));
        }
        mCityAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Removing the interceptor first stops an explicit dismiss from being turned into a drawer
        // close.
        setOnInterceptDismissListener(null);
        super.dismiss();
    }

    /**
     * Returns true only when it has just closed an open drawer; otherwise it leaves the dismiss
     * alone.
     */
    PopupWindows.OnInterceptDismissListener mOnInterceptDismissListener = new PopupWindows.OnInterceptDismissListener() {

        @Override
        public boolean onInterceptDismiss() {
            boolean interceptDismiss = false;
            if (isDrawerOpen()) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                interceptDismiss = true;
            }

            return interceptDismiss;
        }
    };


    /**
     * Requests a high-accuracy fix through AMapLocationClient and writes the reported city name
     * into the header's location text.
     */
    private void locate() {

        final AMapLocationClient locationClient = new AMapLocationClient(mContext);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mLocationCity.setText(aMapLocation.getCity());
                // Location stops after the first callback, so the text is set once per call to
                // locate.
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();

    }

    /**
     * Callback for any city chosen in the popup: located city, hot city, or a city from the
     * drawer.
     */
    public interface OnCityItemClickListener {
        public void onCityItemClick(CityItem cityItem);

    }
}
