// Stand-in for Fabric: not the vendor's code. Starting it with kits sends nothing outside.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric sInstance = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return sInstance;
    }
}
