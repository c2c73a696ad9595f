/*
 * Builds a GiftRuleAndMoreItem from the "data" object of a response, after the base parser's own
 * status step, and exposes it through a getter only, so it is set solely by parsing.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GiftRuleAndMoreItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 礼品规则及更多信息Parser
 *
 */
public class GiftRuleAndMoreParser extends BaseParser {
    private GiftRuleAndMoreItem giftRuleAndMoreItem; // 内容

    public GiftRuleAndMoreItem getGiftRuleAndMoreItem() {
        return giftRuleAndMoreItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setGiftRuleAndMoreItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setGiftRuleAndMoreItem(JSONObject currentData) {
        // Null data leaves the field untouched, so it stays null if no object ever arrived.
        if (currentData != null) {
            giftRuleAndMoreItem = new GiftRuleAndMoreItem().parserItem(currentData);
        }
    }
}
