/*
 * Reads the "data" object of a response into a UserItem once the base status handling has run;
 * getUserItem returns it, or null if none was parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.UserItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 我的用户Parser
 *
 */
public class MineUserParser extends BaseParser {
    private UserItem userItem;

    public UserItem getUserItem() {
        return userItem;
    }

    public void setUserItem(UserItem userItem) {
        this.userItem = userItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // Resolves to the private JSONObject overload of setUserItem.
            setUserItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setUserItem(JSONObject currentData) {
        if (currentData != null) {
            userItem = new UserItem().parserItem(currentData);
        }
    }
}
