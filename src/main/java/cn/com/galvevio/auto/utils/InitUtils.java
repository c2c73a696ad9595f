/*
 * Settles the app's current city at start-up. It uses the city codes and ids cached in the
 * database, or fetches them, and then takes one location fix. init() first makes a previous city
 * with an id current, then either locates at once or fetches codes and locates from the response
 * handler. A fix is matched to a stored code and then to a stored id, fetching the id list when
 * none matches. The result reaches OnInitListener as onInit or onSelectCity. The handlers and
 * locate() read mContext and mPreviousCity, so init() must run first.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.CityController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.auto.entity.CityCode;
import cn.com.galvevio.auto.entity.CityId;
import cn.com.galvevio.auto.parser.CityParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.VolleyError;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class InitUtils {
    private Context mContext;
    private OnInitListener mOnInitListener;
    private List<CityCode> mCityCodeList;
    private CityItem mPreviousCity;
    /**
     * Handles the city-code request: it converts the list, keeps it in memory, saves it, then
     * locates. Any failure reports onInit(false) with no location attempt.
     */
    private BaseResponseHandler<CityParser> mResponseHandler = new BaseResponseHandler<CityParser>() {
        @Override
        public void onSuccessPostExecute(CityParser response) {
            List<CityItem> cityItemList = response.getCityList();
            List<CityCode> cityCodeList = translate(cityItemList);
            // Kept in memory because saveCityCode writes on a background thread and locate()
            // starts at once, so the database may not yet hold these codes when getCityCode runs.
            mCityCodeList = cityCodeList;
            saveCityCode(cityCodeList);
            locate();
        }

        @Override
        public void onFailurePostExecute(String errorMessage) {
            if (mOnInitListener != null) {
                mOnInitListener.onInit(false);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (mOnInitListener != null) {
                mOnInitListener.onInit(false);
            }
        }
    };
    private BaseResponseHandler<CityParser> mCityResponseHandler = new BaseResponseHandler<CityParser>() {
        @Override
        public void onSuccessPostExecute(CityParser response) {
            List<CityItem> cityItemList = response.getCityList();
            if (cityItemList != null && cityItemList.size() > 0) {
                AutoApplication.getAutoApplication().setOpenedCityList(cityItemList);
            }
            locate();
        }

        @Override
        public void onFailurePostExecute(String errorMessage) {
            if (mOnInitListener != null) {
                mOnInitListener.onInit(false);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (mOnInitListener != null) {
                mOnInitListener.onInit(false);
            }
        }
    };
    /**
     * Handles the city-id request that locate() makes when no stored id matches the located code.
     */
    private BaseResponseHandler<CityParser> mCityIdResponseHandler = new BaseResponseHandler<CityParser>() {
        @Override
        public void onSuccessPostExecute(CityParser response) {
            List<CityItem> cityItemList = response.getCityList();
            List<CityId> cityIdList = translateCityId(cityItemList);
            // Saved on a background thread; the matching below uses the fresh list, not the
            // database.
            saveCityId(cityIdList);
            try {
                // getLocationCity() is only set when locate() matched the code to a name. If it is
                // null, no id matches and the fallback below applies.
                CityItem locationCity = AutoApplication.getAutoApplication().getLocationCity();
                String locationCityCode = locationCity != null ? locationCity.getCode() : null;
                CityId locationCityId = null;
                if (cityIdList != null && cityIdList.size() > 0) {
                    int length = cityIdList.size();
                    for (int i = 0; i < length; i++) {
                        // Compares the stored code against the located code and stops at the first
                        // match; a null located code matches nothing.
                        if (cityIdList.get(i).getCode().equals(locationCityCode)) {
                            locationCityId = cityIdList.get(i);
                            break;
                        }
                    }
                }
                if (locationCityId != null) {
                    CityItem cityItem = new CityItem();
                    cityItem.setCode(locationCityCode);
                    cityItem.setId(locationCityId.getCityId());
                    // The name comes from the database only; if no code row is found the item
                    // keeps no name.
                    CityCode cityCode = AutoDbUtils.findCityCode(locationCityCode);
                    if (cityCode != null) {
                        cityItem.setName(cityCode.getName());
                    }
                    // A match implies a non-null location code, so the location city set in
                    // locate() exists here to take the id.
                    AutoApplication.getAutoApplication().getLocationCity().setId(locationCityId.getCityId());
                    if (mOnInitListener != null) {
                        if (!StringUtil.isEmpty(mPreviousCity.getId())) {
                            cityItem.getId().equals(mPreviousCity.getId());
                        }
                        // A previous city with an id stays current; the looked-up city replaces it
                        // only when there is no previous id.
                        if (StringUtil.isEmpty(mPreviousCity.getId())) {
                            AutoApplication.getAutoApplication().setCurrentCity(cityItem);
                        }
                        mOnInitListener.onInit(true);
                    }
                } else if (mOnInitListener != null) {
                    // With no match and no previous id, the address_bj resource values become
                    // current and the user is asked to choose a city, reported as onInit(false).
                    if (StringUtil.isEmpty(mPreviousCity.getId())) {
                        CityItem cityItem = new CityItem();
                        cityItem.setCode(mContext.getString(R.string.address_bj_code));
                        cityItem.setId(mContext.getString(R.string.address_bj_id));
                        cityItem.setName(mContext.getString(R.string.address_bj));
                        AutoApplication.getAutoApplication().setCurrentCity(cityItem);
                        mOnInitListener.onSelectCity();
                        mOnInitListener.onInit(false);
                    } else {
                        mOnInitListener.onInit(true);
                    }
                }
            } catch (Exception e) {

            }
        }

        // On a failure response the user is only asked to choose a city; onInit is not called
        // here.
        @Override
        public void onFailurePostExecute(String errorMessage) {
            if (mOnInitListener != null) {
                mOnInitListener.onSelectCity();
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // An id list that cannot be had lists no located city either: a previous city stays
            // current, else the address_bj defaults become current and a city is asked for.
            onSuccessPostExecute(new CityParser());
        }
    };

    /**
     * The listener may be null; every callback checks it first.
     */
    public InitUtils(OnInitListener onInitListener) {
        mOnInitListener = onInitListener;
    }

    /**
     * onSelectCity asks for a manual city choice; onInit(true) is sent when a located id or a
     * previous city settles the current city.
     */
    public interface OnInitListener {
        void onSelectCity();

        void onInit(boolean isSuccess);
    }

    public void init() {
        mContext = AutoApplication.getAutoApplication();
        mPreviousCity = AutoApplication.getAutoApplication().getPreviousCity();
        // The previous city is made current at once, with legacy ids mapped, so a city exists
        // before location finishes.
        if (!StringUtil.isEmpty(mPreviousCity.getId())) {
            compatibleCityItem(mPreviousCity);
            AutoApplication.getAutoApplication().setCurrentCity(mPreviousCity);
        }
        try {
            // Codes already stored skip the network step; otherwise mResponseHandler calls
            // locate() once codes arrive.
            if (AutoDbUtils.hasCityCode()) {
                locate();
            } else {
                CityController.getInstance().requestCityCode(mResponseHandler);
            }
        } catch (Exception e) {
            if (mOnInitListener != null) {
                mOnInitListener.onInit(false);
            }
        }
    }

    /**
     * Pairs each item's code with its name; null or empty input gives an empty list, which
     * saveCityCode then skips.
     */
    private List<CityCode> translate(List<CityItem> cityItemList) {
        List<CityCode> cityCodeList = new ArrayList<>();
        if (cityItemList != null && cityItemList.size() > 0) {
            int length = cityItemList.size();
            for (int i = 0; i < length; i++) {
                CityCode cityCode = new CityCode(cityItemList.get(i).getCode(), cityItemList.get(i).getName());
                cityCodeList.add(cityCode);
            }
            return cityCodeList;
        } else {
            return cityCodeList;
        }
    }

    /**
     * Runs on a new thread so the database write does not block the caller; write errors are
     * ignored and an empty list writes nothing.
     */
    private void saveCityCode(final List<CityCode> cityCodeList) {
        new Thread() {
            @Override
            public void run() {
                if (cityCodeList != null && cityCodeList.size() > 0) {
                    try {
                        AutoDbUtils.saveCityCode(cityCodeList);
                    } catch (Exception e) {

                    }
                }
            }
        }.start();
    }

    private void locate() {
        // A new client is built for each call and stopped after its first callback, so each
        // locate() yields one fix.
        final AMapLocationClient locationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A fix counts only when the error code is 0 and the error info is exactly
                // "success".
                if (aMapLocation.getErrorCode() == 0 && "success".equals(aMapLocation.getErrorInfo())) {
                    try {
                        String cityCode = aMapLocation.getCityCode();
                        // The location city is set only when the located code is known in memory
                        // or in the database.
                        CityCode locatedCityCode = getCityCode(cityCode);
                        if (locatedCityCode != null) {
                            CityItem cityItem = new CityItem();
                            cityItem.setCode(cityCode);
                            cityItem.setName(locatedCityCode.getName());
                            AutoApplication.getAutoApplication().setLocationCity(cityItem);
                        }
                        // With no stored ids, or none for this code, the id list is fetched and
                        // mCityIdResponseHandler finishes the flow.
                        if (AutoDbUtils.hasCityId()) {
                            CityId cityId = AutoDbUtils.findCityId(cityCode);
                            if (cityId != null) {
                                // Maps legacy ids before they are used, as init() does for the
                                // previous city.
                                compatibleCityId(cityId);
                                CityItem cityItem = new CityItem();
                                cityItem.setCode(cityCode);
                                cityItem.setId(cityId.getCityId());
                                // getLocationCity() was set above only when locatedCityCode is
                                // non-null, so this guard keeps setId off a null location city.
                                if (locatedCityCode != null) {
                                    cityItem.setName(locatedCityCode.getName());
                                    AutoApplication.getAutoApplication().getLocationCity().setId(cityId.getCityId());
                                }
                                if (mOnInitListener != null) {
                                    if (!StringUtil.isEmpty(mPreviousCity.getId())) {
                                        cityItem.getId().equals(mPreviousCity.getId());
                                    }
                                    if (StringUtil.isEmpty(mPreviousCity.getId())) {
                                        AutoApplication.getAutoApplication().setCurrentCity(cityItem);
                                    }
                                    mOnInitListener.onInit(true);
                                }
                            } else {
                                CityController.getInstance().requestCityId(mCityIdResponseHandler);
                            }
                        } else {
                            CityController.getInstance().requestCityId(mCityIdResponseHandler);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // On a failed fix the location city is cleared.
                    AutoApplication.getAutoApplication().setLocationCity(null);
                    if (mOnInitListener != null) {
                        String previousCityId = mPreviousCity.getId();
                        // Online with no previous id, the address_bj values become current and a
                        // city choice is asked for. With a previous id the result is success.
                        if (NetUtils.isNetworkAvailable()) {
                            if (StringUtil.isEmpty(previousCityId)) {
                                CityItem cityItem = new CityItem();
                                cityItem.setCode(mContext.getString(R.string.address_bj_code));
                                cityItem.setId(mContext.getString(R.string.address_bj_id));
                                cityItem.setName(mContext.getString(R.string.address_bj));
                                AutoApplication.getAutoApplication().setCurrentCity(cityItem);
                                mOnInitListener.onSelectCity();
                                mOnInitListener.onInit(false);
                            } else {
                                mOnInitListener.onInit(true);
                            }
                        } else {
                            // Offline with no previous id, neither listener method is called.
                            if (!StringUtil.isEmpty(previousCityId)) {
                                mOnInitListener.onInit(true);
                            }
                        }
                    }
                }
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

    /**
     * Searches the in-memory list filled by mResponseHandler first, then the database. A database
     * error or a miss gives null.
     */
    private CityCode getCityCode(String cityCode) {
        CityCode cityItem = null;
        if (mCityCodeList != null) {
            int size = mCityCodeList.size();
            for (int i = 0; i < size; i++) {
                if (mCityCodeList.get(i).getCode().equals(cityCode)) {
                    cityItem = mCityCodeList.get(i);
                    return cityItem;
                }
            }
        }
        try {
            cityItem = AutoDbUtils.findCityCode(cityCode);
        } catch (Exception e) {

        }
        return cityItem;
    }

    /**
     * Pairs each item's code with its id; null or empty input gives an empty list.
     */
    private List<CityId> translateCityId(List<CityItem> cityItemList) {
        List<CityId> cityIdList = new ArrayList<>();
        if (cityItemList != null && cityItemList.size() > 0) {
            int length = cityItemList.size();
            for (int i = 0; i < length; i++) {
                CityId cityId = new CityId(cityItemList.get(i).getCode(), cityItemList.get(i).getId());
                cityIdList.add(cityId);
            }
            return cityIdList;
        } else {
            return cityIdList;
        }
    }

    /**
     * Same background write as saveCityCode, for ids: errors are ignored and an empty list writes
     * nothing.
     */
    private void saveCityId(final List<CityId> cityIdList) {
        new Thread() {
            @Override
            public void run() {
                if (cityIdList != null && cityIdList.size() > 0) {
                    try {
                        AutoDbUtils.saveCityId(cityIdList);
                    } catch (Exception e) {

                    }
                }
            }
        }.start();
    }

    /**
     * Replaces the ids 111, 121 and 311 with the address_bj_id, address_tj_id and address_sh_id
     * resource values; any other id, null included, is left as it is.
     */
    private void compatibleCityItem(CityItem cityItem) {
        String cityId = cityItem.getId();
        if ("111".equals(cityId)) {
            cityItem.setId(mContext.getString(R.string.address_bj_id));
        } else if ("121".equals(cityId)) {
            cityItem.setId(mContext.getString(R.string.address_tj_id));
        } else if ("311".equals(cityId)) {
            cityItem.setId(mContext.getString(R.string.address_sh_id));
        }
    }

    /**
     * Applies the same 111, 121 and 311 mapping to a stored CityId before its id is used.
     */
    private void compatibleCityId(CityId cityId) {
        String cityIdStr = cityId.getCityId();
        if ("111".equals(cityIdStr) || "121".equals(cityIdStr) || "311".equals(cityIdStr)) {
            if ("111".equals(cityIdStr)) {
                cityId.setCityId(mContext.getString(R.string.address_bj_id));
            } else if ("121".equals(cityIdStr)) {
                cityId.setCityId(mContext.getString(R.string.address_tj_id));
            } else if ("311".equals(cityIdStr)) {
                cityId.setCityId(mContext.getString(R.string.address_sh_id));
            }
        }
    }
}
