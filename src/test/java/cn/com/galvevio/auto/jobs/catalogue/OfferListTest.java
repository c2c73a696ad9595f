package cn.com.galvevio.auto.jobs.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.AutoBigBrandBuyListActivity;
import cn.com.galvevio.auto.act.AutoSubBrandBuyListActivity;
import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.auto.trial.R;

/** The offer lists of a brand or a sub-brand (AutoBuyListActivity and its two screens). */
@RunWith(RobolectricTestRunner.class)
public class OfferListTest {
    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private static String name(ListView list, int index) {
        return ((AutoBuyListItem.AutoListItem) Ui.rows(list).get(index)).getCar_name();
    }

    /** A brand opened by id only: its name comes from the server, then its cars with price and buyers; a row opens the offer. */
    @Test
    public void bigBrandOffers() {
        AutoBigBrandBuyListActivity screen = app.launch(AutoBigBrandBuyListActivity.class,
                new Intent().putExtra("brand", Ui.item("4", "")));
        ListView list = (ListView) screen.findViewById(R.id.offer_list);
        Ui.until(app, () -> Ui.rows(list).size() == 2 && Ui.texts(screen).contains("比亚迪"));
        assertTrue(Ui.texts(list).containsAll(java.util.List.of("汉 2024款 EV 荣耀版 506KM", "¥17.98起", "人已购买")));
        // buyers: the seed's 198 test drives of the 宋PLUS plus any booked in this run
        assertTrue(Integer.parseInt(((AutoBuyListItem.AutoListItem) Ui.rows(list).get(1)).getNum()) >= 198);
        assertEquals(0, list.getFooterViewsCount());
        Ui.row(list, 1);
        Intent next = Ui.next();
        assertEquals("BuyDetailNewActivity", Ui.screen(next));
        assertEquals("421", next.getStringExtra("id"));
    }

    /** A sub-brand link: the title is asked of the server, leaving brings the app up; an unknown sub-brand shows the empty view. */
    @Test
    public void subBrandLink() {
        AutoSubBrandBuyListActivity screen = app.launch(AutoSubBrandBuyListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("auto://buy?subBrandId=21&flag=载入中")));
        ListView list = (ListView) screen.findViewById(R.id.offer_list);
        Ui.until(app, () -> Ui.rows(list).size() == 1 && Ui.texts(screen).contains("卡罗拉"));
        assertEquals("卡罗拉 2024款 1.2T 精英版", name(list, 0));
        screen.finish();
        assertEquals("MainTabActivity", Ui.screen(Ui.next()));
        AutoSubBrandBuyListActivity unknown = app.launch(AutoSubBrandBuyListActivity.class,
                new Intent().putExtra("brand", Ui.item("99", "无此车系")));
        Ui.until(app, () -> unknown.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.findViewById(R.id.offer_list).getVisibility());
    }

    /** Pulling the list down loads page 1 again: a dealer's new lower offer shows. */
    @Test
    public void pullToRefresh() throws Exception {
        AutoSubBrandBuyListActivity screen = app.launch(AutoSubBrandBuyListActivity.class,
                new Intent().putExtra("brand", Ui.item("11", "朗逸")));
        ListView list = (ListView) screen.findViewById(R.id.offer_list);
        Ui.until(app, () -> Ui.rows(list).size() == 2);
        assertTrue(Ui.texts(list).contains("¥12.29起"));
        JSONArray offers = AppRunner.backend().store.array("offers");
        offers.put(new JSONObject().put("id", "9001").put("seller_id", "2").put("car_id", "102").put("price", "11.11"));
        try {
            for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300},
                    {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
            }
            Ui.until(app, () -> Ui.texts(list).contains("¥11.11起"));
        } finally {
            offers.remove(offers.length() - 1);
        }
    }
}
