/*
 * Parses a comment response: parserItem reads the object's "comment" array and builds one
 * CommentItem per element, each copying its string fields from the keys of the same name. The
 * outer object holds only the resulting list, and CommentItem also carries a local like flag that
 * parsing never sets, so it changes only through setZan(boolean).
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表(车型、报价、销售的评论)
 */
public class AutoCommentListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CommentItem> commentList;

	public List<CommentItem> getCommentList() {
		return commentList;
	}

	/**
	 * commentList is a new list on each call and is empty when "comment" is missing; non-object
	 * elements are skipped. Null input returns null.
	 */
	public AutoCommentListItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		commentList = new ArrayList<CommentItem>();
		JSONArray commentArray = itemJson.optJSONArray("comment");
		if (commentArray != null) {
			for (int i = 0; i < commentArray.length(); i++) {
				// optJSONObject yields null for an element that is not an object, and
				// CommentItem.parserItem returns null for null input, which is how such elements
				// get dropped.
				CommentItem commentItem = new CommentItem().parserItem(commentArray.optJSONObject(i));
				if (commentItem != null) {
					commentList.add(commentItem);
				}
			}
		}
		return this;
	}

	/**
	 * 一条评论. type: 1 车型, 2 报价, 3 销售(口碑评论带 score). zan is the like count; isZan only
	 * records a like made here, so it starts false.
	 */
	public static class CommentItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String type;
		private String im_uid;
		private String nickname;
		private String avatar;
		private String content;
		private String zan;
		private String score;
		private boolean isZan;

		public String getId() {
				return id;
		}

		public String getType() {
				return type;
		}

		public String getIm_uid() {
				return im_uid;
		}

		public String getNickname() {
				return nickname;
		}

		public String getAvatar() {
				return avatar;
		}

		public String getContent() {
				return content;
		}

		public String getZan() {
				return zan;
		}

		/**
		 * This overload sets the like count string, while setZan(boolean) below sets the local
		 * flag, so the argument type decides which field changes.
		 */
		public void setZan(String zan) {
				this.zan = zan;
		}

		public String getScore() {
				return score;
		}

		public boolean isZan() {
			return isZan;
		}

		public void setZan(boolean isZan) {
			this.isZan = isZan;
		}

		public CommentItem parserItem(JSONObject itemJson) {
			if (itemJson == null) {
				return null;
			}
			id = itemJson.optString("id");
			type = itemJson.optString("type");
			im_uid = itemJson.optString("im_uid");
			nickname = itemJson.optString("nickname");
			avatar = itemJson.optString("avatar");
			content = itemJson.optString("content");
			// optString gives an empty string for a missing key, so an absent field such as score
			// reads as "" rather than null.
			zan = itemJson.optString("zan");
			score = itemJson.optString("score");
			return this;
		}
	}
}
