// Stand-in for the Rong IM SDK's LocationMessage: not the vendor's code.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/** A place: latitude, longitude and its name (poi), encoded as {"lat", "lng", "poi"}. */
@MessageTag(value = "RC:LocMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {
    private double mLat;
    private double mLng;
    private String mPoi;

    private LocationMessage(double lat, double lng, String poi) {
        mLat = lat;
        mLng = lng;
        mPoi = poi;
    }

    /**
     * This stub takes no map image; the SDK's obtain also takes the thumbnail's Uri, which this
     * class neither keeps nor encodes.
     */
    public static LocationMessage obtain(double lat, double lng, String poi) {
        return new LocationMessage(lat, lng, poi);
    }

    public LocationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            mLat = json.optDouble("lat");
            mLng = json.optDouble("lng");
            mPoi = json.optString("poi", null);
        } catch (JSONException e) {
            mPoi = null;
        }
    }

    public LocationMessage(Parcel in) {
        this(in.readDouble(), in.readDouble(), in.readString());
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public String getPoi() {
        return mPoi;
    }

    @Override
    public byte[] encode() {
        try {
            // This stub writes the keys lat and lng; the SDK's LocationMessage writes latitude and
            // longitude, plus a base64 map thumbnail under content.
            return new JSONObject().put("lat", mLat).put("lng", mLng).put("poi", mPoi).toString().getBytes(Charset.forName("UTF-8"));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLat);
        dest.writeDouble(mLng);
        dest.writeString(mPoi);
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel source) {
            return new LocationMessage(source);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
