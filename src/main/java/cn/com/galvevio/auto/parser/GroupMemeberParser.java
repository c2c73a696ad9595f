/*
 * Reads the "data" object of a response into a GroupMemeberItem after the base parser's status
 * step, keeping it in one field that both parsing and the public setter write.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GroupMemeberItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 群成员Parser
 *
 */
public class GroupMemeberParser extends BaseParser {
    private GroupMemeberItem groupMemeberItem;

    public GroupMemeberItem getGroupMemeberItem() {
        return groupMemeberItem;
    }

    public void setGroupMemeberItem(GroupMemeberItem groupMemeberItem) {
        this.groupMemeberItem = groupMemeberItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // The private JSONObject overload of setGroupMemeberItem is the one chosen here, by
            // argument type.
            setGroupMemeberItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setGroupMemeberItem(JSONObject currentData) {
        if (currentData != null) {
            groupMemeberItem = new GroupMemeberItem().parserItem(currentData);
        }
    }


}
