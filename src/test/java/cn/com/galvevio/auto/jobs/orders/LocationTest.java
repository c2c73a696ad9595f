package cn.com.galvevio.auto.jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.galvevio.auto.AppRunner;
import cn.com.galvevio.auto.ShadowAMapLocationClient;
import cn.com.galvevio.auto.act.AMAPLocationActivity;
import cn.com.galvevio.auto.act.LocationActivity;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.RongIMUtils;
import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * LocationActivity (place search, AMap's POI service) and AMAPLocationActivity (a place on the map).
 * AMap's place search and address lookup are answered by the backend stand-in (the booking test picks a
 * place found; the chat test sends a place named by its address).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** A full first page loads the next one from its footer, without repeats; with no text the hint shows; cancel closes without a place. */
    @Test
    public void searchPagesHintAndCancel() {
        AppRunner app = new AppRunner();
        LocationActivity search = app.launch(LocationActivity.class, new Intent());
        EditText key = (EditText) search.findViewById(R.id.search_key);
        key.setText("京");
        ListView places = (ListView) search.findViewById(R.id.search_list);
        assertTrue(app.idleUntil(places::isShown, 5000));
        assertEquals(10, places.getCount() - places.getHeaderViewsCount() - places.getFooterViewsCount());
        places.getAdapter().getView(places.getCount() - 1, null, places).performClick();
        assertTrue(app.idleUntil(() -> places.getFooterViewsCount() == 0, 5000));
        List<String> rows = Ui.rows(places).subList(places.getHeaderViewsCount(), places.getCount());
        assertEquals(rows.toString(), 12, rows.size());
        assertEquals(rows.toString(), 12, new HashSet<>(rows).size());
        key.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hint).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_list).getVisibility());
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }

    /** A short first page after a full one leaves no footer; a next page that comes back empty ends paging. */
    @Test
    public void footerEndsWithTheResults() {
        AppRunner app = new AppRunner();
        LocationActivity search = app.launch(LocationActivity.class, new Intent());
        EditText key = (EditText) search.findViewById(R.id.search_key);
        ListView places = (ListView) search.findViewById(R.id.search_list);
        key.setText("望京");
        assertTrue(app.idleUntil(() -> places.getFooterViewsCount() == 1, 5000));
        key.setText("五道口");
        assertTrue(app.idleUntil(() -> places.getCount() == places.getHeaderViewsCount() + 1, 5000));
        assertEquals(0, places.getFooterViewsCount());
        key.setText("街|公园");
        assertTrue(app.idleUntil(() -> places.getFooterViewsCount() == 1, 5000));
        places.getAdapter().getView(places.getCount() - 1, null, places).performClick();
        assertTrue(app.idleUntil(() -> places.getFooterViewsCount() == 0, 5000));
        assertEquals(10, places.getCount() - places.getHeaderViewsCount());
    }

    /** The located place, far from every known place, is marked with the map's icon, whose tap shows its name, its coordinates; 确定 sends it so named to the chat's location callback. */
    @Test
    public void sendLocatedPlace() {
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(39.95);
        fix.setLongitude(116.4);
        ShadowAMapLocationClient.answerWith(fix);
        List<LocationMessage> sent = new ArrayList<>();
        RongIMUtils.getInstance().setLastLocationCallback(new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                sent.add(message);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        AppRunner app = new AppRunner();
        AMAPLocationActivity map;
        try {
            map = app.launch(AMAPLocationActivity.class, new Intent());
            app.idle(1000);
        } finally {
            ShadowAMapLocationClient.answerWith(null);
        }
        MapView mapView = AppRunner.first(map.getWindow().getDecorView(), MapView.class);
        Marker picked = mapView.getMap().getMapScreenMarkers().get(0);
        assertEquals("116.4,39.95", picked.getTitle());
        Point point = mapView.getMap().getProjection().toScreenLocation(picked.getPosition());
        AppRunner.tap(mapView, point.x, point.y - 10);
        app.idle(300);
        assertTrue(picked.isInfoWindowShown());
        map.findViewById(R.id.com_base_toptitle_right_txt).performClick();
        assertTrue(map.isFinishing());
        assertEquals(1, sent.size());
        assertEquals("116.4,39.95", sent.get(0).getPoi());
        assertEquals(39.95, sent.get(0).getLat(), 0);
        assertEquals(null, RongIMUtils.getInstance().getLastLocationCallback());
    }
}
