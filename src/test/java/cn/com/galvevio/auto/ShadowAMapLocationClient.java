package cn.com.galvevio.auto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for AMap's location client under Robolectric (robolectric.properties names it), where
 * the SDK's own location service cannot run: its first client in a JVM answers after seconds, later
 * ones never. Each startLocation answers once on the main looper, as the SDK does on a device where
 * the app holds no location permission (it never asks for one at run time): error 12. A test that
 * needs a fix gives it with answerWith (and takes it back).
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {

    private static AMapLocation sFix;

    private AMapLocationListener mListener;
    private boolean mStarted;

    /** The fix that every client answers from now on, until answerWith(null) brings back the permission error. */
    public static void answerWith(AMapLocation fix) {
        sFix = fix;
    }

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    @Implementation
    protected void startLocation() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mListener != null) {
                    AMapLocation answer = sFix;
                    if (answer == null) {
                        answer = new AMapLocation("");
                        answer.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
                        answer.setErrorInfo("缺少定位权限");
                    }
                    mListener.onLocationChanged(answer);
                }
            }
        });
    }

    @Implementation
    protected void stopLocation() {
        mStarted = false;
    }

    @Implementation
    protected boolean isStarted() {
        return mStarted;
    }

    @Implementation
    protected void onDestroy() {
        mStarted = false;
    }
}
