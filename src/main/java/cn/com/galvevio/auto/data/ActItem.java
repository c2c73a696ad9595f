/*
 * Holds one car-club activity parsed from JSON into string fields, with the share texts taken from
 * a nested "share" object. parserItem overwrites the top-level fields on each call and sets the
 * share fields only when "share" is present. Getters read the parsed values; setters let callers
 * change most of them afterwards, while activityTime, address and status have getters only.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 车友会活动. isjoin: 1 已报名, 0 未报名; status: 1 进行中, 0 已结束. The share texts come from the nested
 * "share" object.
 */
public class ActItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String group_id;
	private String name;
	private String img;
	private String activityTime;
	private String address;
	private String introduce;
	private String number;
	private String isjoin;
	private String status;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAddress() {
		return address;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}

	public String getStatus() {
		return status;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getWx_desc() {
		return wx_desc;
	}

	public void setWx_desc(String wx_desc) {
		this.wx_desc = wx_desc;
	}

	public String getWb_desc() {
		return wb_desc;
	}

	public void setWb_desc(String wb_desc) {
		this.wb_desc = wb_desc;
	}

	public String getAuto_desc() {
		return auto_desc;
	}

	public void setAuto_desc(String auto_desc) {
		this.auto_desc = auto_desc;
	}

	public String getCircle_desc() {
		return circle_desc;
	}

	public void setCircle_desc(String circle_desc) {
		this.circle_desc = circle_desc;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getAddressText() {
		return addressText;
	}

	public void setAddressText(String addressText) {
		this.addressText = addressText;
	}

	/**
	 * Returns null for null input. Missing keys become ""; without "share" the share texts stay
	 * null.
	 */
	public ActItem parserItem(JSONObject itemJson) {
		// Null input leaves every field untouched.
		if (itemJson == null) {
			return null;
		}
		// Missing keys become "" for every top-level field, so none of them is null after a parse.
		id = itemJson.optString("id");
		group_id = itemJson.optString("group_id");
		name = itemJson.optString("name");
		img = itemJson.optString("img");
		activityTime = itemJson.optString("activityTime");
		address = itemJson.optString("address");
		introduce = itemJson.optString("introduce");
		number = itemJson.optString("number");
		// "isJoin" as in the group's activity, "isjoin" accepted too.
		isjoin = itemJson.optString("isJoin", itemJson.optString("isjoin"));
		status = itemJson.optString("status");
		shareUrl = itemJson.optString("shareUrl");
		shareDesc = itemJson.optString("shareDesc");
		// Share fields keep their previous values when "share" is absent, so a reused object can
		// carry share texts from an earlier parse.
		JSONObject share = itemJson.optJSONObject("share");
		if (share != null) {
			title = share.optString("title");
			// share.img goes to shareImg; the activity's own image is the top-level img.
			shareImg = share.optString("img");
			wx_desc = share.optString("wx_desc");
			wb_desc = share.optString("wb_desc");
			auto_desc = share.optString("auto_desc");
			circle_desc = share.optString("circle_desc");
			timeText = share.optString("timeText");
			addressText = share.optString("addressText");
		}
		// Returns this, so creation and parsing can be chained.
		return this;
	}
}
