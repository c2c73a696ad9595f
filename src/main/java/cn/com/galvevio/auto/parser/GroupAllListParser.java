/*
 * Parses the "data" array of a response into one GroupAllListItem, which then holds the whole
 * list; the base status handling runs first, and the getter returns null until an array is seen.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GroupAllListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼车全部列表Parser
 *
 */
public class GroupAllListParser extends BaseParser {
    private GroupAllListItem groupAllListItem;

    public GroupAllListItem getGroupAllListItem() {
        return groupAllListItem;
    }

    public void setGroupAllListItem(GroupAllListItem groupAllListItem) {
        this.groupAllListItem = groupAllListItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // optJSONArray gives null when "data" is absent or is an object rather than an array,
            // and nothing is parsed then.
            setGroupAllListItem(currentStatus.optJSONArray("data"));
        }
    }

    private void setGroupAllListItem(JSONArray currentData) {
        if (currentData != null) {
            groupAllListItem = new GroupAllListItem().parserItem(currentData);
        }
    }
}
