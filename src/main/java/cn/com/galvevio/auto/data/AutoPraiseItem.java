/*
 * Holds a count and an average score, both read as strings from the JSON keys "cnt" and
 * "avg_score". parserItem fills them and returns this, or returns null for null input. There are
 * no setters, so parsing is the only way to fill them.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class AutoPraiseItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cnt;
    private String avg_score;

    public String getCnt() {
        return cnt;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public AutoPraiseItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
            cnt = itemJson.optString("cnt");
            avg_score = itemJson.optString("avg_score");
        } else {
            return null;
        }
        return this;
    }
}
