/*
 * Reads one group's detail object into flat string fields plus three nested parts: a member list,
 * an optional activity with its share texts, and a complaint list. All the work happens in
 * parserItem, which must run before the getters return anything but null. It returns this for
 * chaining, or null when given no object.
 */
package cn.com.galvevio.auto.data;

import cn.com.galvevio.auto.model.ActModel;
import cn.com.galvevio.auto.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoItem {
	/**
	 * Filled from the JSON key "id", not "tribe_id".
	 */
	private String tribe_id;

	private String group_name;
	private String group_img;
	private String group_introduce;
	private String province;
	private String city;
	private String creator;
	private String origin_avatar;
	private String isShield;// (0不屏蔽,1屏蔽)
	private String isJoin;// (0没加入,1加入)
	private String isCreator;// (0不是创建者,1是创建者)
	private List<GroupMemberModel> memberList;

	private ActModel activity;

	private List<ComplaintItem> complaint;

	public GroupInfoItem() {
	}

	public GroupInfoItem(String id, String text) {
	}

	/**
	 * Scalar fields come from optString, so an absent key gives an empty string rather than null.
	 */
	public GroupInfoItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		tribe_id = itemJson.optString("id");
		group_name = itemJson.optString("group_name");
		group_img = itemJson.optString("group_img");
		group_introduce = itemJson.optString("group_introduce");
		province = itemJson.optString("province");
		city = itemJson.optString("city");
		creator = itemJson.optString("creator");
		origin_avatar = itemJson.optString("origin_avatar");
		isShield = itemJson.optString("isShield");
		isJoin = itemJson.optString("isJoin");
		isCreator = itemJson.optString("isCreator");
		// memberList stays null when "members" is absent or not an array; when present, elements
		// that are not objects are skipped and only avatar and im_uid are copied into each
		// GroupMemberModel.
		JSONArray membersArr = itemJson.optJSONArray("members");
		if (membersArr != null) {
			memberList = new ArrayList<GroupMemberModel>();
			for (int i = 0; i < membersArr.length(); i++) {
				JSONObject jsonObj = membersArr.optJSONObject(i);
				if (jsonObj != null) {
					GroupMemberModel memberModel = new GroupMemberModel();
					memberModel.setAvatar(jsonObj.optString("avatar"));
					memberModel.setIm_uid(jsonObj.optString("im_uid"));
					memberList.add(memberModel);
				}
			}
		}
		// activity stays null unless an "activity" object is present; its time value is read from
		// the key "activityTime".
		JSONObject activityJsonObj = itemJson.optJSONObject("activity");
		if (activityJsonObj != null) {
			activity = new ActModel();
			activity.setAddress(activityJsonObj.optString("address"));
			activity.setCity(activityJsonObj.optString("city"));
			activity.setId(activityJsonObj.optString("id"));
			activity.setImg(activityJsonObj.optString("img"));
			activity.setIntroduce(activityJsonObj.optString("introduce"));
			activity.setName(activityJsonObj.optString("name"));
			activity.setNumber(activityJsonObj.optString("number"));
			activity.setProvince(activityJsonObj.optString("province"));
			activity.setSctivityTime(activityJsonObj.optString("activityTime"));
			activity.setIsJoin(activityJsonObj.optString("isJoin"));
			activity.setStatus(activityJsonObj.optString("status"));
			activity.setShareUrl(activityJsonObj.optString("shareUrl"));
			activity.setApply_url(activityJsonObj.optString("apply_url"));
			activity.setShareDesc(activityJsonObj.optString("shareDesc"));

			// Substituting an empty object when "share" is absent lets the eight share setters
			// below run unchanged, each receiving an empty string. The "img" read here goes to
			// setShareImg, separate from the activity's own "img" read above.
			JSONObject shareJsonObj = activityJsonObj.optJSONObject("share");
			if (shareJsonObj == null) {
				shareJsonObj = new JSONObject();
			}
			activity.setTitle(shareJsonObj.optString("title"));
			activity.setShareImg(shareJsonObj.optString("img"));
			activity.setWx_desc(shareJsonObj.optString("wx_desc"));
			activity.setWb_desc(shareJsonObj.optString("wb_desc"));
			activity.setAuto_desc(shareJsonObj.optString("auto_desc"));
			activity.setCircle_desc(shareJsonObj.optString("circle_desc"));
			activity.setTimeText(shareJsonObj.optString("timeText"));
			activity.setAddressText(shareJsonObj.optString("addressText"));

		}

		// Unlike memberList, complaint is always set to a new list, so after parsing it is empty
		// rather than null when the key is missing; each element is handed to
		// ComplaintItem.parserItem in array order.
		JSONArray data = itemJson.optJSONArray("complaint");
		complaint = new ArrayList<ComplaintItem>();
		if (data != null) {
			int len = data.length();
			for (int i = 0; i < len; i++) {
				complaint.add(new ComplaintItem()
						.parserItem(data.optJSONObject(i)));
			}
		}

		return this;
	}

	public String getTribe_id() {
		return tribe_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getGroup_img() {
		return group_img;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCreator() {
		return creator;
	}

	public String getIsShield() {
		return isShield;
	}

	public List<GroupMemberModel> getMemberList() {
		return memberList;
	}

	public ActModel getActivity() {
		return activity;
	}

	public String getGroup_introduce() {
		return group_introduce;
	}

	public List<ComplaintItem> getComplaint() {
		return complaint;
	}

	public String getOrigin_avatar() {
		return origin_avatar;
	}

	public void setOrigin_avatar(String origin_avatar) {
		this.origin_avatar = origin_avatar;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public String getIsCreator() {
		return isCreator;
	}

	public void setIsCreator(String isCreator) {
		this.isCreator = isCreator;
	}

}
