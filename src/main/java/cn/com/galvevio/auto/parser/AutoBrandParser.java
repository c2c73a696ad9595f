/*
 * Turns the data object of a response, a map from id to label, into a list of AutoBrandSelectItem.
 * Each key becomes an item's id, and its value, read as a string, becomes the item's text.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoBrandSelectItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AutoBrandParser extends BaseParser {
    private List<AutoBrandSelectItem> autoBrandList;

    public List<AutoBrandSelectItem> getAutoBrandList() {
        return autoBrandList;
    }

    public void setAutoBrandList(List<AutoBrandSelectItem> autoBrandList) {
        this.autoBrandList = autoBrandList;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setAutoItem(obj.optJSONObject("data"));
        }
    }

    private void setAutoItem(JSONObject data) {
        if (data != null) {
            // A fresh list is built on each parse, so an empty data object gives an empty list
            // rather than null.
            autoBrandList = new ArrayList<AutoBrandSelectItem>();
            Iterator<String> iterator = data.keys();
            while (iterator.hasNext()) {
                AutoBrandSelectItem autoItem = new AutoBrandSelectItem();
                autoItem.setId(iterator.next());
                // For example, {"12":"A"} gives one item with id "12" and text "A".
                autoItem.setText(data.optString(autoItem.getId()));
                autoBrandList.add(autoItem);
            }
        }
    }

}
