/*
 * Holds one car-model comment as four strings filled from a JSON object by parserItem, which
 * writes into this instance and returns it, so each JSON element needs its own new item.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 车型评论(旧接口): 手机号、评分、时间、内容
 */
public class CommentItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mobile;
	private String score;
	private String c_time;
	private String comment;

	public String getMobile() {
		return mobile;
	}

	public String getScore() {
		return score;
	}

	public String getC_time() {
		return c_time;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public CommentItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		mobile = itemJson.optString("mobile");
		score = itemJson.optString("score");
		c_time = itemJson.optString("c_time");
		comment = itemJson.optString("comment");
		// Returning this lets a caller create and fill an item in one expression, as in new
		// CommentItem().parserItem(json).
		return this;
	}
}
