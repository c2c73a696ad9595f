/*
 * Turns the home-screen JSON object into a serializable tree of lists and nested items. The outer
 * parserItem reads each section by key and passes single objects to the nested classes' own
 * parserItem methods, which copy string fields and return themselves. Every parserItem here
 * follows the same contract. It fills this instance from the JSON and returns it, or it returns
 * null and leaves the fields untouched when the JSON is null. Callers therefore write new
 * HomeItem().parserItem(json) and must check the result for null.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the parsed home sections. parserItem never sets user or cars, so they carry only what
 * their setters store.
 */
public class HomeItem implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<FocusItem> focus;
	private String user;
	private String cars;
	private NoticeItem notice;
	private List<BrandEntryItem> recommend;
	private List<BrandEntryItem> buyRecommend;
	private List<SpreadItem> spread;
	private List<ActivityItem> activity;
	public List<FocusItem> getFocus() {
		return focus;
	}
	public void setFocus(List<FocusItem> focus) {
		this.focus = focus;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getCars() {
		return cars;
	}
	public void setCars(String cars) {
		this.cars = cars;
	}
	public NoticeItem getNotice() {
		return notice;
	}
	public void setNotice(NoticeItem notice) {
		this.notice = notice;
	}
	public List<BrandEntryItem> getRecommend() {
		return recommend;
	}
	public void setRecommend(List<BrandEntryItem> recommend) {
		this.recommend = recommend;
	}
	
	public List<BrandEntryItem> getBuyRecommend() {
		return buyRecommend;
	}
	public void setBuyRecommend(List<BrandEntryItem> buyRecommend) {
		this.buyRecommend = buyRecommend;
	}
	public List<SpreadItem> getSpread() {
		return spread;
	}
	public void setSpread(List<SpreadItem> spread) {
		this.spread = spread;
	}
	public List<ActivityItem> getActivity() {
		return activity;
	}
	public void setActivity(List<ActivityItem> activity) {
		this.activity = activity;
	}
	
	/**
	 * Builds every list field from scratch, so after a non-null parse focus, buyRecommend,
	 * recommend, spread and activity are never null; each is empty when its key is missing. notice
	 * can still end up null when the notice object is absent, because NoticeItem.parserItem
	 * returns null for null input.
	 */
	public HomeItem parserItem(JSONObject itemJson){
		HomeItem item = this;
		if(itemJson != null){
			JSONArray jsonArr = itemJson.optJSONArray("focus");
			
			// Entries that are not JSON objects are skipped, so focus can be shorter than the
			// array. For example, [{...}, 5, {...}] yields two items.
			this.focus = new ArrayList<FocusItem>();
			if(jsonArr != null){
				int len = jsonArr.length();
				for(int i=0; i<len; i++){
					JSONObject obj = jsonArr.optJSONObject(i);
					if(obj == null){
						continue;
					}
					FocusItem fItem = new FocusItem();
					
					// Every focus entry gets click type "1". The JSON url goes into data and pic
					// goes into img, and other keys are ignored.
					fItem.setClick_type("1");
					fItem.setData(obj.optString("url"));
					fItem.setImg(obj.optString("pic"));
					
					this.focus.add(fItem);
				}
			}
			
			JSONObject notice_json = itemJson.optJSONObject("notice");
			this.notice = new NoticeItem().parserItem(notice_json);
			
			JSONObject maiche_json = itemJson.optJSONObject("maiche");
			this.buyRecommend = new ArrayList<BrandEntryItem>();
			if(maiche_json != null){
				// Only the values of the maiche object are kept and their keys are discarded; list
				// order follows the key iteration of the JSONObject. A key whose value is not an
				// object passes null to BrandEntryItem.parserItem, and whatever that returns is
				// added.
				Iterator<String> it = maiche_json.keys();
				while(it.hasNext()){
					String key = it.next();
					BrandEntryItem bJson = new BrandEntryItem().parserItem(maiche_json.optJSONObject(key));
					this.buyRecommend.add(bJson);
				}
			}
			
			// Same key-discarding walk as for maiche, here filling recommend from the shijia
			// object.
			JSONObject shijia_json = itemJson.optJSONObject("shijia");
			this.recommend = new ArrayList<BrandEntryItem>();
			if(shijia_json != null){
				Iterator<String> it = shijia_json.keys();
				while(it.hasNext()){
					String key = it.next();
					BrandEntryItem bJson = new BrandEntryItem().parserItem(shijia_json.optJSONObject(key));
					this.recommend.add(bJson);
				}
			}
			
			
			JSONArray spread_json = itemJson.optJSONArray("spread");
			this.spread = new ArrayList<HomeItem.SpreadItem>();
			if(spread_json != null){
				int size = spread_json.length();
				// Unlike focus, no entry is skipped, so the list size equals the array length. An
				// entry that is not an object yields null from optJSONObject, which
				// SpreadItem.parserItem turns into a null element.
				for(int i=0; i<size; i++){
					JSONObject obj = spread_json.optJSONObject(i);
					SpreadItem bJson = new SpreadItem().parserItem(obj);
					this.spread.add(bJson);
				}
			}
			
			// The activity list is read from the tuangou key and follows the same
			// one-element-per-entry rule as spread.
			JSONArray activity_json = itemJson.optJSONArray("tuangou");
			this.activity = new ArrayList<HomeItem.ActivityItem>();
			if(activity_json != null){
				int size = activity_json.length();
				for(int i=0; i<size; i++){
					JSONObject obj = activity_json.optJSONObject(i);
					ActivityItem actItem = new ActivityItem().parserItem(obj);
					this.activity.add(actItem);
				}
			}
		}else{
			// Null input leaves all fields as they were and signals failure by returning null
			// instead of this.
			item = null;
		}
		
		return item;
	}
	
	public static class NoticeItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String title;
		private String url;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
		/**
		 * Copies title and url with optString, so missing keys become empty strings. Only a null
		 * object gives a null result.
		 */
		public NoticeItem parserItem(JSONObject itemJson){
			NoticeItem item = this;
			if(itemJson != null){
				this.title = itemJson.optString("title");
				this.url = itemJson.optString("url");
			}else{
				item = null;
			}
			
			return item;
		}
	}
	
	
	public static class SpreadItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String title;
		private String url;
		private String spread_url;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getSpread_url() {
			return spread_url;
		}
		public void setSpread_url(String spread_url) {
			this.spread_url = spread_url;
		}
		
		/**
		 * Reads three string fields with optString, so absent keys read as empty strings, not
		 * null.
		 */
		public SpreadItem parserItem(JSONObject itemJson){
			SpreadItem item = this;
			if(itemJson != null){
				this.title = itemJson.optString("title");
				this.url = itemJson.optString("url");
				this.spread_url = itemJson.optString("spread_url");
			}else{
				item = null;
			}
			
			return item;
		}
	}
	
	public static class ActivityItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String activity_id;
		private String group_id;
		private String apply_end_time;
		private String apply_end_time_text;
		private String tuan_time;
		private String pic;
		private String address;
		private String apply_url;
		private String apply_num;
		private String isNeedLogin;
		private String isJoin;
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getActivity_id() {
			return activity_id;
		}
		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}
		public String getGroup_id() {
			return group_id;
		}
		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}
		public String getApply_end_time() {
			return apply_end_time;
		}
		public void setApply_end_time(String apply_end_time) {
			this.apply_end_time = apply_end_time;
		}
		public String getApply_end_time_text() {
			return apply_end_time_text;
		}
		public void setApply_end_time_text(String apply_end_time_text) {
			this.apply_end_time_text = apply_end_time_text;
		}
		public String getTuan_time() {
			return tuan_time;
		}
		public void setTuan_time(String tuan_time) {
			this.tuan_time = tuan_time;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getApply_url() {
			return apply_url;
		}
		public void setApply_url(String apply_url) {
			this.apply_url = apply_url;
		}
		public String getApply_num() {
			return apply_num;
		}
		public void setApply_num(String apply_num) {
			this.apply_num = apply_num;
		}
		
		public String getIsNeedLogin() {
			return isNeedLogin;
		}
		public void setIsNeedLogin(String isNeedLogin) {
			this.isNeedLogin = isNeedLogin;
		}
		
		
		public String getIsJoin() {
			return isJoin;
		}
		public void setIsJoin(String isJoin) {
			this.isJoin = isJoin;
		}
		/**
		 * Copies eleven strings from keys of the same name. optString converts non-string values
		 * to text, so a JSON boolean true in isNeedLogin or isJoin arrives as "true".
		 */
		public ActivityItem parserItem(JSONObject itemJson){
			ActivityItem item = this;
			if(itemJson != null){
				this.pic = itemJson.optString("pic");
				this.activity_id = itemJson.optString("activity_id");
				this.group_id = itemJson.optString("group_id");
				this.apply_end_time = itemJson.optString("apply_end_time");
				this.apply_end_time_text = itemJson.optString("apply_end_time_text");
				this.tuan_time = itemJson.optString("tuan_time");
				this.address = itemJson.optString("address");
				this.apply_url = itemJson.optString("apply_url");
				this.apply_num = itemJson.optString("apply_num");
				this.isNeedLogin = itemJson.optString("isNeedLogin");
				this.isJoin = itemJson.optString("isJoin");
			}else{
				item = null;
			}
			
			return item;
		}
	}
	
}
