/*
 * Passes the whole data array of a response to AutoInfoListItem.parserItem after the base status
 * parse and stores the result. Missing or non-array data keeps the earlier value.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoInfoListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoInfoListParser extends BaseParser {
    /**
     * Null until a data array is parsed or the setter is called.
     */
    private AutoInfoListItem autoInfoListItem;

    public AutoInfoListItem getAutoInfoListItem() {
        return autoInfoListItem;
    }

    public void setAutoInfoListItem(AutoInfoListItem autoInfoListItem) {
        this.autoInfoListItem = autoInfoListItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setAutoInfoListItem(obj.optJSONArray("data"));
        }
    }

    private void setAutoInfoListItem(JSONArray data) {
        if (data != null) {
            autoInfoListItem = new AutoInfoListItem().parserItem(data);
        }
    }

}
