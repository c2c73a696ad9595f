/*
 * Turns the "data" object of a JSON response into a SpecialItem after the base status handling,
 * and holds it for getSpecialItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SpecialItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SpecialParser extends BaseParser {
    private SpecialItem specialItem;

    public SpecialItem getSpecialItem() {
        return specialItem;
    }

    public void setSpecialItem(SpecialItem specialItem) {
        this.specialItem = specialItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            JSONObject data = obj.optJSONObject("data");
            setSpecialItem(data);
        }
    }

    /**
     * Public overload that accepts raw JSON directly; the JSONObject argument in parseStatus
     * selects it over the SpecialItem setter. Null data leaves the item unchanged.
     */
    public void setSpecialItem(JSONObject data) {
        if (data != null) {
            specialItem = new SpecialItem().parserItem(data);
        }
    }
}
