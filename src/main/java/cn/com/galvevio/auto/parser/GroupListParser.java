/*
 * Turns the "data" array of a response into a single GroupListItem after the base status handling;
 * getGroupListItem then returns it, and the public setter lets callers replace it directly.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GroupListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼车列表Parser
 *
 */
public class GroupListParser extends BaseParser {
    private GroupListItem groupListItem;

    public GroupListItem getGroupListItem() {
        return groupListItem;
    }

    public void setGroupListItem(GroupListItem groupListItem) {
        this.groupListItem = groupListItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setGroupListItem(currentStatus.optJSONArray("data"));
        }
    }

    private void setGroupListItem(JSONArray currentData) {
        if (currentData != null) {
            // Reached only for a real JSON array; an empty array is still passed to parserItem.
            groupListItem = new GroupListItem().parserItem(currentData);
        }
    }


}
