// Stand-in for the Rong IM kit's PhotoFragment: not the vendor's code.
package io.rong.imkit.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/** Shows a photo full screen: its thumbnail first, then the original once downloaded to the disk cache. */
public class PhotoFragment extends Fragment {

    public interface PhotoDownloadListener {
        /** photo: the local file:// copy of the original. */
        void onDownloaded(Uri photo);

        void onDownloadError();
    }

    private ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(getActivity());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setBackgroundColor(Color.BLACK);
        return mImageView;
    }

    public void initPhoto(final Uri photo, Uri thumbnail, final PhotoDownloadListener listener) {
        final ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(thumbnail.toString(), mImageView);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        loader.loadImage(photo.toString(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loader.cancelDisplayTask(mImageView);
                mImageView.setImageBitmap(loadedImage);
                File file = "file".equals(photo.getScheme()) ? new File(photo.getPath())
                        : DiskCacheUtils.findInCache(imageUri, loader.getDiskCache());
                if (file != null && file.exists()) {
                    listener.onDownloaded(Uri.fromFile(file));
                } else {
                    listener.onDownloadError();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onDownloadError();
            }
        });
    }
}
