/*
 * Parses the data object of a filter response into one AutoListFilterItem once the base status
 * parse has run. Absent data leaves the field as it was.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoListFilterParser extends BaseParser {

    /**
     * Null until a data object is parsed or the public setter assigns one.
     */
    private AutoListFilterItem autoListFilterItem;

    public AutoListFilterItem getAutoListFilterItem() {
        return autoListFilterItem;
    }

    public void setAutoListFilterItem(AutoListFilterItem autoListFilterItem) {
        this.autoListFilterItem = autoListFilterItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setAutoListFilterItem(obj.optJSONObject("data"));
        }
    }

    private void setAutoListFilterItem(JSONObject data) {
        if (data != null) {
            autoListFilterItem = new AutoListFilterItem().parserItem(data);
        }
    }
}
