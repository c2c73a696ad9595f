/*
 * Turns the data array of a response into a list of ActItem, one for each element that is a JSON
 * object. A missing or non-array data leaves the list unchanged.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActParser extends BaseParser {
    private List<ActItem> actList;

    public List<ActItem> getActList() {
        return actList;
    }

    public void setActList(List<ActItem> actList) {
        this.actList = actList;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        // obj is used without a null check, so parseStatus expects a non-null object here.
        setActList(obj.optJSONArray("data"));
    }

    public void setActList(JSONArray data) {
        if (data != null) {
            actList = new ArrayList<ActItem>();
            int len = data.length();
            for (int i = 0; i < len; i++) {
                // Elements that are not objects are skipped: [{...}, 5, {...}] gives two items.
                JSONObject jSONObj = data.optJSONObject(i);
                if (jSONObj != null) {
                    ActItem item = new ActItem().parserItem(jSONObj);
                    actList.add(item);
                }
            }
        }
    }
}
