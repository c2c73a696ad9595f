/*
 * Parses the "data" object of a JSON response into a TokenItem after the base status handling,
 * keeping it for getTokenItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.TokenItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class TokenParser extends BaseParser {
    private TokenItem tokenItem;

    public TokenItem getTokenItem() {
        return tokenItem;
    }

    public void setTokenItem(TokenItem tokenItem) {
        this.tokenItem = tokenItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            JSONObject data = obj.optJSONObject("data");
            setTokenItem(data);
        }
    }

    /**
     * Public overload for raw JSON; parseStatus reaches it because its argument is typed
     * JSONObject. Null data keeps the current token.
     */
    public void setTokenItem(JSONObject data) {
        if (data != null) {
            tokenItem = new TokenItem().parserItem(data);
        }
    }
}
