/*
 * Turns the "data" object of a response into a GiftListItem after the base parser has run its own
 * status handling; getGiftListItem returns that item, or null while no object has been parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GiftListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 拼车礼品列表Parser
 *
 */
public class GiftListParser extends BaseParser {
    private GiftListItem giftListItem;

    public GiftListItem getGiftListItem() {
        return giftListItem;
    }

    public void setGiftListItem(GiftListItem giftListItem) {
        this.giftListItem = giftListItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // optJSONObject gives null for a missing or non-object "data", so the earlier value is
            // kept.
            setGiftListItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setGiftListItem(JSONObject currentData) {
        if (currentData != null) {
            giftListItem = new GiftListItem().parserItem(currentData);
        }
    }
}
