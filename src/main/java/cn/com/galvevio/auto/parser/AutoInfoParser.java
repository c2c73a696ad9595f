/*
 * Reads the data object of a response as a single AutoInfoListItem.AutoInfoItem after the base
 * status parse. The field keeps its previous value when data is missing.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoInfoListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoInfoParser extends BaseParser {

    /**
     * Starts null; only a parse with a data object, or the setter, changes it.
     */
    private AutoInfoListItem.AutoInfoItem autoInfoItem;

    public AutoInfoListItem.AutoInfoItem getAutoInfoItem() {
        return autoInfoItem;
    }

    public void setAutoInfoItem(AutoInfoListItem.AutoInfoItem autoInfoItem) {
        this.autoInfoItem = autoInfoItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);

        if (obj != null) {
            setAutoInfoItem(obj.optJSONObject("data"));
        }
    }

    private void setAutoInfoItem(JSONObject data) {
        if (data != null) {
            autoInfoItem = new AutoInfoListItem.AutoInfoItem().parserItem(data);
        }
    }
}
