/*
 * Checks the brand page against backend brands 1 and 2: the texts it lists, the screens and
 * intents its buttons start, and the toast shown when a brand has no video. Each test opens the
 * page by brandId and waits for the model list to be bound. It then reads the intents the page
 * would start through Ui.next.
 */
package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.BrandActivity;
import cn.com.galvevio.auto.trial.R;

/** A brand's page (BrandActivity): its models, video and the "want another model" entry. */
@RunWith(RobolectricTestRunner.class)
public class BrandPageTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Waits until the model list has an adapter, so that the checks run only after the list is
     * bound.
     */
    private BrandActivity open(String brandId) {
        BrandActivity screen = app.launch(BrandActivity.class, new Intent().putExtra("brandId", brandId));
        Ui.until(app, () -> ((ListView) screen.findViewById(R.id.lv_auto)).getAdapter() != null);
        return screen;
    }

    /** Name, introduction and all three models (no "all" button for so few); a model opens; the video plays; 意向车型 opens. */
    @Test
    public void brandPage() {
        BrandActivity screen = open("1");
        List<String> texts = Ui.texts(screen);
        // Passing the text list as the failure message shows every text that was found when a
        // check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("大众", "大众汽车品牌专卖店，主销朗逸、途观L等车型，支持到店与上门试驾。",
                "朗逸 2024款 1.5L 自动舒适版", "朗逸 2024款 1.5L 自动豪华版", "途观L 2023款 330TSI 两驱智享版")));
        // With only three models the all-models button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_all_auto).getVisibility());
        Ui.tap(screen, "途观L 2023款 330TSI 两驱智享版");
        Intent next = Ui.next();
        assertEquals("AutoDetailActivity", Ui.screen(next));
        // The tapped model's car id, 121, is passed to the detail screen.
        assertEquals("121", next.getStringExtra("car_id"));
        screen.findViewById(R.id.btn_video).performClick();
        next = Ui.next();
        // The video is opened with a view intent of type video/mp4 on the brand's URL, so any
        // installed player can take it.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("video/mp4", next.getType());
        assertEquals("http://video.example/brand/1.mp4", next.getDataString());
        screen.findViewById(R.id.rlyt_try_other).performClick();
        next = Ui.next();
        assertEquals("IntentionalAutoActivity", Ui.screen(next));
        // The intention screen receives both the brand id and the brand name.
        assertEquals("1", next.getStringExtra("brandId"));
        assertEquals("大众", next.getStringExtra("brandName"));
    }

    /** A brand without a video only says it cannot be played. */
    @Test
    public void noVideo() {
        // Backend brand 2 has no video.
        BrandActivity screen = open("2");
        screen.findViewById(R.id.btn_video).performClick();
        // No intent is started; the only effect is the toast text.
        assertNull(Ui.next());
        assertEquals(screen.getString(R.string.brand_can_not_play_video), ShadowToast.getTextOfLatestToast());
    }
}
