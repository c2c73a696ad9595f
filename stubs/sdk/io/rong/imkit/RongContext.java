// Stand-in for the Rong IM kit's RongContext: not the vendor's code.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The application context the kit works in; null until RongIM.init. */
public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        sInstance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return sInstance;
    }
}
