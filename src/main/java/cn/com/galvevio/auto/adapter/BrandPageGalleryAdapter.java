/*
 * Feeds an image gallery that appears to loop forever. It reports a huge item count and maps every
 * position back into the image list by modulo. Each cell is an ImageView sized to the screen width
 * and two-thirds of that in height. Images load through the shared ImageLoader using the
 * application's display options.
 */
package cn.com.galvevio.auto.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandPageGalleryAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> mImageLsit;
	protected DisplayImageOptions options;

	public BrandPageGalleryAdapter(Activity a,List<String> list) {
		activity = a;
		mImageLsit=list;
		//初始化图片显示选项
		options = AutoApplication
				.getAutoApplication().getImageOptions();
	}

	@Override
	public int getCount() {
		// endless gallery; nothing to show without images
		return (mImageLsit == null || mImageLsit.isEmpty()) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The modulo wraps positions onto the real images: with 3 images, position 7 reads index
		// 1.
		return (mImageLsit!=null)?mImageLsit.get(position % mImageLsit.size()):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView im = null;
		if (convertView == null) {
			im = new ImageView(activity);
			// The width is screen width and the height is two-thirds of it, integer-divided, so
			// 1080 gives 720. FIT_XY stretches each image to that box. The size is set only on new
			// views, and recycled ones keep it.
			int w = PhoneInfoUtils.getScreenWidth(activity);
			Gallery.LayoutParams lpLayoutParams = new Gallery.LayoutParams(w, (w * 2)
					/ 3);
			im.setLayoutParams(lpLayoutParams);
			im.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			im = (ImageView) convertView;
		}
		// This relies on getCount returning 0 for a null or empty list, so getView is never
		// reached then and the modulo never divides by zero.
		ImageLoader.getInstance().displayImage(
				mImageLsit.get(position % mImageLsit.size()), im,options);
		return im;
	}

}
