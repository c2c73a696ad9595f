// Stand-in for Umeng share's image: not the vendor's code.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, by its URL. */
public class UMImage {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
