/*
 * Checks the update offer and its download. The test raises the backend's startup version name so
 * the app offers an update. It waits for the offer dialog, presses its right button, then runs the
 * started download service by hand. Last, it compares the file behind the install intent with the
 * stub package's bytes. The version name is put back in a finally block so the raised name does
 * not stay in the store.
 */
package cn.com.galvevio.auto.jobs.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.service.AutoUpdateService;

/** AutoUpdateUtils / AutoUpdateService: a newer online version is offered at start; updating downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        JSONObject version = AppRunner.backend().store.object("startup").getJSONObject("version");
        String name = version.getString("name");
        // "1.1" is the version name the offer text must show; the old name is kept so it can be
        // restored.
        version.put("name", "1.1");
        AppRunner app = new AppRunner();
        try {
            Home.start(app);
            // The offer comes some time after start, so the test polls for up to 5000 ms until the
            // latest dialog is an OrderDialog.
            app.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog, 5000);
        } finally {
            version.put("name", name);
        }
        Home.clearStarted();
        OrderDialog offer = (OrderDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1", offer.getTvContent().getText().toString());
        // Clearing earlier started services makes the next started service the one the update
        // button starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        offer.getBtnRight().performClick();
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run an IntentService on its own; create and handleIntent run the
        // download on the test thread before the install intent is read.
        Robolectric.buildIntentService(AutoUpdateService.class, download).create().handleIntent();

        Intent install = Home.next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The relative path is resolved from the test run's working directory; the downloaded file
        // must match the stub package byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/auto-1.0.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
