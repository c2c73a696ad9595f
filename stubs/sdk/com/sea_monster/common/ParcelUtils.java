// Stand-in for Sea Monster's ParcelUtils (bundled with the Rong IM SDK): not the vendor's code.
package com.sea_monster.common;

import android.os.Parcel;

/** Writes and reads nullable strings to and from a Parcel. */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
