/*
 * Reads the data object of a comment post response as a single AutoCommentListItem.CommentItem,
 * after the base status parse. Missing data leaves the field untouched.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.AutoCommentListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoCommentPostParser extends BaseParser {
    /**
     * Null until a response with a data object is parsed or the setter is called.
     */
    private AutoCommentListItem.CommentItem commentItem;

    public AutoCommentListItem.CommentItem getCommentItem() {
        return commentItem;
    }

    public void setCommentItem(AutoCommentListItem.CommentItem commentItem) {
        this.commentItem = commentItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);

        if (obj != null) {
            setCommentItem(obj.optJSONObject("data"));
        }
    }

    private void setCommentItem(JSONObject data) {
        if (data != null) {
            commentItem = new AutoCommentListItem.CommentItem().parserItem(data);
        }
    }

}
