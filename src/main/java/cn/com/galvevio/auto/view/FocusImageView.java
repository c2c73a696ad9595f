/*
 * Shows one image inside a RelativeLayout by inflating the focus_item layout and loading pictures
 * into its RoundedImageView through the shared ImageLoader. Callers either set a resource or
 * bitmap directly, or pass an object to setData, which then fetches the current url with the
 * current display options. The url and name fields are shared state: setData can overwrite them
 * from a FocusItem, and setUrl can set the url ahead of a later setData call with another kind of
 * object.
 */
package cn.com.galvevio.auto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.widgets.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FocusImageView extends RelativeLayout {
	/**
	 * Starts as the application-wide image options; setOptions only affects loads started after
	 * it.
	 */
	protected DisplayImageOptions options;
	private View mContentView = null;
	private String url = null;
	private String name = null;
	private RoundedImageView mImageView = null;

	public FocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FocusImageView(Context context) {
		this(context, null);
	}

	@SuppressLint("InflateParams")
	private void init() {
		options = AutoApplication.getAutoApplication().getImageOptions();
		setDrawingCacheEnabled(false);
		setClipChildren(false);
		// Inflating with no parent drops the layout root's own layout params, so addView gives it
		// RelativeLayout's default wrap-content params.
		mContentView = LayoutInflater.from(getContext()).inflate(
				R.layout.focus_item, null);
		addView(mContentView);
		mImageView = (RoundedImageView) mContentView
				.findViewById(R.id.FocusItem_Image);
	}

	public void setCornerRadiiDP(float leftTop, float rightTop,
			float leftBottom, float rightBottom) {
		mImageView.setCornerRadiiDP(leftTop, rightTop, leftBottom, rightBottom);
	}
	
	public void setUrl(String url){
		this.url=url;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public void setImageResource(int resId){
		mImageView.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap bm){
		mImageView.setImageBitmap(bm);
	}
	
	public void setOptions(DisplayImageOptions options){
		this.options = options;
	}
	
	private void setPic(ImageView logoView,  String logoUrl) {
		ImageLoader.getInstance().displayImage(logoUrl, logoView, options);
	}
	
	/**
	 * Null data does nothing. A FocusItem replaces url and name first. Any other non-null object
	 * loads whatever url was set before, so the object itself never becomes the url.
	 */
	public void setData(Object data){
		if(data!=null){
			if(data instanceof FocusItem){
				FocusItem origin=(FocusItem) data;
				setUrl(origin.getImg());
				setName(origin.getTitle());
			}
			setPic(mImageView, url);
		}
	}
}
