/*
 * Parses the data object of a favorites response into one AutoFavoriteListItem after the base
 * status parse. Missing data keeps the earlier value.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoFavoriteListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoFavoriteListParser extends BaseParser {
    /**
     * Null until a data object is parsed or the setter assigns one.
     */
    private AutoFavoriteListItem favoriteListItem;

    public AutoFavoriteListItem getFavoriteListItem() {
        return favoriteListItem;
    }

    public void setFavoriteListItem(AutoFavoriteListItem favoriteListItem) {
        this.favoriteListItem = favoriteListItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setFavoriteListItem(obj.optJSONObject("data"));
        }
    }

    private void setFavoriteListItem(JSONObject data) {
        if (data != null) {
            favoriteListItem = new AutoFavoriteListItem().parserItem(data);
        }
    }
}
