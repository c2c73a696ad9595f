/*
 * Parses a list of editor-recommended articles: a count string plus a "list" array. Each array
 * element is handed to EditorRecommendItem.parserItem, which copies five strings: title, summary,
 * publish time, image and link. The outer parserItem fills this instance and returns it, or
 * returns null for null input.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑推荐
 */
public class EditorRecommendListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<EditorRecommendItem> editorRecommendItemList;
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<EditorRecommendItem> getEditorRecommendItemList() {
		return editorRecommendItemList;
	}

	public void setEditorRecommendItemList(
			List<EditorRecommendItem> editorRecommendItemList) {
		this.editorRecommendItemList = editorRecommendItemList;
	}

	/**
	 * Static nested, so parserItem can create items with new EditorRecommendItem() without an
	 * outer instance.
	 */
	public static class EditorRecommendItem implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * 文章标题
		 */
		private String title;
		/**
		 * 文章概要
		 */
		private String short_summary;
		/**
		 * 时间
		 */
		private String pub_time;
		/**
		 * 图片地址
		 */
		private String thumb;
		/**
		 * 文章的链接地址
		 */
		private String url;

		public String getTitle() {
			return title;
		}

		public String getShort_summary() {
			return short_summary;
		}

		public String getPub_time() {
			return pub_time;
		}

		public String getThumb() {
			return thumb;
		}

		public String getUrl() {
			return url;
		}
		
		/**
		 * Absent keys become "" via optString. Null input returns null and leaves the fields
		 * unset.
		 */
		public EditorRecommendItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				title = itemJson.optString("title");
				short_summary = itemJson.optString("short_summary");
				pub_time = itemJson.optString("pub_time");
				thumb = itemJson.optString("thumb");
				url = itemJson.optString("url");
				
			}else{
				return null;
			}
			return this;
		}

	}
	
	public EditorRecommendListItem parserItem(JSONObject itemJson){
		if(itemJson != null){
			count = itemJson.optString("count");
			JSONArray array = itemJson.optJSONArray("list");
			// The list is created before the array check, so any non-null input yields a non-null
			// list, even when "list" is absent. That list is then empty.
			editorRecommendItemList = new ArrayList<EditorRecommendItem>();
			if(array != null){
				int len = array.length();
				for(int i = 0; i<len ;i++){
					// optJSONObject returns null for an element that is not an object. The nested
					// parserItem then returns null, and that null is added at the element's
					// position.
					JSONObject jSONObj = array.optJSONObject(i);
					EditorRecommendItem editorRecommendItem = new EditorRecommendItem().parserItem(jSONObj);
					editorRecommendItemList.add(editorRecommendItem);
				}
			}
		}else{
			return null;
		}
		return this;
	}
}
