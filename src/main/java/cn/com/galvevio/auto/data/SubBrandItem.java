/*
 * Parses a JSON array of brands into a list of BrandsItem, each holding a brand's id, name,
 * thumbnail, count and price range. The outer parserItem walks the array and hands each element to
 * BrandsItem.parserItem, which reads the string fields.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubBrandItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<BrandsItem> brandList;

	public List<BrandsItem> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<BrandsItem> brandList) {
		this.brandList = brandList;
	}
	
	public SubBrandItem parserItem(JSONArray itemJson) {
		// brandList is reset to an empty list before the null check. A null array therefore
		// returns null and also clears any earlier brands.
		brandList = new ArrayList<SubBrandItem.BrandsItem>();
        if (itemJson != null) {
        	int len = itemJson.length();
        	for(int i=0; i<len; i++) {
        		// A non-object element yields null here, and BrandsItem.parserItem turns that into
        		// a null list entry.
        		JSONObject jSONObj = itemJson.optJSONObject(i);
        		BrandsItem brandItem = new BrandsItem().parserItem(jSONObj);
        		brandList.add(brandItem);
        	}
        } else {
            return null;
        }
        return this;
    }
	
	public static class BrandsItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String brand_id;
	    private String brand_name;
	    private String thumb;
	    private String num;
	    private String price;//价格范围
	    
		public String getBrand_id() {
			return brand_id;
		}
		public String getBrand_name() {
			return brand_name;
		}
		public String getThumb() {
			return thumb;
		}
		public String getNum() {
			return num;
		}
		public String getPrice() {
			return price;
		}
		
		/**
		 * Returns null for a null object and this otherwise, with missing keys read as "".
		 */
		public BrandsItem parserItem(JSONObject itemJson) {
	        if (itemJson != null) {
	        	brand_id = itemJson.optString("brand_id");
	        	brand_name = itemJson.optString("brand_name");
	        	thumb = itemJson.optString("thumb");
	        	num = itemJson.optString("num");
	        	price = itemJson.optString("price");
	        } else {
	            return null;
	        }

	        return this;
	    }
	}
}
