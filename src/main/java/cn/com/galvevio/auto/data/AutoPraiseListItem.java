/*
 * Parses a JSON object into a count string and a list of comments. Each element of the "comment"
 * array is passed to AutoCommentListItem.CommentItem.parserItem. Returns null for null input.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoPraiseListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String count;
    private List<AutoCommentListItem.CommentItem> commentList;

    public String getCount() {
        return count;
    }

    public List<AutoCommentListItem.CommentItem> getCommentList() {
        return commentList;
    }

    public AutoPraiseListItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
            count = itemJson.optString("count");
            JSONArray commentArray = itemJson.optJSONArray("comment");
            // The list is created before the array is checked, so a missing "comment" array gives
            // an empty list rather than null.
            commentList = new ArrayList<>();
            if (commentArray != null) {
                int len = commentArray.length();
                for (int i = 0; i < len; i++) {
                    AutoCommentListItem.CommentItem commentItem = new AutoCommentListItem.CommentItem()
                            .parserItem(commentArray.optJSONObject(i));
                    commentList.add(commentItem);
                }
            }
        } else {
            return null;
        }
        return this;
    }
}
