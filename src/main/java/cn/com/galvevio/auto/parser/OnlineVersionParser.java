/*
 * Builds an OnlineVersionItem from the "data" object of a response after the base status handling,
 * holding it in a field that getOnlineVersionItem returns and the public setter can replace.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.OnlineVersionItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 在线版本更新Parser
 *
 */
public class OnlineVersionParser extends BaseParser {
    private OnlineVersionItem onlineVersionItem;

    public OnlineVersionItem getOnlineVersionItem() {
        return onlineVersionItem;
    }

    public void setOnlineVersionItem(OnlineVersionItem onlineVersionItem) {
        this.onlineVersionItem = onlineVersionItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // A missing or non-object "data" gives null here, so no item is built and the field
            // keeps its value.
            setOnlineVersionItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setOnlineVersionItem(JSONObject currentData) {
        if (currentData != null) {
            onlineVersionItem = new OnlineVersionItem().parserItem(currentData);
        }
    }
}
