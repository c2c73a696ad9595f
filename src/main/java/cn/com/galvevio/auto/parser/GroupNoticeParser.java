/*
 * Parses the "data" object of a response into a GroupNoticeItem, running the base status handling
 * first; the optional url constructor passes the address on to the base class. The notice is read
 * back with getGroupNoticeItem and is null until an object has been parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.GroupNoticeItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 群公告解析器
 *
 */
public class GroupNoticeParser extends BaseParser {
    // 群公告信息
    private GroupNoticeItem groupNoticeItem;

    public GroupNoticeParser() {
    }

    public GroupNoticeParser(String url) {
        super(url);
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setGroupNotice(currentStatus.optJSONObject("data"));
        }
    }

    /**
     * 群公告信息设置
     */
    private void setGroupNotice(JSONObject currentData) {
        if (currentData != null) {
            // A missing or non-object "data" skips this, keeping any earlier notice.
            groupNoticeItem = new GroupNoticeItem().parserItem(currentData);
        }
    }

    /**
     * 获得群公告信息
     */
    public GroupNoticeItem getGroupNoticeItem() {
        return groupNoticeItem;
    }

    /**
     * 设置群公告信息
     */
    public void setGroupNoticeItem(GroupNoticeItem groupNoticeItem) {
        this.groupNoticeItem = groupNoticeItem;
    }

}
