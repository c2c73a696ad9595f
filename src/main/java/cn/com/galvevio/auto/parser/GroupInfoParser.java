/*
 * Builds a GroupInfoItem from the "data" object of a response once the base parser's status step
 * has run; the url constructor simply hands the address to the base class. getGroupInfoItem
 * returns the item, which stays null until a non-null object has been parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GroupInfoItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 群信息解析器
 *
 */
public class GroupInfoParser extends BaseParser {
    // 群信息
    private GroupInfoItem groupInfoItem;

    public GroupInfoParser() {
    }

    public GroupInfoParser(String url) {
        super(url);
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setGroupInfo(currentStatus.optJSONObject("data"));
        }
    }

    /**
     * 群信息设置
     */
    private void setGroupInfo(JSONObject currentData) {
        if (currentData != null) {
            groupInfoItem = new GroupInfoItem();
            // The field ends up holding whatever parserItem returns, not necessarily the instance
            // created just above.
            groupInfoItem = groupInfoItem.parserItem(currentData);
        }
    }

    /**
     * 获得群组信息
     */
    public GroupInfoItem getGroupInfoItem() {
        return groupInfoItem;
    }

    /**
     * 设置小组群信息
     */
    public void setGroupInfoItem(GroupInfoItem groupInfoItem) {
        this.groupInfoItem = groupInfoItem;
    }

}
