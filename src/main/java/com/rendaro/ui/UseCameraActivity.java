/*
 * Opens the system camera so it writes a capture to temp.jpg in the external cache directory. When
 * the camera reports success, the activity finishes with RESULT_OK and an empty intent; otherwise
 * it finishes without setting a result. The file path is kept in the saved state across
 * recreation. If that file already exists on recreation, the activity ends at once with RESULT_OK
 * instead of opening the camera again.
 */
package com.rendaro.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Activity for using Android Camera Intent.
 * 
 */
public class UseCameraActivity extends Activity {

	public static final int GET_IMAGE_REQ = 5000;
	/**
	 * Holds the latest instance. onActivityResult finishes through it, and onDestroy clears it
	 * only while it still points at that instance.
	 */
	static Activity mContext;

	private String mImageFilePath;
	public static final String IMAGEFILEPATH = "ImageFilePath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// restore the imagefilepath from savedInstanceState, when the
			// layout is being restored or screen is being rotated.
			mImageFilePath = savedInstanceState.getString(IMAGEFILEPATH);

			final File mFile = new File(mImageFilePath);
			// if the file exists, finish with a result without taking a photo
			// again.
			if (mFile.exists()) {
				Intent resultIntent = new Intent();
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}

		mContext = this;

		// Only a fresh start opens the camera, so recreating the activity during a capture does
		// not launch a second one.
		if (savedInstanceState == null) {
			initialUI();
		}
	}

	public void initialUI() {
		mImageFilePath = getExternalCacheDir() + File.separator + "temp.jpg";
		File mFile = new File(mImageFilePath);
		// The old file is deleted first, so after recreation exists() reflects only a new capture.
		mFile.delete();
		showCamera(mFile);
	}

	private void showCamera(File mFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri currentUri = Uri.fromFile(mFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, currentUri);
		startActivityForResult(intent, GET_IMAGE_REQ);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (GET_IMAGE_REQ == requestCode) {
			if (resultCode == RESULT_OK) {
				Intent resultIntent = new Intent();
				mContext.setResult(RESULT_OK, resultIntent);
				mContext.finish();
				return;
			}
		}
		mContext.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved path is what onCreate reads back to check for a finished capture.
		outState.putString(IMAGEFILEPATH, mImageFilePath + "");
	}

	@Override
	protected void onDestroy() {
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

}
