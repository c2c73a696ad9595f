/*
 * Builds a list of AutoDetailItem from the data array of a response. Elements that are not objects
 * are skipped, as are items for which parserItem returns null. The second constructor passes a
 * JSON string straight to the base class.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoDetailParser extends BaseParser {

    public AutoDetailParser() {
    }

    public AutoDetailParser(String json) {
        super(json);
    }

    /**
     * Stays null when no data array has been parsed, so callers must check it.
     */
    private List<AutoDetailItem> autoList = null;

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);

        if (obj != null) {
            setAutosList(obj.optJSONArray("data"));
        }
    }

    private void setAutosList(JSONArray data) {
        if (data != null) {
            // Rebuilt from scratch on every parse, so an empty array gives an empty list.
            autoList = new ArrayList<AutoDetailItem>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jSONObj = data.optJSONObject(i);
                if (jSONObj != null) {
                    AutoDetailItem item = new AutoDetailItem().parserItem(jSONObj);
                    if (item != null) {
                        autoList.add(item);
                    }
                }
            }
        }
    }

    public List<AutoDetailItem> getAutoList() {
        return autoList;
    }

    public void setAutoList(List<AutoDetailItem> autoList) {
        this.autoList = autoList;
    }
}
