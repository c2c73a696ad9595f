/*
 * Hands the whole data array of a response to AutoBuyListItem.parserItem and keeps the result.
 * Missing or non-array data leaves the field unchanged.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoBuyListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBuyListParser extends BaseParser {

    /**
     * Null until a data array is parsed or the setter is called.
     */
    private AutoBuyListItem autoBuyListItem;

    public AutoBuyListItem getAutoBuyListItem() {
        return autoBuyListItem;
    }

    public void setAutoBuyListItem(AutoBuyListItem autoBuyListItem) {
        this.autoBuyListItem = autoBuyListItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setAutoBuyListItem(obj.optJSONArray("data"));
        }
    }

    private void setAutoBuyListItem(JSONArray data) {
        if (data != null) {
            autoBuyListItem = new AutoBuyListItem().parserItem(data);
        }
    }
}
