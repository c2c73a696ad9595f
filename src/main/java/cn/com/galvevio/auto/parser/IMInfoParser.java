/*
 * Builds an IMInfoItem from the "data" object of a response after the base parser's status step;
 * the url constructor forwards the address to the base class, and getImInfoItem returns the result
 * or null.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.IMInfoItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 私信信息解析器
 *
 */
public class IMInfoParser extends BaseParser {
    // 私信信息
    private IMInfoItem imInfoItem;

    public IMInfoParser() {
    }

    public IMInfoParser(String url) {
        super(url);
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setIMInfo(currentStatus.optJSONObject("data"));
        }
    }

    /**
     * 私信信息设置
     */
    private void setIMInfo(JSONObject currentData) {
        if (currentData != null) {
            // Runs only for a non-null object, so a response without one keeps the previous item.
            imInfoItem = new IMInfoItem().parserItem(currentData);
        }
    }

    /**
     * 获得私信信息
     */
    public IMInfoItem getImInfoItem() {
        return imInfoItem;
    }

    /**
     * 设置私信信息
     */
    public void setImInfoItem(IMInfoItem imInfoItem) {
        this.imInfoItem = imInfoItem;
    }

}
