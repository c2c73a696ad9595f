/*
 * Hosts a 2D AMap view built in code, in one of two modes chosen from the intent. In view-only
 * mode it marks the given point and sets up nothing else. In picking mode, a one-shot location fix
 * or a map tap sets mLatLng and the marker, then starts an asynchronous reverse-geocode whose
 * address becomes the marker title. The OK button hands mLatLng and name() to the pending RongIM
 * location callback. The MapView must receive the Activity lifecycle calls, so each override
 * forwards them.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.auto.trial.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * 位置：在高德地图上点选一个地点，点“确定”把它（经纬度、地址）作为位置消息发到会话；
 * 带"location"（LatLng）打开时只显示该地点
 */
public class AMAPLocationActivity extends BaseActivity {

    /**
     * Zoom level used every time the camera moves to a point.
     */
    private static final float ZOOM = 16;
    /** 逆地理编码成功 */
    private static final int SEARCH_SUCCESS = 1000;

    private MapView mMapView;
    private AMap mAMap;
    private Marker mMarker;
    /**
     * The picked point; it is null until a fix or a tap arrives, and sendLocation does nothing
     * while it is null.
     */
    private LatLng mLatLng;
    /**
     * Address for mLatLng; it is cleared on each new pick, so name() falls back to coordinates
     * until this point's own address arrives.
     */
    private String mAddress;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Null in view-only mode or when the client could not be created; onDestroy checks for that.
     */
    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.location_share);
        mMapView = new MapView(this);
        setContentView(mMapView);
        // Forwards the saved state; the map view's lifecycle starts here and continues in the
        // overrides below.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        Parcelable location = getIntent().getParcelableExtra("location");
        // A LatLng extra selects view-only mode: no OK button, geocoder, tap listener or location
        // request, so mGeocodeSearch stays null.
        if (location instanceof LatLng) {
            setLocation((LatLng) location);
            return;
        }
        // Picking mode from here on: the OK button sends the current pick.
        rightTxtBtn.setText(R.string.ok);
        rightTxtBtn.setVisibility(View.VISIBLE);
        rightTxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        // The geocoder is created before any tap or location fix can reach pickLocation, which
        // uses it.
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Results are dropped unless they belong to the point still picked; after two
                // quick taps, the first point's address would otherwise land on the second marker.
                if (rCode == SEARCH_SUCCESS && result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeQuery() != null && isPicked(result.getRegeocodeQuery().getPoint())) {
                    mAddress = result.getRegeocodeAddress().getFormatAddress();
                    // The marker already exists, because pickLocation placed it before sending the
                    // query.
                    mMarker.setTitle(name());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                pickLocation(latLng);
            }
        });
        // Started last, so every listener above is ready when the fix comes in.
        locate();
    }

    /**
     * 定位一次，地图移到所在位置并选中它
     */
    private void locate() {
        try {
            // Creating the client can throw; then there is no automatic fix, and the user must tap
            // a point.
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // 用户已点选时不再覆盖
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && mLatLng == null) {
                    pickLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                }
            }
        });
        mLocationClient.startLocation();
    }

    private void pickLocation(LatLng latLng) {
        // Cleared first, so that name() never pairs the new point with the previous address.
        mAddress = null;
        setLocation(latLng);
        // The query point is built from the same latLng, so isPicked can match the result exactly;
        // 200 is the search radius and GeocodeSearch.AMAP is the coordinate type of the point.
        mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude),
                200, GeocodeSearch.AMAP));
    }

    private boolean isPicked(LatLonPoint point) {
        // Exact double comparison works because the query point was copied from mLatLng's own
        // values; any later pick replaces mLatLng, and an older result fails the test.
        return point != null && mLatLng != null
                && point.getLatitude() == mLatLng.latitude && point.getLongitude() == mLatLng.longitude;
    }

    private void setLocation(LatLng latLng) {
        mLatLng = latLng;
        // One marker serves the whole screen: it is created on the first pick and moved
        // afterwards.
        if (mMarker == null) {
            mMarker = mAMap.addMarker(new MarkerOptions().position(latLng));
        } else {
            mMarker.setPosition(latLng);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
    }

    /**
     * 未选地点时不发送；地址未查到时以经纬度作名称。地点作为位置消息交给会话的地址返回，用后清除
     */
    private void sendLocation() {
        if (mLatLng == null) {
            return;
        }
        // The pending callback is read from RongIMUtils; if none is stored, the pick is dropped
        // and the activity still closes.
        RongIM.LocationProvider.LocationCallback callback = RongIMUtils.getInstance().getLastLocationCallback();
        if (callback != null) {
            callback.onSuccess(LocationMessage.obtain(mLatLng.latitude, mLatLng.longitude, name()));
            // Cleared after one use, so a second send cannot deliver the location again.
            RongIMUtils.getInstance().setLastLocationCallback(null);
        }
        finish();
    }

    /** AMap's address of the picked point, else its "longitude,latitude". */
    private String name() {
        // Called only while mLatLng is set. Example: mLatLng (39.9, 116.4) with no address gives
        // "116.4,39.9", longitude first.
        return StringUtil.isEmpty(mAddress) ? mLatLng.longitude + "," + mLatLng.latitude : mAddress;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null in view-only mode or after a failed creation.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mMapView.onDestroy();
    }
}
