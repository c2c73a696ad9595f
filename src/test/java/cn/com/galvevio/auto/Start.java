package cn.com.galvevio.auto;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;

/**
 * The app's start (README): boots the app from its launcher activity under Robolectric with the
 * backend stand-in running, runs until the main tab screen shows, and prints what it shows.
 * Run with `mvn -B -q test -Dtest=Start`; the ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void start() {
        AppRunner app = new AppRunner();
        app.launch(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        app.runUntil(MainTabActivity.class, 20000);
        app.idle(3000);
        System.out.println("== " + app.current().getClass().getSimpleName() + " ==");
        for (String text : app.visibleTexts()) {
            System.out.println(text);
        }
    }
}
