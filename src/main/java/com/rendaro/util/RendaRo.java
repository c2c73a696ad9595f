/*
 * Process-wide singleton that starts either the crop screen or the photo selector and remembers a
 * new target file for the result. It also holds the scaling settings the crop screen reads.
 * selectPhoto creates an empty timestamped JPEG under files/photo and launches the chosen activity
 * with GET_USER_PHOTO or GET_IMG. The caller then passes its own result arguments to
 * onActivityResult, which copies the chosen image into that file and returns its path.
 */
package com.rendaro.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rendaro.model.PhotoModel;
import com.rendaro.ui.PhotoClipActivity;
import com.rendaro.ui.PhotoSelectorActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RendaRo {
	public static final int GET_USER_PHOTO = 10110;
	public static final int GET_IMG = 10111;
	private String path;
	private static RendaRo instance;
    /**
     * A width or height of 0 means no scaling on the crop screen.
     */
    private int width = 0;
    private int height = 0;
    private boolean isForce;

	public static RendaRo getInstance() {
		if (instance == null) {
			synchronized (RendaRo.class) {
				if (instance == null) {
					instance = new RendaRo();
				}
			}
		}
		return instance;
	}

	public void selectPhoto(Activity activity, int code) {
		// path is replaced on every call, so a result must be collected before the next
		// selectPhoto.
		path = creatPhotoFile(activity.getApplicationContext());
		Intent openCameraIntent = null;
		// Any code other than GET_USER_PHOTO opens the selector under GET_IMG.
		if (code == GET_USER_PHOTO) {
			openCameraIntent = new Intent(activity, PhotoClipActivity.class);
			openCameraIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivityForResult(openCameraIntent, GET_USER_PHOTO);
		} else {
			openCameraIntent = new Intent(activity, PhotoSelectorActivity.class);
			openCameraIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivityForResult(openCameraIntent, GET_IMG);
		}
	}
	
	/**
	 * The settings stay in place until the next call to this overload; the two-argument form
	 * leaves them unchanged.
	 */
	public void selectPhoto(Activity activity, int code, int width, int height, boolean isForce){
	    this.width = width;
	    this.height = height;
	    this.isForce = isForce;
        selectPhoto(activity, code);
	}
    
    public String onActivityResult(int requestCode, int resultCode, Intent data) {
	// Results that are not OK, and unknown request codes, return null.
	if (resultCode == Activity.RESULT_OK) {
	    String targetPath = getPath();
	    switch (requestCode) {
	    case GET_USER_PHOTO:
		// The crop screen's cache file is copied, so the returned path lies in files/photo.
		String photoPath = data.getStringExtra("photoPath");
		try {
		    copyFile(photoPath, targetPath);
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return targetPath;

	    case GET_IMG:
		@SuppressWarnings("unchecked")
		ArrayList<PhotoModel> photoList = (ArrayList<PhotoModel>) data
			.getExtras().getSerializable("photos");
		// With no photos nothing is copied, yet targetPath is still returned and points at the
		// empty file made by selectPhoto.
		if (photoList == null || photoList.isEmpty()) {
		} else {
		    PhotoModel localPhotoModel = photoList.get(0);
		    String path = localPhotoModel.getOriginalPath();
		    try {
			copyFile(path, targetPath);
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		    return targetPath;

		}
		return targetPath;

	    default:
		break;
	    }
	}
	return null;
    }

	private String getPath() {
		return path;
	}
	
	public int getWidth(){
	    // Negative values read as 0; for example, -5 turns scaling off just as 0 does.
	    return width > 0 ? width : 0;
	}
	
	public int getHeight(){
	    return height > 0 ? height : 0;
	}
	
	public boolean getIsForce(){
	    return isForce;
	}

	@SuppressLint("SimpleDateFormat")
	private String creatPhotoFile(Context ctx) {
		String picPath = getPhotoPath(ctx);
		File picFile = null;
		File dir = new File(picPath);
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		// The name holds the date and time to the second, so two calls within the same second
		// resolve to the same file.
		picFile = new File(dir.getAbsolutePath() + "/" + dateFormat.format(date)
				+ ".jpg");
		if (!picFile.exists()) {
			try {
				picFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return picFile.getAbsolutePath();
	}

	public String getPhotoPath(Context ctx) {
		String path = ctx.getFilesDir().getPath() + "/photo";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/** 复制文件到本地 */
	public void copyFile(String srcImgPath, String tarPath) throws IOException {
		// A null or empty path on either side copies nothing and throws nothing.
		if (!TextUtils.isEmpty(srcImgPath) && !TextUtils.isEmpty(tarPath)) {
			File file = new File(srcImgPath);
			File targetFile = getFile(tarPath);
			BufferedInputStream inBuff = null;
			BufferedOutputStream outBuff = null;
			try {
				// 新建文件输入流并对它进行缓冲
				inBuff = new BufferedInputStream(new FileInputStream(file));

				// 新建文件输出流并对它进行缓冲
				outBuff = new BufferedOutputStream(
						new FileOutputStream(targetFile));

				// Copies in 5 KB chunks until read returns -1.
				byte[] b = new byte[1024 * 5];
				int len;
				while ((len = inBuff.read(b)) != -1) {
					outBuff.write(b, 0, len);
				}
				// 刷新此缓冲的输出流
				outBuff.flush();
			} finally {
				// 关闭流
				if (inBuff != null)
					inBuff.close();
				if (outBuff != null)
					outBuff.close();
			}
		}
	}

	public void copyAssetToSd(Context context, String assetName,
			String saveLocate) throws IOException {
		InputStream myInput;
		myInput = context.getAssets().open(assetName);
		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(saveLocate);
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			// The loop stops at the first read that returns 0 or -1.
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}

			myOutput.flush();
		} finally {
			// The nested finally closes the output even if closing the input throws.
			try {
				myInput.close();
			} finally {
				if (myOutput != null)
					myOutput.close();
			}
		}

	}

	private File getFile(String path) {
		File file = new File(path);
		try {
			if (!file.getParentFile().isDirectory()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			// If creating the file fails, null is returned to the caller.
			file = null;
			e.printStackTrace();
		}
		return file;
	}
}
