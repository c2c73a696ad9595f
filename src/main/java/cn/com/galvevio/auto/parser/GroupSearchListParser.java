/*
 * Turns the "data" array of a search response into one GroupSearchListItem after the base parser's
 * status step; callers read it through getGroupSearchListItem, which returns null until an array
 * has been seen.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GroupSearchListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼车搜索列表Parser
 *
 */
public class GroupSearchListParser extends BaseParser {
    private GroupSearchListItem groupSearchListItem;

    public GroupSearchListItem getGroupSearchListItem() {
        return groupSearchListItem;
    }

    public void setGroupSearchListItem(GroupSearchListItem groupSearchListItem) {
        this.groupSearchListItem = groupSearchListItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // Only an array is accepted here; optJSONArray returns null for a missing key or any
            // other type.
            setGroupSearchListItem(currentStatus.optJSONArray("data"));
        }
    }

    private void setGroupSearchListItem(JSONArray currentData) {
        if (currentData != null) {
            groupSearchListItem = new GroupSearchListItem().parserItem(currentData);
        }
    }
}
