package cn.com.galvevio.auto;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Gallery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Gallery under Robolectric (robolectric.properties names it): its slide to the next picture
 * (a banner turning, a swipe) completes at once. The slide reposts itself for every frame until its
 * time is up, and Robolectric's clock stands still while the looper runs such reposts, so it would
 * never end and the looper would never idle.
 */
@Implements(Gallery.class)
public class ShadowGallery extends ShadowAbsSpinner {

    @RealObject
    private Gallery mRealGallery;

    @Implementation
    protected void setAnimationDuration(int animationDurationMillis) {
        reflector(GalleryReflector.class, mRealGallery).setAnimationDuration(0);
    }

    @ForType(Gallery.class)
    interface GalleryReflector {
        @Direct
        void setAnimationDuration(int animationDurationMillis);
    }
}
