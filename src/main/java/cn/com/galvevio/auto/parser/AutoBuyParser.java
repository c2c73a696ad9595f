/*
 * Parses the data object of a response into one AutoBuyItem after the base status parse. When data
 * is absent, the field keeps its earlier value.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoBuyParser extends BaseParser {

    /**
     * Null until a data object arrives or the public setter assigns one.
     */
    private AutoBuyItem autoBuyItem;

    public AutoBuyItem getAutoBuyItem() {
        return autoBuyItem;
    }

    public void setAutoBuyItem(AutoBuyItem autoBuyItem) {
        this.autoBuyItem = autoBuyItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);

        if (obj != null) {
            setAutoBuyItem(obj.optJSONObject("data"));
        }
    }

    private void setAutoBuyItem(JSONObject data) {
        if (data != null) {
            autoBuyItem = new AutoBuyItem().parserItem(data);
        }
    }
}
