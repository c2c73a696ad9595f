// Stand-in for Crashlytics (a Fabric kit): not the vendor's code. Reports no crash anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
