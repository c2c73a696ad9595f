/*
 * Converts the "data" array of a response into a list of LocationItem, one per object element,
 * after the base parser's status step; the list stays null until an array arrives.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市列表Parser
 *
 */
public class LocationParser extends BaseParser {
    // 城市列表
    private List<LocationItem> locationList;

    public List<LocationItem> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<LocationItem> locationList) {
        this.locationList = locationList;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setLocationList(currentStatus.optJSONArray("data"));
        }
    }

    private void setLocationList(JSONArray currentData) {
        if (currentData != null) {
            // Each array replaces the list; an empty one gives an empty list.
            locationList = new ArrayList<LocationItem>();
            for (int i = 0; i < currentData.length(); i++) {
                JSONObject jSONObj = currentData.optJSONObject(i);
                // Non-object elements are skipped, but whatever parserItem returns is added
                // without a null check: [obj, "x", obj] gives two entries.
                if (jSONObj != null) {
                    LocationItem item = new LocationItem().parserItem(jSONObj);
                    locationList.add(item);
                }
            }
        }
    }
}
