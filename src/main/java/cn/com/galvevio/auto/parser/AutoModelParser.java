/*
 * Turns the data array of a response into a list of AutoModelItem, keeping only elements that are
 * objects and whose parserItem result is not null. Unlike the sibling parsers it has no setter, so
 * the list can change only through parsing.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoModelItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoModelParser extends BaseParser {
    private List<AutoModelItem> autoModelList;

    public List<AutoModelItem> getAutoModelList() {
        return autoModelList;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setAutoItem(obj.optJSONArray("data"));
        }
    }

    private void setAutoItem(JSONArray data) {
        if (data != null) {
            // A new list is created for each parse, so an empty array yields an empty list, while
            // a missing array leaves the last list in place.
            autoModelList = new ArrayList<AutoModelItem>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jSONObj = data.optJSONObject(i);
                if (jSONObj != null) {
                    AutoModelItem item = new AutoModelItem().parserItem(jSONObj);
                    if (item != null) {
                        autoModelList.add(item);
                    }
                }
            }
        }
    }
}
