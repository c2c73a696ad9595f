/*
 * Lets the user crop one photo and hands the saved file path back to the caller. On creation it
 * reads a "photos" list from the launching intent. With no list it opens the photo selector under
 * request code 0, and onActivityResult passes the selector's pick to showPhoto. Pressing OK clips
 * the image, may scale it to the width and height held by the RendaRo singleton, and writes it to
 * photo.jpg in the cache directory. It then finishes with that path under "photoPath".
 */
package com.rendaro.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.rendaro.R;
import com.rendaro.model.PhotoModel;
import com.rendaro.util.CommonUtils;
import com.rendaro.util.ImageUtil;
import com.rendaro.util.RendaRo;

import java.io.File;
import java.util.ArrayList;

public class PhotoClipActivity extends Activity implements
		android.view.View.OnClickListener {

	private Button btnOk;

	private ArrayList<PhotoModel> photoList;

	private String photoPath;// 保存图片的路径

	private ClipImageLayout mClipImageLayout;

	private View backView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clipimage_layout);
		// initView must run before getIntentData, because showPhoto draws into mClipImageLayout,
		// which only initView looks up.
		initView();

		getIntentData();
	}

	private void getIntentData() {
		@SuppressWarnings("unchecked")
		ArrayList<PhotoModel> photoModelList = (ArrayList<PhotoModel>) getIntent()
				.getSerializableExtra("photos");
		this.photoList = photoModelList;
		// A null list opens the selector. An empty list shows nothing and leaves the screen open.
		if (photoList == null) {
			CommonUtils.launchActivityForResult(this,
					PhotoSelectorActivity.class, true, 0);
		} else if (!photoList.isEmpty()) {
			showPhoto(photoList.get(0).getOriginalPath());
		}
	}

	/**
	 * Shows the photo rotated by its EXIF orientation; one that cannot be read is reported and the
	 * selector opens again.
	 */
	private void showPhoto(String originPath) {
		int degree = ImageUtil.getExifOrientation(originPath);
		Bitmap bitmap = ImageUtil.createBitmap(this, degree, originPath);
		if (bitmap != null) {
			mClipImageLayout.setImageBitmap(bitmap);
		} else {
			Toast.makeText(getApplicationContext(),
					"图片不可用", Toast.LENGTH_SHORT).show();
			CommonUtils.launchActivityForResult(this,
					PhotoSelectorActivity.class, true, 0);
		}
	}

	public void initView() {
		backView = (View) findViewById(R.id.bv_back_lh);
		backView.setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btn_right_lh);
		btnOk.setOnClickListener(this);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
	}

	@Override
	public void onClick(View v) {
		if (backView.equals(v)) {
			onBackPressed();
		} else if (btnOk.equals(v)) {
			Bitmap bitmap = mClipImageLayout.clip();
			// The path is built once per instance, so every OK press overwrites the same cache
			// file.
			if (photoPath == null) {
				photoPath = getCacheDir().getAbsolutePath() + File.separator
						+ "photo" + ".jpg";
			}

			// 如果width和height为0，则不做任何处理
			int width = RendaRo.getInstance().getWidth();
			int height = RendaRo.getInstance().getHeight();
			
			Log.d("Photo compress", "width:"+width);
			Log.d("Photo compress", "height:"+height);
			Log.d("Photo compress", "bitmap.getWidth():"+bitmap.getWidth());
			Log.d("Photo compress", "bitmap.getHeight():"+bitmap.getHeight());
			
			// The getters clamp non-positive sizes to 0, so a zero from either one turns scaling
			// off and the clip is saved at its own size.
			if (width == 0 || height == 0) {
				// goto Nothing
			} else {
				// 判断是否需要压缩
				if (!RendaRo.getInstance().getIsForce()) {
					// Without force, scaling happens only when the clip is at least the target
					// size in both dimensions. For example, a 300x300 target and a 400x250 clip
					// keep the clip as it is, because 250 < 300.
					if(bitmap.getWidth() < width || bitmap.getHeight() < height){
						Log.d("Photo compress", "不压缩");
						// 不强制压缩
					} else {
						Log.d("Photo compress", "--begin compress--");
						bitmap = ImageUtil.CommonScaledBitmap(bitmap,
								RendaRo.getInstance().getWidth(), RendaRo
										.getInstance().getHeight());
					}
				} else {
					// 不判断强制压缩
					bitmap = ImageUtil.CommonScaledBitmap(bitmap,
							RendaRo.getInstance().getWidth(), RendaRo
									.getInstance().getHeight());
				}
			}

			ImageUtil.saveBitmap(photoPath, bitmap);
			ok(photoPath);
		}
	}

	private void ok(String photoPath) {
		// With no list the result is RESULT_CANCELED even though the file was already written.
		if (photoList == null || photoList.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("photoPath", photoPath);
			this.setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is the selector started from getIntentData or showPhoto.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				if (data == null) {
					finish();
					return;
				} else {
					Bundle b = data.getExtras();
					if (b != null) {

						@SuppressWarnings("unchecked")
						ArrayList<PhotoModel> photoModelList = (ArrayList<PhotoModel>) b
								.getSerializable("photos");
						this.photoList = photoModelList;
						// A missing or empty selection leaves the activity open on its current
						// image.
						if (photoList == null || photoList.isEmpty()) {

						} else {
							showPhoto(photoList.get(0).getOriginalPath());
						}
					} else {
						finish();
					}
					return;
				}
			} else {
				// A cancelled selector also closes this screen.
				finish();
				return;
			}
		// Any other request code finishes the activity.
		default:
			finish();
			break;
		}

	}
}
