/*
 * Turns the home-screen JSON object into one serializable model. parserItem reads each top-level
 * section and hands every element to the parserItem of a nested or sibling item class, collecting
 * the results into lists. Each parserItem fills the object it is called on and returns it, or
 * returns null when given null, so callers write new X().parserItem(json) and must expect null.
 * The block section is flattened: every row becomes an InfoItem carrying copies of its block's
 * settings, while partition records the block ids in order.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoHomeItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<FocusItem> focus;//焦点图
	private NoticeItem notice;//活动文本
	private List<BrandEntryItem> recommend;//推荐的品牌
	private List<SpreadItem> spread;//推荐推广位
	private List<InfoItem> info;//汽车资讯
	/**
	 * One id per entry of the block array, in array order; left untouched (null on a fresh object)
	 * when the JSON has no block array.
	 */
	private String[] partition;//汽车资讯分区id 
	
	public List<FocusItem> getFocus() {
		return focus;
	}
	public void setFocus(List<FocusItem> focus) {
		this.focus = focus;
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
	public List<SpreadItem> getSpread() {
		return spread;
	}
	public void setSpread(List<SpreadItem> spread) {
		this.spread = spread;
	}
	public List<InfoItem> getInfo() {
		return info;
	}
	public void setInfo(List<InfoItem> info) {
		this.info = info;
	}
	public String[] getPartition() {
		return partition;
	}
	public void setPartition(String[] partition) {
		this.partition = partition;
	}
	/**
	 * Rebuilds focus, notice, recommend, spread and info from scratch on each call, so reusing one
	 * instance replaces data rather than appending. Missing arrays or objects yield empty lists,
	 * not null; notice is the one field that can end up null.
	 */
	public AutoHomeItem parserItem(JSONObject itemJson){
		if (itemJson != null) {
			JSONArray jsonArray = itemJson.optJSONArray("focus");
			focus = new ArrayList<FocusItem>();
			JSONObject jsonObj;
			// A missing focus array counts as length 0, which gives an empty list instead of an
			// exception.
			int len = jsonArray == null ? 0 : jsonArray.length();
			for(int i=0;i<len;i++){
				 jsonObj = jsonArray.optJSONObject(i);
				 FocusItem focusItem = new FocusItem().parserItem(jsonObj);
				 focus.add(focusItem);
			}
			// NoticeItem.parserItem returns null when the notice key is absent or not an object,
			// and that null is stored as it is.
			NoticeItem notice = new NoticeItem();
			notice = notice.parserItem(itemJson.optJSONObject("notice"));
			this.notice = notice;
			// The recommended brands arrive as an object keyed by arbitrary names rather than as
			// an array. Only the values are kept, in whatever order the key iterator yields, and
			// the keys themselves are dropped.
			jsonObj = itemJson.optJSONObject("maiche");
			recommend = new ArrayList<BrandEntryItem>();
			if(jsonObj != null){
				Iterator<String> keys = jsonObj.keys();
				String key;
				while(keys.hasNext()){
					key = keys.next();
					BrandEntryItem brandEntryItem = new BrandEntryItem();
					brandEntryItem = brandEntryItem.parserItem(jsonObj.optJSONObject(key));
					recommend.add(brandEntryItem);
				}
			}
			jsonArray = itemJson.optJSONArray("product");
			spread = new ArrayList<AutoHomeItem.SpreadItem>();
			if(jsonArray!=null)
			{
				len = jsonArray.length();
				for(int i = 0 ; i<len;i++){
					// optJSONObject gives null for a non-object element, which
					// SpreadItem.parserItem passes back as a null entry in spread.
					jsonObj = jsonArray.optJSONObject(i);
					SpreadItem spreadItem = new SpreadItem();
					spreadItem = spreadItem.parserItem(jsonObj);
					spread.add(spreadItem);
				}
			}
			// Any exception raised while walking the blocks is swallowed, for example one from a
			// block lacking a rows array. info then keeps the rows added before the failure, later
			// partition slots stay null, and the method still returns this.
			try{
			 jsonArray = itemJson.optJSONArray("block");
			info = new ArrayList<AutoHomeItem.InfoItem>();
				if(jsonArray != null)
				{
					JSONArray infoJSONArray;
					len = jsonArray.length();
					partition = new String[len];
					
					for(int i = 0;i<len;i++)
					{
						jsonObj = jsonArray.optJSONObject(i);
						partition[i] = jsonObj.optString("id");
						infoJSONArray = jsonObj.optJSONArray("rows");
						int length = infoJSONArray.length();
						for(int j =0;j<length;j++)
						{
							// Rows are flattened into one list. With blocks [{id:"a",
							// rows:[r1,r2]}, {id:"b", rows:[r3]}], partition becomes ["a","b"] and
							// info gets r1, r2, r3, whose id fields read a, a, b. Each row's own
							// fields come from InfoItem.parserItem, and the block fields are
							// copied on afterwards.
							InfoItem infoItem = new InfoItem();
							infoItem = infoItem.parserItem(infoJSONArray.getJSONObject(j));
							infoItem.setId(jsonObj.optString("id"));
							infoItem.setStyle_id(jsonObj.optString("style_id"));
							// The block's name goes into name, whereas the row's own name key was
							// already stored in title by InfoItem.parserItem.
							infoItem.setName(jsonObj.optString("name"));
							infoItem.setEn_name(jsonObj.optString("en_name"));
							infoItem.setIs_more(jsonObj.optString("is_more"));
							infoItem.setMore_name(jsonObj.optString("more_name"));
							infoItem.setMore_jump_type(jsonObj.optString("more_jump_type"));
							infoItem.setMore_link(jsonObj.optString("more_link"));
							infoItem.setStyle_name(jsonObj.optString("style_name"));
							info.add(infoItem);
						}
					}
				}
			}catch(Exception e){
				
			};
		}else{
			return null;
		}
		return this;
	}
	/**
	 * Title and link of the home notice, read from keys of the same names.
	 */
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
		public NoticeItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				this.title = itemJson.optString("title");
				this.url = itemJson.optString("url");
			}else{
				return null;
			}
			return this;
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
		 * Keys are renamed on the way in: name goes to title, pic goes to url, and link goes to
		 * spread_url.
		 */
		public SpreadItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				this.title = itemJson.optString("name");
				this.url = itemJson.optString("pic");
				this.spread_url = itemJson.optString("link");
			}else{
				return null;
			}
			return this;
		}
	}
	/**
	 * One row of a home-page block. The first nine fields are copies of the block's settings, set
	 * by the outer parser after this one runs. The remaining fields come from the row itself.
	 */
	public static class InfoItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private String id;
		private String style_id;
		private String name;
		private String en_name;
		private String is_more;
		private String more_name;
		private String more_jump_type;
		private String more_link;
		private String style_name;
		private String title;
		private String pic;
		private String is_hot;
		private String text;
		private String text2;
		private String text3;
		private String jump_type;
		private String postid;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getStyle_id() {
			return style_id;
		}
		public void setStyle_id(String style_id) {
			this.style_id = style_id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getEn_name() {
			return en_name;
		}
		public void setEn_name(String en_name) {
			this.en_name = en_name;
		}
		public String getIs_more() {
			return is_more;
		}
		public void setIs_more(String is_more) {
			this.is_more = is_more;
		}
		public String getMore_name() {
			return more_name;
		}
		public void setMore_name(String more_name) {
			this.more_name = more_name;
		}
		public String getMore_jump_type() {
			return more_jump_type;
		}
		public void setMore_jump_type(String more_jump_type) {
			this.more_jump_type = more_jump_type;
		}
		public String getMore_link() {
			return more_link;
		}
		public void setMore_link(String more_link) {
			this.more_link = more_link;
		}
		public String getStyle_name() {
			return style_name;
		}
		public void setStyle_name(String style_name) {
			this.style_name = style_name;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getIs_hot() {
			return is_hot;
		}
		public void setIs_hot(String is_hot) {
			this.is_hot = is_hot;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getText2() {
			return text2;
		}
		public void setText2(String text2) {
			this.text2 = text2;
		}
		public String getText3() {
			return text3;
		}
		public void setText3(String text3) {
			this.text3 = text3;
		}
		public String getJump_type() {
			return jump_type;
		}
		public void setJump_type(String jump_type) {
			this.jump_type = jump_type;
		}
		public String getPostid() {
			return postid;
		}
		public void setPostid(String postid) {
			this.postid = postid;
		}
		/**
		 * Fills only the row fields. The JSON key text1 maps to text, and missing keys become
		 * empty strings through optString.
		 */
		public InfoItem parserItem(JSONObject jsonObj){
			if (jsonObj != null) {
				title = jsonObj.optString("name");
				 pic = jsonObj.optString("pic");
				 is_hot= jsonObj.optString("is_hot");
				 text= jsonObj.optString("text1");
				 text2= jsonObj.optString("text2");
				 text3= jsonObj.optString("text3");
				 jump_type=jsonObj.optString("jump_type");
				 postid= jsonObj.optString("postid");
			} else {
				return null;
			}
			return this;
		}
	}
}
