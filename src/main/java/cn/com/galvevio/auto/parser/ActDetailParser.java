/*
 * Reads the data object of a response into one ActDetailItem after the base status parse runs. The
 * item keeps its earlier value when data is missing or not an object.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.ActDetailItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class ActDetailParser extends BaseParser {
    /**
     * Null until a response carries a data object or the public setter is used.
     */
    private ActDetailItem actDetailItem;

    public ActDetailItem getActDetailItem() {
        return actDetailItem;
    }

    public void setActDetailItem(ActDetailItem actDetailItem) {
        this.actDetailItem = actDetailItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);

        if (obj != null) {
            setActDetailItem(obj.optJSONObject("data"));
        }
    }

    private void setActDetailItem(JSONObject data) {
        if (data != null) {
            actDetailItem = new ActDetailItem().parserItem(data);
        }
    }
}
