/*
 * Tests the list of one dealer's offers, opened by seller_id, against the shared backend. open()
 * waits until the list holds more items than its header rows, meaning at least one offer row is
 * in. One test taps a row and checks the detail intent it starts. The other adds an offer straight
 * into the store, pulls to refresh, and waits for the new row, removing the offer again
 * afterwards.
 */
package cn.com.galvevio.auto.jobs.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.act.SalesDetailActivity;
import cn.com.galvevio.auto.act.SalesOfferListActivity;
import cn.com.galvevio.auto.trial.R;

/** SalesOfferListActivity: all current offers of one dealer. */
@RunWith(RobolectricTestRunner.class)
public class SalesOfferListTest {

    private final AppRunner app = new AppRunner();

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private ListView open(String sellerId) {
        SalesOfferListActivity a = app.launch(SalesOfferListActivity.class, new Intent().putExtra("seller_id", sellerId));
        final ListView list = a.findViewById(R.id.offer_list);
        // getCount includes header views, so it must exceed getHeaderViewsCount before any data
        // row exists.
        assertTrue(app.idleUntil(() -> list.getCount() > list.getHeaderViewsCount(), 10000));
        app.idle(200);
        return list;
    }

    @Test
    public void browseAndOpenAnOffer() {
        ListView list = open("2");
        String rows = Ui.texts(list).toString();
        assertTrue(rows, rows.contains("卡罗拉 2024款 1.2T 精英版") && rows.contains("11.28"));
        assertTrue(rows, rows.contains("RAV4荣放 2024款 2.0L 四驱风尚版") && rows.contains("18.68"));
        // tapRow finds the row by its text and adds the first visible position to the child index,
        // so the adapter position is right even when the list is scrolled.
        Ui.tapRow(list, "RAV4荣放 2024款 2.0L 四驱风尚版");
        Intent offer = Ui.started();
        assertEquals(SalesDetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1006", offer.getStringExtra("id"));
    }

    @Test
    public void pullToRefreshShowsANewOffer() throws Exception {
        ListView list = open("4");
        JSONArray offers = AppRunner.backend().store.array("offers");
        // The put is done holding the store's monitor, the same lock Ui.favorite takes, so it does
        // not interleave with other code that locks the store.
        synchronized (AppRunner.backend().store) {
            offers.put(new org.json.JSONObject().put("id", "1099").put("seller_id", "4").put("car_id", "311")
                    .put("price", "30.10").put("time", "2024-06-01"));
        }
        try {
            Ui.pull(list);
            // The row is found by the car name that offer 1099 (car 311) is expected to show.
            assertTrue(app.idleUntil(() -> Ui.texts(list).contains("宝马3系 2024款 325Li M运动套装"), 8000));
        } finally {
            synchronized (AppRunner.backend().store) {
                // Removing the last element assumes the offer put above is still last; finally
                // restores the shared store even if the refresh wait fails.
                offers.remove(offers.length() - 1);
            }
        }
    }
}
