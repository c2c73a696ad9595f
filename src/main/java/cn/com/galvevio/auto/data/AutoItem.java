/*
 * Builds the car detail model from a JSON object with car_info, comment and guess sections.
 * parserItem lets the base class read car_info first and then fills its own fields from the same
 * object. It also builds the nested price, comment, reputation and guess lists; a missing section
 * leaves an empty list rather than null. Only a null input or a missing car_info makes it return
 * null, and in that case no field is touched.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoItem extends AutoBaseItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String brand_name;
	/**
	 * Gallery images, built from one comma-separated string, each wrapped in a FocusItem with only
	 * its image set.
	 */
	private List<FocusItem> img;
	private String start_price;
	private String cost_price;
	private String recommend_score;
	private String recommendStr;
	private String total_score;
	private String guide_price;
	private String safe_score;
	private String performance_score;
	private String oil_score;
	private String space_score;
	private String introduce;
	private String than_car_url;
	private String agreement_url;
	private List<PriceItem> price;
	private String cnt;
	private List<CommentItem> comment;
	private List<ReputationItem> reputation;
	private List<GuessItem> guess;
	public String getBrand_name() {
		return brand_name;
	}
	public List<FocusItem> getImg() {
		return img;
	}
	public String getStart_price() {
		return start_price;
	}
	public String getCost_price() {
		return cost_price;
	}
	public String getRecommend_score() {
		return recommend_score;
	}
	public String getRecommendStr() {
		return recommendStr;
	}
	public String getTotal_score() {
		return total_score;
	}
	public String getGuide_price() {
		return guide_price;
	}
	public String getSafe_score() {
		return safe_score;
	}
	public String getPerformance_score() {
		return performance_score;
	}
	public String getOil_score() {
		return oil_score;
	}
	public String getSpace_score() {
		return space_score;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getThan_car_url() {
		return than_car_url;
	}
	public String getAgreement_url() {
		return agreement_url;
	}
	public List<PriceItem> getPrice() {
		return price;
	}
	public String getCnt() {
		return cnt;
	}
	public List<CommentItem> getComment() {
		return comment;
	}
	public List<ReputationItem> getReputation() {
		return reputation;
	}
	public List<GuessItem> getGuess() {
		return guess;
	}
	/**
	 * Every list is reallocated on each call, so a second call on the same instance replaces
	 * earlier data.
	 */
	@Override
	public AutoItem parserItem(JSONObject itemJson){
		if (itemJson != null) {
			JSONObject car_info = itemJson.optJSONObject("car_info");
			if (car_info == null) {
				return null;
			}
			// Base-class fields are read from the car_info object, not the outer one.
			super.parserItem(car_info);
			brand_name = car_info.optString("brand_name");
			String imgStr = car_info.optString("img");
			img= new ArrayList<FocusItem>();
			// An empty or absent img key gives an empty list. Otherwise "a.jpg,b.jpg" yields two
			// FocusItems, and because String.split drops trailing empty strings, "a.jpg," yields
			// just one.
			if(imgStr != null && !"".equals(imgStr)){
				String[] imgArr = imgStr.split(",");
				for(int i=0;i<imgArr.length;i++){
					FocusItem focusItem = new FocusItem();
					focusItem.setImg(imgArr[i]);
					img.add(focusItem);
				}
			}
			// Scores and prices are kept as the raw strings from JSON; optString yields an empty
			// string for any absent key.
			start_price = car_info.optString("start_price");
			cost_price = car_info.optString("cost_price");
			recommend_score = car_info.optString("recommend_score");
			recommendStr = car_info.optString("recommendStr");
			total_score = car_info.optString("total_score");
			guide_price = car_info.optString("guide_price");
			safe_score = car_info.optString("safe_score");
			performance_score = car_info.optString("performance_score");
			oil_score = car_info.optString("oil_score");
			space_score = car_info.optString("space_score");
			introduce = car_info.optString("introduce");
			than_car_url = car_info.optString("than_car_url");
			agreement_url = car_info.optString("agreement_url");
			// Prices come as an object keyed by arbitrary names. Each value that is a JSON object
			// becomes a PriceItem, and non-object values are skipped by the null check, unlike in
			// the other lists here.
			JSONObject priceJson = car_info.optJSONObject("price");
			price = new ArrayList<AutoItem.PriceItem>();
			if(priceJson!=null){
				Iterator<String> keys = priceJson.keys();
				String key;
				while(keys.hasNext()){
					key = keys.next();
					PriceItem priceItem = new PriceItem();
					priceItem = priceItem.parserItem(priceJson.optJSONObject(key));
					if(priceItem != null){
						price.add(priceItem);
					}
				}
			}
			// A missing comment object is replaced by an empty one, so cnt becomes an empty string
			// and both comment and reputation end up empty instead of failing.
			JSONObject comment_info = itemJson.optJSONObject("comment");
			if (comment_info == null) {
				comment_info = new JSONObject();
			}
			cnt = comment_info.optString("cnt");
			JSONArray commentArr = comment_info.optJSONArray("list");
			comment = new ArrayList<CommentItem>();
			// A missing list array is treated as length 0.
			int len = commentArr == null ? 0 : commentArr.length();
			JSONObject commentJson;
			for(int i=0;i<len;i++){
				commentJson = commentArr.optJSONObject(i);
				CommentItem cmt = new CommentItem();
				cmt = cmt.parserItem(commentJson);
				comment.add(cmt);
			}
			// The reputation keywords sit under koubei inside the same comment object, and
			// commentArr and len are reused for them.
			commentArr = comment_info.optJSONArray("koubei");
			reputation = new ArrayList<AutoItem.ReputationItem>();
			len = commentArr == null ? 0 : commentArr.length();
			for(int i=0;i<len;i++){
				commentJson = commentArr.optJSONObject(i);
				ReputationItem reputationItem = new ReputationItem();
				reputationItem = reputationItem.parserItem(commentJson);
				reputation.add(reputationItem);
			}
			// GuessItem has no parser of its own. Its private fields are set directly here, which
			// Java permits within nested classes, and the image URL is wrapped in a FocusItem to
			// match the type of the img gallery.
			JSONArray guessArr = itemJson.optJSONArray("guess");
			guess = new ArrayList<AutoItem.GuessItem>();
			len = guessArr == null ? 0 : guessArr.length();
			for(int i=0;i<len;i++){
				JSONObject guessJson = guessArr.optJSONObject(i);
				GuessItem gus = new GuessItem();
				gus.car_id = guessJson.optString("car_id");
				gus.car_name= guessJson.optString("car_name");
				gus.price= guessJson.optString("price");
				FocusItem focusItem = new FocusItem();
				focusItem.setImg(guessJson.optString("img"));
				gus.img= focusItem;
				gus.type= guessJson.optString("type");
				guess.add(gus);
			}
		}
		else{
			return null;
		}
		return this;
	}
	/**
	 * One price entry for a car. Equality and hashing use suite_type alone, so two entries with
	 * the same suite_type but different cities or prices count as equal in sets, in maps and for
	 * List.contains.
	 */
	public static class PriceItem implements Serializable{
		private String car_id;
		private String province;
		private String city;
		private String suite_type;
		private String cost;
		private String price;
		private String app_price;
		private String app_stage_price;
		private String type_name;
		private String seconds;
		private List<StagePriceItem> stage_price;
		public String getSuite_type() {
			return suite_type;
		}
		public String getCost() {
			return cost;
		}
		public String getPrice() {
			return price;
		}
		public String getType_name() {
			return type_name;
		}
		public PriceItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				car_id = itemJson.optString("car_id");
				province = itemJson.optString("province");
				city = itemJson.optString("city");
				suite_type = itemJson.optString("suite_type");
				cost = itemJson.optString("cost");
				price = itemJson.optString("price");
				app_price = itemJson.optString("app_price");
				app_stage_price = itemJson.optString("app_stage_price");
				type_name = itemJson.optString("type_name");
				seconds = itemJson.optString("seconds");
				// stage_price is always a fresh list; a non-object element becomes a null entry
				// through StagePriceItem.parserItem.
				JSONArray data = itemJson.optJSONArray("stage_price");
				stage_price = new ArrayList<AutoItem.PriceItem.StagePriceItem>();
				if(data != null){
					for(int i = 0 ; i < data.length() ; i++){
						JSONObject jsonObj = data.optJSONObject(i);
						StagePriceItem item = new StagePriceItem();
						item = item.parserItem(jsonObj);
						stage_price.add(item);
					}
				}
			}else{
				return null;
			}
			return this;
		}
		
		/**
		 * One instalment option, holding an order count and a price, both read as strings.
		 */
		static class StagePriceItem implements Serializable{
			private String stage_order_cnt;
			private String stage_order_price;
			
			public String getStage_order_cnt() {
				return stage_order_cnt;
			}

			public void setStage_order_cnt(String stage_order_cnt) {
				this.stage_order_cnt = stage_order_cnt;
			}

			public String getStage_order_price() {
				return stage_order_price;
			}

			public void setStage_order_price(String stage_order_price) {
				this.stage_order_price = stage_order_price;
			}

			public StagePriceItem parserItem(JSONObject itemJson){
				if(itemJson != null){
					stage_order_cnt = itemJson.optString("stage_order_cnt");
					stage_order_price = itemJson.optString("stage_order_price");
				}else{
					return null;
				}
				return this;
			}
		}

		/**
		 * Derived from suite_type only, which keeps it consistent with equals; for a null
		 * suite_type the result is 31 * 1 + 0 = 31.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((suite_type == null) ? 0 : suite_type.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PriceItem other = (PriceItem) obj;
			if (suite_type == null) {
				if (other.suite_type != null)
					return false;
			} else if (!suite_type.equals(other.suite_type))
				return false;
			return true;
		}
		
	}
	public static class ReputationItem implements Serializable{
		private String id;
		private String keyword;
		private String percent;
		private String votes;
		public String getKeyword() {
			return keyword;
		}
		public String getPercent() {
			return percent;
		}
		/**
		 * Reads id, keyword, percent and votes as strings; only keyword and percent have getters.
		 */
		public ReputationItem parserItem(JSONObject itemJson){
			if(itemJson != null){
				id = itemJson.optString("id");
				keyword = itemJson.optString("keyword");
				percent = itemJson.optString("percent");
				votes = itemJson.optString("votes");
			}else{
				return null;
			}
			return this;
		}
	}
	/**
	 * Has no setters or parser; its fields are assigned directly by AutoItem.parserItem.
	 */
	public static class GuessItem implements Serializable{
		private String car_id;
		private String car_name;
		private String price;
		private FocusItem img;
		private String type;
		public String getCar_id() {
			return car_id;
		}
		public String getCar_name() {
			return car_name;
		}
		public String getPrice() {
			return price;
		}
		public FocusItem getImg() {
			return img;
		}
		public String getType() {
			return type;
		}
	}
}
