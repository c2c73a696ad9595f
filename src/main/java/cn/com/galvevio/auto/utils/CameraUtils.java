package cn.com.galvevio.auto.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class CameraUtils {
	/**
	 * Returns the DATA column of the first row for the picked image's URI. Returns null when
	 * the intent carries no URI or the query returns no rows.
	 */
	public static String getPhotoPath(Activity activity, Intent data) {
		String filePath = null;

		{
			Uri selectedImageUri = data.getData();
			final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
			String selection = null;
			String[] selectionArgs = null;
			// Uri is different in versions after KITKAT (Android 4.4), we need
			// to
			// deal with different Uris.
			if (isKitKat
					&& DocumentsContract.isDocumentUri(activity,
							selectedImageUri)) {
				// KitKat media-document URIs carry an id like "image:42". These are rewritten to a
				// query on the external images table with "_id=?" and argument "42". Other URIs
				// are queried as they are.
				if ("com.android.providers.media.documents"
						.equals(selectedImageUri.getAuthority())) {
					final String docId = DocumentsContract
							.getDocumentId(selectedImageUri);
					final String[] split = docId.split(":");
					final String type = split[0];
					if ("image".equals(type)) {
						selectedImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						selection = "_id=?";
						selectionArgs = new String[] { split[1] };
					}
				}
			}

			if (selectedImageUri != null) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = activity.managedQuery(selectedImageUri, proj,
						selection, selectionArgs, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
			}
		}

		return filePath;
	}
}
