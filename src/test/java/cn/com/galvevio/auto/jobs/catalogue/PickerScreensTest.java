/*
 * Launches two picker screens directly and checks them: the brand list, which returns a sub-brand
 * chosen from a brand's drawer, and the filter screen, whose sections are built from a server
 * response. Both tests wait for asynchronous loading through Ui.until before making any check.
 */
package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoFilterActivity;
import cn.com.galvevio.auto.act.BrandListActivity;
import cn.com.galvevio.auto.data.BigBrandItem;
import cn.com.galvevio.auto.data.SubBrandItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.widgets.SwitchGroup;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersListView;

/** The two pickers nothing opens yet: 选择品牌 (BrandListActivity) and the server-driven filter (AutoFilterActivity). */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** Brands with a letter bar; a brand's drawer lists its sub-brands, and one is returned. */
    @Test
    public void pickSubBrand() {
        BrandListActivity screen = app.launch(BrandListActivity.class, new Intent());
        ListView brands = ((StickyListHeadersListView) screen.findViewById(R.id.brand_list)).getWrappedList();
        // The test waits for the six brand rows before using the letter group.
        Ui.until(app, () -> Ui.rows(brands).size() == 6);
        SwitchGroup letters = (SwitchGroup) screen.findViewById(R.id.brand_group);
        // Ui.find locates the D letter view inside the letter group, and the touch lands one pixel
        // below that view's top.
        View d = Ui.find(letters, "D");
        // Only a down event is sent, and it is enough to select the first brand under D.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, d.getTop() + 1, 0));
        assertEquals("大众", ((BigBrandItem.BrandItem) brands.getSelectedItem()).getName());
        // Row 4 opens that brand's drawer, which loads two sub-brands.
        Ui.row(brands, 4);
        ListView subs = (ListView) screen.findViewById(R.id.sub_brand_list);
        Ui.until(app, () -> Ui.rows(subs).size() == 2);
        Ui.row(subs, 1);
        assertTrue(screen.isFinishing());
        // The result carries the sub-brand as a BrandsItem under sub_brand, with id 12.
        SubBrandItem.BrandsItem picked = (SubBrandItem.BrandsItem) shadowOf(screen).getResultIntent().getSerializableExtra("sub_brand");
        assertEquals("12", picked.getBrand_id());
        assertEquals("途观L", picked.getBrand_name());
    }

    /** The filter sections come from the server (setting/carFilter). */
    @Test
    public void filterOptions() {
        AutoFilterActivity screen = app.launch(AutoFilterActivity.class, new Intent());
        // The test waits until the option text 轻客 is on screen before it reads the screen's texts.
        Ui.until(app, () -> Ui.find(screen.getWindow().getDecorView(), "轻客") != null);
        List<String> texts = Ui.texts(screen);
        // Section titles and sample options from the server response are checked together, with
        // the full text list as the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of("级别", "国别", "变速箱", "双离合", "排放标准", "国六", "座位", "7座以上",
                "自选配置", "ESP")));
    }
}
