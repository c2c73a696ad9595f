/*
 * All reads and writes go to one private preferences file. The resource-id methods look up the key
 * string and then call the direct-key methods.
 */
package cn.com.galvevio.core.util.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串配置。Straight系列直接用key；其余用字符串资源id，以context.getString(id)为key。
 */
public class SharedPreferenceData {

    private static final String SP_NAME = "shared_preference_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStraightStringSp(Context context, String key) {
        return getStraightStringSp(context, key, "");
    }

    public static String getStraightStringSp(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void writeStraightStringSp(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the call already sees the value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringSp(Context context, int keyId) {
        // Resource-id reads take no default argument and fall back to an empty string.
        return getStraightStringSp(context, context.getString(keyId));
    }

    public static void writeStringSp(Context context, int keyId, String value) {
        writeStraightStringSp(context, context.getString(keyId), value);
    }
}
