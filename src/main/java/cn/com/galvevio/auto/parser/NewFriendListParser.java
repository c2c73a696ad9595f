/*
 * Parses the "data" object, not an array, of a response into one NewFriendListItem after the base
 * parser's status step; getNewFriendListItem returns the item or null when nothing was parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.NewFriendListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 新的朋友列表Parser
 *
 */
public class NewFriendListParser extends BaseParser {
    private NewFriendListItem newFriendListItem;

    public NewFriendListItem getNewFriendListItem() {
        return newFriendListItem;
    }

    public void setNewFriendListItem(NewFriendListItem newFriendListItem) {
        this.newFriendListItem = newFriendListItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setNewFriendListItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setNewFriendListItem(JSONObject currentData) {
        if (currentData != null) {
            // Only a non-null object reaches parserItem; otherwise the previous item stays in
            // place.
            newFriendListItem = new NewFriendListItem().parserItem(currentData);
        }
    }
}
