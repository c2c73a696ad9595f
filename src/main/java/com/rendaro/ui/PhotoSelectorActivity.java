/*
 * Shows the device's images in a grid and returns the tapped one to the caller. loadPaths fills
 * mPaths once in onCreate, before the adapter is attached. The adapter and the click handler both
 * index that list, so grid positions are list indices. Thumbnails come from Universal Image Loader
 * via file URIs.
 */
package com.rendaro.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaro.R;
import com.rendaro.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从设备的图片（MediaStore）中选一张。点中后以 RESULT_OK 返回，extras 的 "photos" 为只含该图片的
 * ArrayList&lt;PhotoModel&gt;；返回键则 RESULT_CANCELED。
 */
public class PhotoSelectorActivity extends Activity {

	private final List<String> mPaths = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_selector);
		loadPaths();
		findViewById(R.id.bv_back_lh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.gv_photos_lh);
		// Shown instead of the grid when no paths were loaded.
		gridView.setEmptyView(findViewById(R.id.tv_empty_lh));
		gridView.setAdapter(new PhotoAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
				// The grid position indexes mPaths directly.
				photos.add(new PhotoModel(mPaths.get(position)));
				Intent data = new Intent();
				data.putExtra("photos", photos);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/** 设备上的图片路径，新的在前 */
	private void loadPaths() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, so the empty view shows.
		if (cursor == null) {
			return;
		}
		// Rows whose path is null, or whose file no longer exists, are skipped; the grid keeps the
		// query's newest-first order.
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			if (path != null && new File(path).exists()) {
				mPaths.add(path);
			}
		}
		cursor.close();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public String getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				// Cells are square at the grid's column width; this is set only on new views, and
				// recycled ones keep it.
				int size = ((GridView) parent).getColumnWidth();
				imageView = new ImageView(PhotoSelectorActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			}
			// The path is turned into a file URI string for the image loader.
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(getItem(position))).toString(), imageView);
			return imageView;
		}
	}
}
