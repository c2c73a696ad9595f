/*
 * Fills the inherited car_id and car_name of AutoBaseItem from the JSON keys "id" and "text", and
 * returns null for null input.
 */
package cn.com.galvevio.auto.data;

import org.json.JSONObject;

public class AutoModelItem extends AutoBaseItem {
    private static final long serialVersionUID = 1L;

    @Override
    public AutoModelItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
            car_id = itemJson.optString("id");
            car_name = itemJson.optString("text");
        } else {
            return null;
        }
        return this;
    }
}
