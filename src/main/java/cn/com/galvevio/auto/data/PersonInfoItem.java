/*
 * Parses a user's profile from a JSON object into string fields plus a list of ComplaintItem
 * entries, then exposes them through getters. parserItem must run before the getters mean
 * anything, since until then every field is null. Flags such as isManager or isFriend and counts
 * such as fans_num stay strings, so callers compare or convert them themselves.
 */
package cn.com.galvevio.auto.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户信息接口
 */
public class PersonInfoItem {

    private String id, im_uid, sinaNo, mobile, avatar, origin_avatar, sex, nickname, //基本信息
    profile, //备注
    is_shield, isManager, isExpel, isFollow,//是否管理员，被踢，被关注
    follower_num, fans_num,//关注数，粉丝数
    isFriend, isCanExpel, seller_id;//；是否好友，是否踢出群
    /**
     * Complaints read from the "complaint" array; after a successful parse this list is never
     * null, only possibly empty.
     */
    private List<ComplaintItem> complaint;

    /**
     * Each field is read with optString, so a missing key gives an empty string instead of an
     * exception; a null object returns null and leaves the instance as it was.
     */
    public PersonInfoItem parserItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        id = json.optString("id");
        im_uid = json.optString("im_uid");
        sinaNo = json.optString("sinaNo");
        mobile = json.optString("mobile");
        avatar = json.optString("avatar");
        origin_avatar = json.optString("origin_avatar");
        sex = json.optString("sex");
        nickname = json.optString("nickname");
        profile = json.optString("profile");
        is_shield = json.optString("is_shield");
        isManager = json.optString("isManager");
        isExpel = json.optString("isExpel");
        follower_num = json.optString("follower_num");
        fans_num = json.optString("fans_num");
        isFollow = json.optString("isFollow");
        isFriend = json.optString("isFriend");
        isCanExpel = json.optString("isCanExpel");
        seller_id = json.optString("seller_id");
        JSONArray jsonArr = json.optJSONArray("complaint");
        // The list is created before the array check, so getComplaint returns an empty list, not
        // null, when the response has no "complaint" array; parsing again replaces the old list.
        complaint = new ArrayList<>();
        if (jsonArr == null) {
            return this;
        }
        int len = jsonArr.length();
        for (int i = 0; i < len; i++) {
            // Each element goes through ComplaintItem.parserItem and is added in array order with
            // whatever that parser returns.
            complaint.add(new ComplaintItem().parserItem(jsonArr.optJSONObject(i)));
        }
        return this;
    }

    public String getId() {
        return id;
    }

    public String getIm_uid() {
        return im_uid;
    }

    public String getSinaNo() {
        return sinaNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrigin_avatar() {
        return origin_avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfile() {
        return profile;
    }

    public String getIs_shield() {
        return is_shield;
    }

    public String getIsManager() {
        return isManager;
    }

    public String getIsExpel() {
        return isExpel;
    }

    public String getFollower_num() {
        return follower_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getIsCanExpel() {
        return isCanExpel;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public List<ComplaintItem> getComplaint() {
        return complaint;
    }
}
