/*
 * Shows a full-screen city picker popup: a sticky-header province list with a letter side bar, a
 * slide-in drawer listing the tapped province's cities, hot-city entries and the located city.
 * Data comes in through the subclass's requestProvinceList and reaches mResponseHandler, which
 * refills the lists the adapters were built over and then builds the side bar. Every pick passes a
 * CityItem to the OnCityItemClickListener and dismisses the popup; some paths first write the
 * province_id/address_id preferences or call a subclass hook. The back key and the intercept
 * listener close an open drawer instead of the popup. Subclasses supply loading and the marking of
 * selected items.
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

public abstract class AbsCityPopupWindow extends CustomPopupWindow {

    private TextView mLocationTitle;

    private TextView mLocationCity;

    private ImageView mExitBtn;

    protected ProvinceListAdapter mProvinceListAdapter;

    protected CityAdapter mCityAdapter;

    private OnCityItemClickListener mOnCityItemClickListener;

    /**
     * Inflated on its own in initView; it holds the located-city text, and its height becomes the
     * side bar's top margin.
     */
    private View mHeaderView;

    private DrawerLayout mDrawerLayout;

    private GridView mHotCityGridView;

    private HotCityAdapter mHotCityAdapter;

    private StickyListHeadersListView mProvinceListView;

    private ListView mCityListView;

    /**
     * Province whose cities are currently loaded into the drawer; set on each tap of a province
     * that has cities.
     */
    private ProvinceListItem.ProvinceItem mProvinceItem;

    /**
     * Drawer panel; initView sets its width from the screen width.
     */
    private View mDrawer;

    private View mRootView;

    /**
     * These three lists are the same instances handed to the adapters in setCityAdapter, so they
     * are refilled in place with clear/addAll and never reassigned.
     */
    private List<ProvinceListItem.ProvinceItem> mProvinceList;

    private List<CityItem> mCityList;

    private List<CityItem> mHotCityList;

    /**
     * Letter side bar built by setSideBar and attached next to the province list.
     */
    private SideBar mBrandGroup;

    /**
     * Receives the chosen city from each selection path: the location text, the adapter's
     * located-city entry, a drawer city, and a hot city from the grid or from the province
     * adapter.
     */
    public interface OnCityItemClickListener {
        void onCityItemClick(CityItem item);
    }

    /**
     * initData binds adapters to the list and grid views that initView assigns, so those views
     * must exist once super(context) returns; this is also where requestProvinceList is first
     * called.
     */
    public AbsCityPopupWindow(Context context) {
        super(context);
        initData();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener onCityItemClickListener) {
        mOnCityItemClickListener = onCityItemClickListener;
    }

    /**
     * Inflated without a parent; setWindowLayoutParam then makes the window fill the screen in
     * both directions.
     */
    @Override
    protected View getRootView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.city_popup_window, null);
        return rootView;
    }

    @Override
    protected void setWindowLayoutParam() {
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Resolves the view fields and sets the located-city text, which falls back to the gps_failure
     * string when the application has no located city.
     */
    @Override
    protected void initView(View view) {
        mRootView = view.findViewById(R.id.root_view);
        // Lets the root view take focus in touch mode so it can receive the back-key events
        // handled by the listener set in setListener.
        mRootView.setFocusableInTouchMode(true);
        String locationCity;
        if(AutoApplication.getAutoApplication().getLocationCity() != null){
            locationCity = AutoApplication.getAutoApplication().getLocationCity().getName();
        }else{
            locationCity = mContext.getString(R.string.gps_failure);
        }
        mLocationTitle = (TextView) view.findViewById(R.id.location_title);
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.city_list_header, null);
        mLocationCity = (TextView) mHeaderView.findViewById(R.id.location_text);
        mLocationCity.setText(locationCity);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        // Starts in lock mode 1, the same mode the drawer listener restores on close; it switches
        // to 0 only while the drawer is open.
        mDrawerLayout.setDrawerLockMode(1);
        mProvinceListView = (StickyListHeadersListView) view.findViewById(R.id.province_list);
        View headerLayout = LayoutInflater.from(mContext).inflate(R.layout.city_grid_header, null);
        mHotCityGridView = (GridView) headerLayout.findViewById(R.id.hot_city_grid_view);


        mProvinceListView.setSelector(cn.com.galvevio.base.R.color.transparent); //去掉黄色的选择蓝框
        mProvinceListView.setDivider(new InsetDrawable(mContext.getResources().getDrawable(R.drawable.city_list_divider), 0));
        mCityListView = (ListView) view.findViewById(R.id.city_list);
        mExitBtn = (ImageView)view.findViewById(R.id.exit_btn);
        mDrawer = view.findViewById(R.id.drawer);
        // Width is the current activity's screen width less dip2px of 80dp; if that converts to
        // 240px on a 1080px-wide screen, the drawer is 840px wide.
        mDrawer.getLayoutParams().width = PhoneInfoUtils.getScreenWidth(AutoApplication
                .getAutoApplication().getCurrentActivity()) - DensityUtil.dip2px(mContext, 80.0F);
    }

    /**
     * 实现选中菜单点击逻辑
     */
    @Override
    protected void setListener() {
        // One handler for the located-city text and the exit button, switched on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.location_text:
                        CityItem item = AutoApplication.getAutoApplication().getLocationCity();
                        // Without a located city or with an empty id there is nothing to select,
                        // so the tap is ignored and the popup stays open.
                        if(item == null || StringUtil.isEmpty(item.getId())){
                            return;
                        }
                        String cityId = item.getId();
                        // A match against any of the four ids from string resources stores an
                        // empty province_id; any other id stores its first two characters, so an
                        // id such as "4401" gives "44". Ids are assumed to have at least two
                        // characters.
                        if (mContext.getString(R.string.address_bj_id).equals(cityId)
                                || mContext.getString(R.string.address_tj_id).equals(cityId)
                                || mContext.getString(R.string.address_sh_id).equals(cityId)
                                || mContext.getString(R.string.address_cc_id).equals(cityId)) {
                            SharedPreferenceData.writeStraightStringSp(mContext, "province_id", "");
                        } else {
                            SharedPreferenceData.writeStraightStringSp(mContext, "province_id", cityId.substring(0, 2));
                        }
                        // address_id gets the full id in both branches.
                        SharedPreferenceData.writeStraightStringSp(mContext, "address_id", cityId);
                        mOnCityItemClickListener.onCityItemClick(item);
                        dismiss();
                        break;
                    case R.id.exit_btn:
                        dismiss();
                        break;
                }
            }
        };
        mLocationCity.setOnClickListener(onClickListener);
        mExitBtn.setOnClickListener(onClickListener);
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int holderPosition, long id) {
                // Row positions include the list's header views; subtracting them gives the index
                // into mProvinceList, and a negative result (a header tap) is ignored.
                int position = holderPosition - mProvinceListView.getHeaderViewsCount();
                if (position >= 0) {
                    ProvinceListItem.ProvinceItem provinceItem = mProvinceList.get(position);
                    List<CityItem> cityList = provinceItem.getCityList();
                    // A province without cities neither opens the drawer nor changes mCityList.
                    if (cityList != null && cityList.size() > 0) {
                        mProvinceItem = provinceItem;
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                        // mCityList is the CityAdapter's list, so it is refilled in place;
                        // setCitySelected then lets the subclass mark the current city.
                        mCityList.clear();
                        mCityList.addAll(cityList);
                        setCitySelected();
                    }
                }
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int holderPosition, long id) {
                final int position = holderPosition - mCityListView.getHeaderViewsCount();
                if (position >= 0) {
                    // The subclass hook runs at once; the callback and dismiss are posted to the
                    // list's queue so they run after this click dispatch returns, reading
                    // mCityList at the captured position.
                    onCity();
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
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Single selection: every hot city is cleared, then the tapped one is marked and
                // the grid redrawn.
                int size = mHotCityList.size();
                for (int i = 0; i < size; i++) {
                    mHotCityList.get(i).setSelected(false);
                }
                mHotCityList.get(position).setSelected(true);
                mHotCityAdapter.notifyDataSetChanged();
                // Unlike the province adapter's hot-city path, this one stores the item's pro_id
                // as province_id and does not call onHotCity.
                SharedPreferenceData.writeStraightStringSp(mContext, "province_id",
                        mHotCityList.get(position).getPro_id());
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
        // Lock mode follows the drawer state: 0 while open, 1 once closed. On close the drawer's
        // city list is also emptied and its adapter refreshed, so a reopened drawer shows only the
        // next province's cities.
        DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mCityList.clear();
                mCityAdapter.notifyDataSetChanged();
                mDrawerLayout.setDrawerLockMode(1);
            }
        };
        mDrawerLayout.setDrawerListener(drawerListener);
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key release, so one press and release triggers it once; an open
                // drawer is closed first, otherwise the popup is dismissed. Returning false leaves
                // the event unconsumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isDrawerOpen()) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        dismiss();
                    }
                }
                return false;
            }
        };
        mRootView.setOnKeyListener(onKeyListener);
    }

    /**
     * The lists must exist before setCityAdapter because the adapters are built over these exact
     * instances.
     */
    private void initData() {
        mProvinceList = new ArrayList<>();
        mCityList = new ArrayList<>();
        mHotCityList = new ArrayList<>();
        setCityAdapter();
        requestProvinceList();
    }

    /**
     * Binds each adapter to its shared list and installs the two callbacks the province adapter
     * raises for its own located-city and hot-city entries.
     */
    private void setCityAdapter() {
        mProvinceListAdapter = new ProvinceListAdapter(mContext, mProvinceList, mHotCityList);
        mProvinceListView.setAdapter(mProvinceListAdapter);
        mCityAdapter = new CityAdapter(mContext, mCityList);
        mCityListView.setAdapter(mCityAdapter);
        mHotCityAdapter = new HotCityAdapter(mContext, mHotCityList);
        mHotCityGridView.setAdapter(mHotCityAdapter);
        ProvinceListAdapter.OnLocationCityClickListener onLocationCityClickListener = new ProvinceListAdapter.OnLocationCityClickListener() {
            @Override
            public void onLocationCityClick() {
                CityItem locationCity = AutoApplication.getAutoApplication().getLocationCity();
                // Same guard as the location text click: without a located city that has an id,
                // nothing happens.
                if (locationCity == null || StringUtil.isEmpty(locationCity.getId())) {
                    return;
                }
                // This path writes no preferences; it calls the onLocationCity hook, notifies, and
                // dismisses at once without posting.
                onLocationCity();
                if (mOnCityItemClickListener != null) {
                    mOnCityItemClickListener.onCityItemClick(locationCity);
                }
                dismiss();
            }
        };
        mProvinceListAdapter.setOnLocationCityClickListener(onLocationCityClickListener);
        ProvinceListAdapter.OnHotCityItemClickListener onHotCityItemClickListener = new ProvinceListAdapter.OnHotCityItemClickListener() {
            @Override
            public void onHotCityItemClick(final int position) {
                // The hook runs now; the callback and dismiss are posted to the province list's
                // queue, reading mHotCityList at the captured position.
                onHotCity();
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
     * Builds the letter side bar; short lists are padded with blanks to sideBarSize entries
     * and centered, the leading sections (location / hot cities) collapse into one "#" entry.
     */
    private void setSideBar(boolean hasLocationCity) {
        // With 14 sections, a located city and hot cities, beginIndex is 2 and 12 letter sections
        // remain; with the "#" entry that makes 13, so index = (20 - 13) / 2 = 3 and the bar reads
        // 3 blanks, "#", 12 letters, 4 blanks.
        int sideBarSize = 20;

        int beginIndex;

        // beginIndex counts the leading non-letter sections: two with a located city, one without,
        // minus one when mHotCityList is empty. Any such section collapses into the single "#"
        // entry.
        if (hasLocationCity){
            beginIndex = 2;
        }else {
            beginIndex = 1;
        }

        if (mHotCityList.isEmpty()){
            beginIndex --;
        }

        boolean hasHashtag = beginIndex > 0;

        int addCount = hasHashtag ? 1 : 0;

        // The array has at least 20 slots; above that it is the letter count plus one slot for "#"
        // when present, so 25 letters with "#" give 26.
        int indexNum = (mProvinceListAdapter.getSectionIndexer().getSections().length - beginIndex);

        if (indexNum < sideBarSize ) {
            indexNum = sideBarSize ;
        }else{
            indexNum += addCount;
        }


        String[] strings = new String[indexNum];

        // Up to 20 letter sections are centred. With exactly 20 letters and "#" the array has 21
        // slots and index = (20 - 21) / 2 = 0, because Java integer division truncates toward
        // zero, so no blanks are added.
        if ((mProvinceListAdapter.getSectionIndexer().getSections().length - beginIndex) <= sideBarSize) {
            int index = (sideBarSize
                    - ((mProvinceListAdapter.getSectionIndexer().getSections().length
                    - beginIndex) + addCount)) / 2 ;

            for (int i = 0; i < index; i++) {
                strings[i] = "";
            }

            if (hasHashtag){
                strings[index] = mContext.getString(R.string.hashtag);
                for (int i =0 ; i < (mProvinceListAdapter.getSectionIndexer().getSections().length - beginIndex); i++){
                    strings[index + 1 + i] = String.valueOf(mProvinceListAdapter.getSectionIndexer().getSections()[i + beginIndex]);
                }
            }else {
                // beginIndex is 0 in this branch, so sections[i] is the same as sections[i +
                // beginIndex].
                for (int i =0 ; i < (mProvinceListAdapter.getSectionIndexer().getSections().length - beginIndex); i++){
                    strings[index  + i] = String.valueOf(mProvinceListAdapter.getSectionIndexer().getSections()[i ]);
                }
            }
            // Trailing blanks fill up to 20; the loop does not run once the entries already reach
            // 20.
            for (int j = index + (mProvinceListAdapter.getSectionIndexer().getSections().length - beginIndex) + addCount; j < sideBarSize; j++){
                strings[j] = "";
            }
        } else {
            // More than 20 letters: no padding, "#" first when present, then every letter section
            // in order.
            if (hasHashtag){
                strings[0] = mContext.getString(R.string.hashtag);
                for (int i =0 ; i < (mProvinceListAdapter.getSectionIndexer().getSections().length - beginIndex); i++){
                    strings[i + 1] = String.valueOf(mProvinceListAdapter.getSectionIndexer().getSections()[i + beginIndex]);
                }
            }else {
                for (int i =0 ; i < (mProvinceListAdapter.getSectionIndexer().getSections().length - beginIndex); i++){
                    strings[i] = String.valueOf(mProvinceListAdapter.getSectionIndexer().getSections()[i ]);
                }
            }
        }
        // A new SideBar is built on each call with the computed entries.
        mBrandGroup = new SideBar(mContext);
        mBrandGroup.setLetters(strings);
        // Attaching is posted to the province list's queue and happens only when the bar has no
        // parent. The list's parent is cast to ViewGroup and given RelativeLayout params, and the
        // top margin is the header view's height at that moment.
        mProvinceListView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) mProvinceListView.getParent();
                if (mBrandGroup.getParent() == null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = mHeaderView.getHeight();
                    parent.addView(mBrandGroup, params);
                    mBrandGroup.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);
                }
            }
        });
    }

    /**
     * Maps a touched side-bar entry to a list position: "#" jumps to position 0, header views
     * included; a letter is matched by equality in the section array, and that section's first
     * row, offset by the header count, is selected. An entry with no matching section leaves the
     * list where it is.
     */
    private SideBar.OnTouchingLetterChangedListener mOnTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            if (mContext.getString(R.string.hashtag).equals(s)) {
                mProvinceListView.setSelection(0);
            } else {
                if (mProvinceListAdapter.getSectionIndexer() != null) {
                    Object[] sectionArray = mProvinceListAdapter.getSectionIndexer().getSections();
                    if (sectionArray != null) {
                        int size = sectionArray.length;
                        for (int i = 0; i < size; i++) {
                            if (s.equals(sectionArray[i])) {
                                mProvinceListView.setSelection(mProvinceListAdapter.getSectionIndexer().getPositionForSection(i) + mProvinceListView.getHeaderViewsCount());
                                break;
                            }
                        }
                    }
                }

            }

        }

    };

    /**
     * Whether a drawer is open
     *
     * @return true if the left or right drawer is open
     */
    public boolean isDrawerOpen() {
        // Checks both sides, though the handlers here only open and close the right drawer.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Copies the province list and the hot list into the shared lists separately, each only when
     * non-empty, so an empty or missing part keeps what was shown before.
     */
    protected BaseResponseHandler<ProvinceListParser> mResponseHandler = new BaseResponseHandler<ProvinceListParser>() {
        @Override
        public void onSuccessPostExecute(ProvinceListParser response) {
            List<ProvinceListItem.ProvinceItem> list = response.getProvinceListItem().getProvinceList();
            boolean hasLocationCity = false;
            // A first province whose search key is '#' is the located-city entry. It is kept only
            // when hasLocationCity() agrees and removed otherwise before copying; the resulting
            // flag tells setSideBar whether that section exists.
            if(list != null && list.size() > 0 && list.get(0).getSearchKey() ==  '#'){
                hasLocationCity = true;
            }
            if (list != null && list.size() > 0) {
                if(hasLocationCity){
                    hasLocationCity = hasLocationCity();
                    if(!hasLocationCity){
                        list.remove(0);
                    }
                }
                mProvinceList.clear();
                mProvinceList.addAll(list);
                setProvinceSelected();
            }
            List<CityItem> h_list = response.getProvinceListItem().getHotList();
            if (h_list != null && h_list.size() > 0) {
                mHotCityList.clear();
                mHotCityList.addAll(h_list);
                setHotCitySelected();
            }
            // The side bar is built only after both lists are updated, because setSideBar reads
            // mHotCityList to count the leading sections.
            if (list!=null && list.size()>0){
                setSideBar(hasLocationCity);

            }

        }

    };

    /**
     * Subclass hooks that run before the listener is notified: onLocationCity for the adapter's
     * located-city entry, onCity for a drawer city, onHotCity for the adapter's hot-city entry.
     */
    protected abstract void onLocationCity();

    protected abstract void onCity();

    protected abstract void onHotCity();

    /**
     * Called from the constructor after the adapters are bound; this runs during construction,
     * before subclass field initializers have run.
     */
    protected abstract void requestProvinceList();

    /**
     * Marking hooks: the first two are called after new data arrives and on each show through
     * setSelected, and setCitySelected after the drawer's city list is refilled.
     */
    protected abstract void setHotCitySelected();

    protected abstract void setProvinceSelected();

    protected abstract void setCitySelected();

    @Override
    protected void preShow() {
        super.preShow();
        // The title falls back to the address_bj string when the application has no current city.
        String currentCity = mContext.getString(R.string.address_bj);
        if (AutoApplication.getAutoApplication().getCurrentCity() != null) {
            currentCity = AutoApplication.getAutoApplication().getCurrentCity().getName();
        }
        mLocationTitle.setText(String.format(mContext.getString(R.string.cur_city), currentCity));
        // Each show starts at the top of the province list with the drawer closed; selection
        // marking is posted to the root view's queue so it runs after this call returns.
        mProvinceListView.setSelection(0);
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                setSelected();
            }
        });
        // Set again on every show because dismiss clears it.
        setOnInterceptDismissListener(mOnInterceptDismissListener);
    }

    private void setSelected() {
        setHotCitySelected();
        setProvinceSelected();
    }

    /**
     * The default keeps a '#' located-city entry from the response; returning false makes the
     * handler drop it.
     */
    protected boolean hasLocationCity() {
        return true;
    }

    /**
     * Closes the right drawer and returns true when a drawer is open; otherwise returns false.
     */
    PopupWindows.OnInterceptDismissListener mOnInterceptDismissListener = new PopupWindows.OnInterceptDismissListener() {
        @Override
        public boolean onInterceptDismiss() {
            boolean isClose = false;
            if(isDrawerOpen()){
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                isClose = true;
            }
            return isClose;
        }
    };

    @Override
    public void dismiss() {
        // Removed before super.dismiss() and set again by preShow on the next show.
        setOnInterceptDismissListener(null);
        super.dismiss();
    }

    private void locate(){
        // One-shot high-accuracy location: the first callback writes the city name into the header
        // text and stops the client captured here.
        final AMapLocationClient locationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                mLocationCity.setText(aMapLocation.getCity());
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

}
