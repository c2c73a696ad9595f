/*
 * Detail data for one listed car and its seller, extending AutoBuyItem. parserItem lets the
 * superclass parse the whole object first, then reads listing times from the "info" object, the
 * seller's contact and rating values from "salesInfo", and builds lists of reputation tags,
 * related cars and comments plus a share item. Several getters override AutoBuyItem's and return
 * the values this class parsed.
 */
package cn.com.galvevio.auto.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机构信息item
 */
public class SalesDetailItem extends AutoBuyItem {
	private static final long serialVersionUID = 1L;
	/**
	 * 车辆
	 */
	private String flush_time, u_time, offer_time;
	private String seller_id;
	public String getSeller_id() {
		return seller_id;
	}

	/** salesInfo */
	private String name, mobile, avatar, biz_name, biz_id, biz_address, biz_type_name, sms, tel, im_uid, score, star;
	private String isAddFavorite, commentShowMore;

	public String getOffer_time() {
		return offer_time;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBiz_name() {
		return biz_name;
	}

	public String getBiz_address() {
		return biz_address;
	}

	public String getTel() {
		return tel;
	}

	public String getIm_uid() {
		return im_uid;
	}

	public String getSms() {
		return sms;
	}

	public String getScore() {
		return score;
	}

	public String getStar() {
		return star;
	}

	/**
	 * Returns the top-level "isAddFavorite" value set by parserItem, or whatever setIsAddFavorite
	 * stored afterwards.
	 */
	@Override
	public String getIsAddFavorite() {
		return isAddFavorite;
	}
	
	@Override
	public void setIsAddFavorite(String isAddFavorite) {
        this.isAddFavorite = isAddFavorite;
    }


	@Override
	public String getCommentShowMore() {
		return commentShowMore;
	}

	/** 猜你喜欢 */
	private List<GuessItem> guessList;

	/** 卖家信誉标签 */
	private List<ReputationItem> reputationList;

	/** 评论 */
	private List<AutoCommentListItem.CommentItem> commentList;

	/** 分享 */
	private ShareItem shareItem;

	public List<GuessItem> getGuessList() {
		return guessList;
	}

	public List<ReputationItem> getReputationList() {
		return reputationList;
	}

	@Override
	public List<AutoCommentListItem.CommentItem> getCommentList() {
		return commentList;
	}

	@Override
	public ShareItem getShareItem() {
		return shareItem;
	}

	/**
	 * A null object returns null before the superclass sees it. The response must hold "info" and
	 * "salesInfo" objects, because the results of optJSONObject for them are used without a null
	 * check.
	 */
	@Override
	public SalesDetailItem parserItem(JSONObject json) {

		if (json == null) {
			return null;
		}

		super.parserItem(json);
		JSONObject info = json.optJSONObject("info");
		seller_id = info.optString("seller_id");
		flush_time = info.optString("flush_time");
		u_time = info.optString("u_time");
		offer_time = info.optString("offer_time");
		JSONObject salesJson = json.optJSONObject("salesInfo");
		name = salesJson.optString("name");
		mobile = salesJson.optString("mobile");
		biz_id = salesJson.optString("biz_id");
		avatar = salesJson.optString("avatar");
		biz_name = salesJson.optString("biz_name");
		biz_address = salesJson.optString("biz_address");
		biz_type_name = salesJson.optString("biz_type_name");
		tel = salesJson.optString("tel");
		im_uid = salesJson.optString("im_uid");
		sms = salesJson.optString("sms");
		score = salesJson.optString("score");
		star = salesJson.optString("star");
		isAddFavorite = json.optString("isAddFavorite");
		commentShowMore = json.optString("commentShowMore");
		// Tags are plain strings inside salesInfo, each wrapped in a ReputationItem through
		// setKeyword; optString gives an empty string for an element that is missing.
		JSONArray repArr = salesJson.optJSONArray("tags");
		// Each of the three lists is created before its array check, so their getters return empty
		// lists, never null, after a parse.
		reputationList = new ArrayList<ReputationItem>();
		if (repArr != null) {
			int len = repArr.length();
			for (int i = 0; i < len; i++) {
				ReputationItem item = new ReputationItem();
				String tags = repArr.optString(i);
				item.setKeyword(tags);
				reputationList.add(item);
			}
		}

		// Related cars come from "relationCars"; each element goes through GuessItem.parserItem,
		// which receives null for an element that is not an object.
		JSONArray guesArr = json.optJSONArray("relationCars");
		guessList = new ArrayList<GuessItem>();
		if (guesArr != null) {
			int len = guesArr.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObj = guesArr.optJSONObject(i);
				GuessItem item = new GuessItem().parserItem(jsonObj);
				guessList.add(item);
			}
		}
		
		JSONArray commentArr = json.optJSONArray("comment");
		commentList = new ArrayList<AutoCommentListItem.CommentItem>();
		if (commentArr != null) {
			int len = commentArr.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObj = commentArr.optJSONObject(i);
				AutoCommentListItem.CommentItem item = new AutoCommentListItem.CommentItem().parserItem(jsonObj);
				commentList.add(item);
			}
		}

		// optJSONObject returns null when "share" is absent or not an object, and that null is
		// passed to ShareItem.parserItem.
		shareItem = new ShareItem().parserItem(json.optJSONObject("share"));
		return this;
	}


}
