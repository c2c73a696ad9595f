package cn.com.galvevio.auto;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import cn.com.galvevio.auto.act.LoadingActivity;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.trial.R;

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
        final MainTabActivity main = app.runUntil(MainTabActivity.class, 20000);
        // The home tab asks for its data once the city is settled, after the location attempt.
        app.idleUntil(() -> main.findViewById(R.id.statistics_layout).isShown(), 30000);
        app.idle(1000);
        System.out.println("== " + app.current().getClass().getSimpleName() + " ==");
        for (String text : app.visibleTexts()) {
            System.out.println(text);
        }
    }
}
