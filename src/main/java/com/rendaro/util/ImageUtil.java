/*
 * Static bitmap helpers: scaling to a size, saving as JPEG, reading the EXIF rotation, and
 * decoding a file downsampled to the screen and then rotated.
 */
package com.rendaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/** 缩放到指定宽高 */
	public static Bitmap CommonScaledBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 以JPEG保存到path，失败时返回false */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// JPEG at quality 90; compress's result is returned, and the stream is closed in every
			// case.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 图片EXIF中的旋转角度（0、90、180、270），读不到时为0 */
	public static int getExifOrientation(String path) {
		try {
			// Only the three plain rotation values map to angles; all other orientation values
			// give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 按屏幕大小采样解码图片并旋转degree度，无法解码时返回null
	 */
	public static Bitmap createBitmap(Context context, int degree, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without decoding pixels.
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int max = Math.max(dm.widthPixels, dm.heightPixels);
		int sampleSize = 1;
		// The sample size doubles while halving once more still leaves the longer side at least
		// the screen's longer side. A 4000 px image on a 1920 screen gives 2, so it decodes at
		// 2000.
		while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= max) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Returns a rotated, filtered copy of the decoded bitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
