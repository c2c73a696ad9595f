/*
 * Process-wide application singleton holding session state: user, seller, location and current
 * city, opened city list, agreement and coupon URLs, customer item and shared image-loading
 * options. onCreate stores the static instance first and then branches on the process name. In the
 * main process it restores the user and seller, defaults the current city to Beijing, configures
 * log filtering, push and IM notifications, and starts the Rong IM client. In the "io.rong.push"
 * process it only initialises Rong IM. setCurrentCity posts a SwitchCityEvent on change and writes
 * the city to shared preferences, which getPreviousCity reads back.
 */
package cn.com.galvevio.auto;

import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.data.LaunchReportItem;
import cn.com.galvevio.auto.data.SellerItem;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.SwitchCityEvent;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.auto.utils.SinaPushServiceUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.UmengIMUtils;
import cn.com.galvevio.base.app.UILApplication;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.locallog.manager.LogUtils;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoApplication extends UILApplication {

    public static final String ORIGINAL_PACKAGE = "cn.com.galvevio.auto";

    /**
     * Assigned in onCreate, so getAutoApplication returns null before onCreate has run.
     */
    private static AutoApplication mAutoApplication;

    private static final String NOTIFICATION_SWITCH = "notification_switch";

    private UserModel mUserModel;
    private UserEntity mUserEntity;
    private SellerItem mSellerItem;

    private CityItem mLocationCity;
    private CityItem mCurrentCity;
    private List<CityItem> mOpenedCityList;

    private String mAgreementUrl;
    private String mCouponUrl;

    private LaunchReportItem.CutomerItem mCutomer;
    /**
     * Shows placeholder images while loading, on failure and for an empty URI, caches in memory
     * and on disk, and honours EXIF orientation.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.img_failed)
            .showImageOnLoading(R.drawable.img_loading)
            .showImageForEmptyUri(R.drawable.img_failed)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true).build();

    /**
     * Only read and written through isInit and setInit; no code in this class sets it.
     */
    private boolean mIsInit;

    public static AutoApplication getAutoApplication() {
        return mAutoApplication;
    }

    public AutoApplication() {

    }

    public boolean isInit() {
        return mIsInit;
    }

    public void setInit(boolean isInit) {
        mIsInit = isInit;
    }

    public CityItem getLocationCity() {
        return mLocationCity;
    }

    public void setLocationCity(CityItem city) {
        mLocationCity = city;
    }

    public CityItem getCurrentCity() {
        return mCurrentCity;
    }

    public void setCurrentCity(CityItem city) {
        if (city != null) {
            // Posts the event only when there was no current city or the id differs. Example:
            // current id "1" and new id "2" posts; a new id "1" posts nothing, yet the object is
            // still replaced and persisted below.
            if ((mCurrentCity != null && !city.getId().equals(mCurrentCity.getId())) || mCurrentCity == null) {
                mCurrentCity = city;
                EventBus.getDefault().post(new SwitchCityEvent());
            }
        }
        // Runs for null too, so passing null clears the current city.
        mCurrentCity = city;

        // Only non-null cities are written, so clearing the current city leaves the last saved
        // city for getPreviousCity.
        if (city != null) {
            SharedPreferenceData.writeStraightStringSp(this, "address_code", city.getCode());
            SharedPreferenceData.writeStraightStringSp(this, "address_id", city.getId());
            SharedPreferenceData.writeStraightStringSp(this, "address_name", city.getName());
        }
    }

    /**
     * Always builds a new CityItem from the three saved keys and never returns null, even if no
     * city was ever saved.
     */
    public CityItem getPreviousCity() {
        CityItem city = new CityItem();

        String code = SharedPreferenceData.getStraightStringSp(this, "address_code");
        String id = SharedPreferenceData.getStraightStringSp(this, "address_id");
        String name = SharedPreferenceData.getStraightStringSp(this, "address_name");

        city.setCode(code);
        city.setId(id);
        city.setName(name);

        return city;
    }

    public UserModel getUserModel() {
        return mUserModel;
    }

    public void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    public UserEntity getUserEntity() {
        return mUserEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        mUserEntity = userEntity;
    }

    public SellerItem getSellerItem() {
        return mSellerItem;
    }

    public void setSellerItem(SellerItem sellerItem) {
        mSellerItem = sellerItem;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }

    public String getCouponUrl() {
        return mCouponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        mCouponUrl = couponUrl;
    }

    public List<CityItem> getOpenedCityList() {
        return mOpenedCityList;
    }

    public void setOpenedCityList(List<CityItem> openedCityList) {
        mOpenedCityList = openedCityList;
    }

    public LaunchReportItem.CutomerItem getCutomer() {
        return mCutomer;
    }

    public void setCutomer(LaunchReportItem.CutomerItem cutomer) {
        mCutomer = cutomer;
    }

    public DisplayImageOptions getImageOptions() {
        return mOptions;
    }

    /**
     * Falls back to the Beijing id resource when no current city is set.
     */
    public String getCity() {
        String city = getString(R.string.address_bj_id);
        if (mCurrentCity != null) {
            city = mCurrentCity.getId();
        }
        return city;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        mAutoApplication = this;
        // onCreate runs once in every process of the app, so the current process name picks which
        // startup path to take.
        if (getApplicationInfo().packageName.equals(RongIMUtils.getCurProcessName(this))) {
            init();
        } else if ("io.rong.push".equals(RongIMUtils.getCurProcessName(this))) {
            RongIMUtils.getInstance().init(this);
        }
    }

    private void init() {

        // * User数据
        String mobile = SharedPreferenceData.getStraightStringSp(this, "mobile");
        String identity = SharedPreferenceData.getStraightStringSp(this, "identity");
        // The user is restored only when both mobile and identity are stored; otherwise the user
        // and seller stay null.
        if (!StringUtil.isEmpty(mobile) && !StringUtil.isEmpty(identity)) {
            mUserModel = new UserModel(mobile, identity);
            mUserEntity = AutoDbUtils.getUserEntity();
            // If the database entity has no identity, a fresh one is built from the stored mobile
            // and identity and saved.
            if (StringUtil.isEmpty(mUserEntity.getIdentity())) {
                mUserEntity = new UserEntity();
                mUserEntity.setMobile(mobile);
                mUserEntity.setIdentity(identity);
                AutoDbUtils.save(mUserEntity);
            }

            // * SellerItem
            String sellerId = SharedPreferenceData.getStringSp(this, R.string.seller_id);
            String sellerAvatar = SharedPreferenceData.getStringSp(this, R.string.seller_avatar);
            String sellerName = SharedPreferenceData.getStringSp(this, R.string.seller_name);
            // The seller is built only for a restored user with a non-empty seller id.
            if (!StringUtil.isEmpty(sellerId)) {
                mSellerItem = new SellerItem(sellerId, sellerAvatar, sellerName);
            }
        }

        mOpenedCityList = new ArrayList<CityItem>();
        // 默认使用北京

        CityItem cityItem = new CityItem();
        cityItem.setCode(getString(R.string.address_bj_code));
        cityItem.setId(getString(R.string.address_bj_id));
        cityItem.setName(getString(R.string.address_bj));
        // Assigned directly rather than through setCurrentCity, so startup posts no
        // SwitchCityEvent and writes nothing to preferences.
        mCurrentCity = cityItem;

        LogUtils.getInstance(this).setOriginalPackage(ORIGINAL_PACKAGE);
        LogUtils.getInstance(this).setWhiteList(Arrays.asList(getResources().getStringArray(R.array.log_white_list)));

        // * Push

        SinaPushServiceUtils.getInstance(this).startSpnsPush();
        // Defaults to "1" when the switch was never saved, so IM notifications start open.
        String value = SharedPreferenceData.getStraightStringSp(this, NOTIFICATION_SWITCH, "1");
        if ("1".equals(value)) {
            UmengIMUtils.getInstance().openIMNotification();
        } else {
            UmengIMUtils.getInstance().closeIMNotification();
        }

        // Dot data is requested only for a restored user.
        if (mUserModel != null){
            MinePointUtils.getAllDot();
        }

        SensitiveWordsUtils.getWords();

        // Any Throwable from Rong IM init or login is swallowed, so the guard service below is
        // still started.
        try {
            RongIMUtils.getInstance().init(this);
            RongIMUtils.getInstance().login();
        } catch (Throwable throwable) {

        }

        IntentUtils.intentToGuardService(this);
    }

    /**
     * Reports the launch, then starts DAU counting with isLogin false and isLBSUsable true.
     */
    public void onStartApp() {
        StatisticsUtils.onLaunchApp(this);
        StatisticsUtils.startDAU(false, true, this);
    }

    /**
     * Empty override, so calls through the base-class method do nothing here.
     */
    @Override
    public void startDAU(Boolean isLogin, Boolean isLBSUsable) {

    }

    /**
     * Always returns null.
     */
    @Override
    public String getWeiboDeviceId() {
        return null;
    }

}
