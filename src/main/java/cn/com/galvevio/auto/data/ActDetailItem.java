/*
 * Holds one activity's details as strings read from JSON, plus its applicants as MemberItem
 * objects. parserItem fills the top-level fields, the share texts from a nested "share" object and
 * the member list from a "members" array, parsing each member with MemberItem.parserItem. Both
 * classes are Serializable.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情. isJoin: 1 已报名; isJoinGroup: 1 已在群里; status: 1 进行中, 0 已结束. memberList holds the
 * applicants, a member with id "-1" stands for "more".
 */
public class ActDetailItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String img;
	private String activityTime;
	private String address;
	private String introduce;
	private String number;
	private String status;
	private String isJoin;
	private String isJoinGroup;
	private String shareUrl;
	private String shareDesc;
	private String title;
	private String shareImg;
	private String wx_desc;
	private String wb_desc;
	private String auto_desc;
	private String circle_desc;
	private String timeText;
	private String addressText;
	/**
	 * Null until a parse finds a "members" array; an empty array gives an empty list.
	 */
	private List<MemberItem> memberList;

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public String getAddress() {
		return address;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getNumber() {
		return number;
	}

	public String getStatus() {
		return status;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public String getIsJoinGroup() {
		return isJoinGroup;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getTitle() {
		return title;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getWx_desc() {
		return wx_desc;
	}

	public String getWb_desc() {
		return wb_desc;
	}

	public String getAuto_desc() {
		return auto_desc;
	}

	public String getCircle_desc() {
		return circle_desc;
	}

	public String getTimeText() {
		return timeText;
	}

	public String getAddressText() {
		return addressText;
	}

	public List<MemberItem> getMemberList() {
		return memberList;
	}

	/**
	 * Returns null for null input. Missing keys become ""; memberList stays null without a
	 * "members" array and skips non-object entries.
	 */
	public ActDetailItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		// Fields are overwritten, not reset: parsing into a used object keeps earlier share texts
		// and members when this JSON lacks them.
		name = itemJson.optString("name");
		img = itemJson.optString("img");
		activityTime = itemJson.optString("activityTime");
		address = itemJson.optString("address");
		introduce = itemJson.optString("introduce");
		number = itemJson.optString("number");
		status = itemJson.optString("status");
		isJoin = itemJson.optString("isJoin");
		isJoinGroup = itemJson.optString("isJoinGroup");
		shareUrl = itemJson.optString("shareUrl");
		shareDesc = itemJson.optString("shareDesc");
		// Without "share", title through addressText stay null on a new object, unlike the
		// top-level fields, which become "".
		JSONObject share = itemJson.optJSONObject("share");
		if (share != null) {
			title = share.optString("title");
			// The share image comes from share.img, separate from the activity's own img.
			shareImg = share.optString("img");
			wx_desc = share.optString("wx_desc");
			wb_desc = share.optString("wb_desc");
			auto_desc = share.optString("auto_desc");
			circle_desc = share.optString("circle_desc");
			timeText = share.optString("timeText");
			addressText = share.optString("addressText");
		}
		JSONArray members = itemJson.optJSONArray("members");
		if (members != null) {
			memberList = new ArrayList<MemberItem>();
			for (int i = 0; i < members.length(); i++) {
				// optJSONObject returns null for non-object elements, and MemberItem.parserItem
				// relies on this null check.
				JSONObject memberJson = members.optJSONObject(i);
				if (memberJson != null) {
					memberList.add(new MemberItem().parserItem(memberJson));
				}
			}
		}
		// Returns this, so an object can be created and parsed in one expression.
		return this;
	}

	/** 报名的人 */
	public static class MemberItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String avatar;
		private String nickname;

		public String getId() {
				return id;
		}

		public String getAvatar() {
				return avatar;
		}

		public String getNickname() {
				return nickname;
		}

		/**
		 * No null check, so callers must pass an object; missing keys become "".
		 */
		public MemberItem parserItem(JSONObject itemJson) {
			id = itemJson.optString("id");
			avatar = itemJson.optString("avatar");
			nickname = itemJson.optString("nickname");
			return this;
		}
	}
}
