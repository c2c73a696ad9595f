/*
 * Parses a JSON object into a comment count and an average score, both taken from its
 * "comment_info" object. It also builds a list of CommentItem, one per element of its "rows"
 * array. Returns null for null input.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cnt;
    private String avg_score;
    private List<CommentItem> comment;

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public List<CommentItem> getComment() {
        return comment;
    }

    public void setComment(List<CommentItem> comment) {
        this.comment = comment;
    }

    public CommentListItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
            // Expects both "comment_info" and "rows" to be present, because what optJSONObject and
            // optJSONArray return is used directly.
            JSONObject commentInfo = itemJson.optJSONObject("comment_info");
            // The count comes from the key "_cnt", with a leading underscore, which is not the
            // "cnt" key that AutoPraiseItem reads.
            cnt = commentInfo.optString("_cnt");
            avg_score = commentInfo.optString("avg_score");

            JSONArray rowsArray = itemJson.optJSONArray("rows");
            // A new list on each parse, so comments from an earlier call are replaced, not
            // appended to.
            comment = new ArrayList<>();
            int len = rowsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject rowJson = rowsArray.optJSONObject(i);
                CommentItem commentItem = new CommentItem().parserItem(rowJson);
                // Each parsed row is added as returned, so the list has one entry per row in the
                // original order.
                comment.add(commentItem);
            }

        } else {
            return null;
        }
        return this;
    }
}
