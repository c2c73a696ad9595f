/*
 * Parses the data object of a comment list response into one AutoCommentListItem once the base
 * class has read the status. Missing data leaves the previous value in place.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoCommentListParser extends BaseParser {

    /**
     * Starts null; only a parse that finds a data object, or the setter, replaces it.
     */
    private AutoCommentListItem autoCommentListItem;

    public AutoCommentListItem getAutoCommentListItem() {
        return autoCommentListItem;
    }

    public void setAutoCommentListItem(AutoCommentListItem autoCommentListItem) {
        this.autoCommentListItem = autoCommentListItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setAutoCommentListItem(obj.optJSONObject("data"));
        }
    }

    private void setAutoCommentListItem(JSONObject data) {

        if (data != null) {
            autoCommentListItem = new AutoCommentListItem().parserItem(data);
        }
    }
}
