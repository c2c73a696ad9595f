/*
 * Parses one page of a friend list. When page is "1", entries from the "kf" array come first, each
 * given the search key '★'. Entries from "list" follow. Each FriendItem stores the pinyin form of
 * its nickname and derives an upper-case index letter from it, or '#'. It also supplies a filter
 * key that joins the nickname and that pinyin for IFilterModel matching.
 */
package cn.com.galvevio.auto.data;

import cn.com.galvevio.auto.model.IFilterModel;
import cn.com.galvevio.auto.utils.PinyinUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String page;
	private String totalNum;
	private List<FriendItem> friendList;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public List<FriendItem> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<FriendItem> friendList) {
		this.friendList = friendList;
	}

	public static class FriendItem implements Serializable,IFilterModel{
		private static final long serialVersionUID = 1L;
		private String im_uid;
		private String nickname;
		private String avatar;
		private String sex;
		private String profile;
		private String nickname_pinyin;
		/**
		 * The index character used to group friends: 'A' to 'Z', '#' for anything else, or '★'
		 * when set from the "kf" array.
		 */
		private char searchKey;

		public String getIm_uid() {
			return im_uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getProfile() {
			return profile;
		}
		
		public char getSearchKey() {
			return searchKey;
		}

		public void setSearchKey(char searchKey) {
			this.searchKey = searchKey;
		}

		public FriendItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				im_uid = itemJson.optString("im_uid");
				nickname = itemJson.optString("nickname");
				avatar = itemJson.optString("avatar");
				sex = itemJson.optString("sex");
				profile = itemJson.optString("profile");
				
				// Computed once per parse and reused by both the search key below and
				// getFilterKey.
				nickname_pinyin = PinyinUtils.getInstance().getPinyins(nickname, "");
				char key = '#';
				// '#' remains the key when the pinyin string is empty by StringUtil.isEmpty.
				if(!StringUtil.isEmpty(nickname_pinyin)){
					char first = nickname_pinyin.charAt(0);
					if(first>='A' && first<='Z'){
						//是大写字母，不需要做任何转换
					}else if(first>='a' && first<='z'){
						//是小写字母，转换成大写字母
						first = (char) (first - 32);
					}else{
						//不是字母
						first = '#';
					}
					key = first;
				}
				setSearchKey(key);
			}else{
				return null;
			}
			return this;
		}

		@Override
		public String getFilterKey() {
			// String.valueOf turns a null nickname into "null", and a null pinyin string is
			// appended as "null".
			return new StringBuilder(String.valueOf(nickname))
				.append(nickname_pinyin)
				.toString();
		}

	}
	
	public FriendListItem parserItem(JSONObject itemJson){
		if(itemJson != null){
			page  = itemJson.optString("page");
			totalNum  = itemJson.optString("totalNum");
			// Replaced on every call, so a second parse discards the friends from the first.
			friendList = new ArrayList<FriendListItem.FriendItem>();
			JSONArray data = itemJson.optJSONArray("kf");
			// page is compared as the exact string "1", so a value such as "01" skips the "kf"
			// block. setSearchKey runs after parserItem and overwrites the letter computed there.
			if(data != null && "1".equals(page)){
				int len = data.length();
				for (int i = 0; i < len; i++) {
					JSONObject jSONObj = data.optJSONObject(i);
					FriendItem item = new FriendItem().parserItem(jSONObj);
					if(item != null){
						item.setSearchKey('★');
						friendList.add(item);
					}
				}
			}
			data = itemJson.optJSONArray("list");
			if(data != null){
				int len = data.length();
				for (int i = 0; i < len; i++) {
					JSONObject jSONObj = data.optJSONObject(i);
					FriendItem item = new FriendItem().parserItem(jSONObj);
					// Null items, from elements that are not objects, are skipped here and in the
					// "kf" loop.
					if(item != null)
					friendList.add(item);
				}
			}
		}else{
			return null;
		}
		return this;
	}

}
