/*
 * Drives the avatar and photo screens under Robolectric against the backend that AppRunner.backend
 * starts before the class runs. The picture flow is walked by hand: a test takes the intent an
 * activity started for a result, launches the target screen with it through its AppRunner, then
 * hands the target's result back with AppRunner.returnResult or the shadow's receiveResult.
 * Outcomes are read from the backend store's user record, from the application's user entity, or
 * from an activity's finishing state and result code. Every picture is a blank RGB JPEG written
 * with ImageIO, either to the file behind a MediaStore row or into a cache directory.
 */
package cn.com.galvevio.auto.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.AvatarActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.act.MineEditActivity;
import cn.com.galvevio.auto.act.PhotoActivity;
import cn.com.galvevio.auto.trial.R;
import stubs.server.BackendServer;

import com.rendaro.ui.PhotoClipActivity;
import com.rendaro.ui.PhotoSelectorActivity;
import com.rendaro.ui.UseCameraActivity;

/** Pictures: choosing, cropping and uploading an avatar (com.rendaro), the large avatar, chat photos. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * JUnit builds a new test instance for each test method, so each test drives its own runner.
     */
    private final AppRunner app = new AppRunner();

    /**
     * Tests that read the backend store call AppRunner.backend again and use the BackendServer it
     * returns.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The device's gallery (MediaStore) holds one picture. */
    private static void gallery() throws Exception {
        // Inserting the row makes the resolver assign a file path in the DATA column; the query
        // reads that path back so a real picture can be written where the selector will look for
        // it.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor c = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        // The cursor holds the single row just inserted; its first column is DATA because that is
        // the only column asked for.
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        // The path points under a directory that need not exist yet, and ImageIO.write cannot
        // create missing parent directories.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    @Test
    public void changeAvatarFromMineTab() throws Exception {
        BackendServer server = AppRunner.backend();
        AppRunner.loginAs("13800000013");
        gallery();
        // Opens the mine tab and waits 300 ms so its views are laid out before the head portrait
        // is clicked.
        MainTabActivity main = app.launch(MainTabActivity.class, new Intent());
        main.findViewById(R.id.rb_mine).performClick();
        app.idle(300);
        main.findViewById(R.id.head_portrait).performClick();
        // The intent the main screen started for a result is launched as the crop screen, and its
        // own request for a result must target the picture selector.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        PhotoClipActivity clip = app.launch(PhotoClipActivity.class, request);
        Intent select = shadowOf(clip).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), select.getComponent().getClassName());
        PhotoSelectorActivity selector = app.launch(PhotoSelectorActivity.class, select);
        GridView grid = (GridView) selector.findViewById(R.id.gv_photos_lh);
        // Position 0 is the one picture that gallery() put in the MediaStore.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Hands the selector's result back to the crop screen; the right button then confirms the
        // crop, which must end the crop screen with RESULT_OK.
        AppRunner.returnResult(clip, select, selector);
        clip.findViewById(R.id.btn_right_lh).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // Delivering the crop result to the main screen starts the upload; 2000 ms of idling lets
        // the request and its answer complete.
        AppRunner.returnResult(main, request, clip);
        app.idle(2000);
        // The backend keys users by login number, so user 13800000013 gets a URL beginning with
        // u13-, and the app's cached user entity must hold the same URL.
        String url = server.store.users.get("13800000013").optString("avatar");
        assertTrue(url, url.startsWith("http://img.example/avatar/u13-"));
        assertEquals(url, AutoApplication.getAutoApplication().getUserEntity().getAvatar());
    }

    /** Backing out of the picture selector cancels the crop, and so the avatar change. */
    @Test
    public void backingOutCancels() {
        PhotoClipActivity clip = app.launch(PhotoClipActivity.class, new Intent());
        Intent request = shadowOf(clip).getNextStartedActivityForResult().intent;
        PhotoSelectorActivity selector = app.launch(PhotoSelectorActivity.class, request);
        // The selector's back button ends it; returning that result to the crop screen must finish
        // it with RESULT_CANCELED.
        selector.findViewById(R.id.bv_back_lh).performClick();
        AppRunner.returnResult(clip, request, selector);
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
    }

    /** The edit screen uploads the cropped picture the same way once its info has loaded. */
    @Test
    public void changeAvatarOnEditScreen() throws Exception {
        BackendServer server = AppRunner.backend();
        AppRunner.loginAs("13800000012");
        MineEditActivity edit = app.launch(MineEditActivity.class, new Intent());
        // Clicking before the edit screen's user info has arrived is not what this test checks,
        // hence the 1500 ms wait.
        app.idle(1500);
        edit.findViewById(R.id.head_portrait_layout).performClick();
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoClipActivity.class.getName(), request.getComponent().getClassName());
        // The crop screen is skipped here: a 500 by 500 JPEG in the cache directory stands as the
        // crop, and its path goes back under the photoPath extra with RESULT_OK.
        File cropped = new File(edit.getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("photoPath", cropped.getPath()));
        app.idle(2000);
        String url = server.store.users.get("13800000012").optString("avatar");
        assertTrue(url, url.startsWith("http://img.example/avatar/u12-"));
        assertEquals(url, AutoApplication.getAutoApplication().getUserEntity().getAvatar());
    }

    /** The large avatar: thumbnail, then the original under a loading dialog; a tap closes it. */
    @Test
    public void viewLargeAvatar() throws Exception {
        // The thumbnail is passed as raw JPEG bytes in the avatar extra, and the original as a URL
        // in origin_avatar; the screen needs both.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        AvatarActivity avatar = app.launch(AvatarActivity.class, new Intent()
                .putExtra("avatar", jpeg.toByteArray()).putExtra("origin_avatar", "http://img.example/avatar/u10.png"));
        app.idle(2000);
        // After 2000 ms the original has loaded, so the loading dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        avatar.findViewById(R.id.avatar_img).performClick();
        assertTrue(avatar.isFinishing());
        // Remembered so the next two launches can be shown to open no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        // With only one of the two extras, the screen finishes as soon as it is created.
        assertTrue(app.launch(AvatarActivity.class, new Intent().putExtra("avatar", jpeg.toByteArray())).isFinishing());
        assertTrue(app.launch(AvatarActivity.class, new Intent().putExtra("origin_avatar", "http://img.example/avatar/u10.png")).isFinishing());
        assertSame(shown, ShadowDialog.getLatestDialog()); // a screen that closes at once shows no loading dialog
    }

    /** A chat photo can be saved only once downloaded; it goes to sina/auto/rong/image on the card. */
    @Test
    public void savePhoto() {
        // Saving writes to external storage, which counts as usable only when mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri gone = Uri.parse("http://img.example/chat/gone");
        PhotoActivity activity = app.launch(PhotoActivity.class, new Intent().putExtra("thumbnail", gone).putExtra("photo", gone));
        // The gone URL is expected not to download, so saving then only gives the
        // file_save_download toast and writes nothing.
        app.idle(1500);
        activity.findViewById(R.id.save_photo).performClick();
        assertEquals(activity.getString(R.string.file_save_download), ShadowToast.getTextOfLatestToast());
        Uri photo = Uri.parse("http://img.example/chat/p1.jpg");
        activity = app.launch(PhotoActivity.class, new Intent().putExtra("thumbnail", photo).putExtra("photo", photo));
        app.idle(2000);
        activity.findViewById(R.id.save_photo).performClick();
        assertEquals(activity.getString(R.string.file_save_success), ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "sina/auto/rong/image");
        // Exactly one file: the first save wrote none and the second wrote the downloaded photo.
        assertEquals(1, dir.list().length);
    }

    /** The camera screen returns OK when the camera took the picture, also after being recreated. */
    @Test
    public void takePhotoWithCamera() throws Exception {
        UseCameraActivity camera = app.launch(UseCameraActivity.class, new Intent());
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A null data intent with RESULT_OK is enough for the camera screen to finish with
        // RESULT_OK.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        // Second half: the screen is created anew from saved state that names a picture already on
        // disk, as after being recreated while the camera ran; create alone must finish it with
        // RESULT_OK.
        File taken = new File(camera.getExternalCacheDir(), "temp.jpg");
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "jpg", taken);
        Bundle saved = new Bundle();
        saved.putString(UseCameraActivity.IMAGEFILEPATH, taken.getPath());
        UseCameraActivity restored = Robolectric.buildActivity(UseCameraActivity.class).create(saved).get();
        assertTrue(restored.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(restored).getResultCode());
    }
}
