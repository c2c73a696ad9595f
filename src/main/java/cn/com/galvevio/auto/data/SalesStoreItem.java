/*
 * Turns one sales-store JSON response into a serializable record of a seller's contact details,
 * score and tags, plus related cars, sold brands and comments. parserItem reads the seller fields
 * and tags from the nested salesInfo object, and reads cars, brands and comments from the
 * top-level object. Every list is rebuilt on each call, so a reused instance never keeps old
 * entries. The nested BrandItem parses one brand object and serves both the brands object and each
 * saleBrands element. The outer class has only getters, so its state is set solely by parserItem.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.com.galvevio.auto.data.AutoCommentListItem.CommentItem;

public class SalesStoreItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String seller_id;
    private String name;
    private String mobile;
    private String biz_id;
    private String biz_name;
    private String biz_address;
    private String biz_type;
    private String biz_type_name;
    private String tel;
    private String im_uid;
    private String sms;
    private String score;
    private String star;
    private BrandItem brand;
    
    private List<FocusItem> focusList;
    private List<GuessItem> guessList;
    private List<BrandItem> brandList;
    private List<ReputationItem> reputationList;
    private List<CommentItem> commentList;
    private String commentShowMore;
    
    /**
     * Reads a brand's fields from the keys big_brand_id, big_brand_name and logo, and returns the
     * same instance so the call can follow new BrandItem().
     */
    public static class BrandItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String big_brand_id;
	    private String big_brand_name;
	    private String logo;
	    
		public String getBig_brand_id() {
			return big_brand_id;
		}
		public void setBig_brand_id(String big_brand_id) {
			this.big_brand_id = big_brand_id;
		}
		
		public String getBig_brand_name() {
			return big_brand_name;
		}
		public void setBig_brand_name(String big_brand_name) {
			this.big_brand_name = big_brand_name;
		}
		
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		/**
		 * Returns null for a null object, so a caller that adds the result to a list stores a null
		 * entry. Missing keys become "" because optString defaults to an empty string.
		 */
		public BrandItem parserItem(JSONObject itemJson) {
	        if (itemJson != null) {
	            big_brand_id = itemJson.optString("big_brand_id");
	            big_brand_name = itemJson.optString("big_brand_name");
	            logo = itemJson.optString("logo");
	        } else {
	            return null;
	        }

	        return this;
	    }
	}
	
	public String getSeller_id() {
		return seller_id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getBiz_name() {
		return biz_name;
	}

	public String getBiz_address() {
		return biz_address;
	}

	public String getBiz_type() {
		return biz_type;
	}

	public String getBiz_type_name() {
		return biz_type_name;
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

	public String getCommentShowMore() {
		return commentShowMore;
	}

	public List<FocusItem> getFocusList() {
		return focusList;
	}

	public List<GuessItem> getGuessList() {
		return guessList;
	}

	public List<BrandItem> getBrandList() {
		return brandList;
	}

	public List<ReputationItem> getReputationList() {
		return reputationList;
	}

	public List<CommentItem> getCommentList() {
		return commentList;
	}

	/**
	 * Returns null and assigns nothing when itemJson is null. Otherwise it overwrites every field
	 * from the response and returns this.
	 */
	public SalesStoreItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
        	// Seller details, the avatar and the tags all come from this nested object, while
        	// cars, brands and comments come from itemJson itself.
        	JSONObject salesInfo = itemJson.optJSONObject("salesInfo");
        	
        	//Focus
        	focusList = new ArrayList<FocusItem>();
		    // The seller's avatar becomes the only focus image, so after a successful parse
		    // focusList holds exactly one entry.
		    FocusItem focusItem = new FocusItem();
		    focusItem.setImg(salesInfo.optString("avatar"));
            focusList.add(focusItem);
        	
        	//basic info
            seller_id = salesInfo.optString("seller_id");
            // Every scalar is kept as a string: a missing key yields "" rather than null, and a
            // numeric score of 4.5 is stored as "4.5".
            name = salesInfo.optString("name");
            mobile = salesInfo.optString("mobile");
            biz_id = salesInfo.optString("biz_id");
            biz_name = salesInfo.optString("biz_name");
            biz_address = salesInfo.optString("biz_address");
            biz_type = salesInfo.optString("biz_type");
            biz_type_name = salesInfo.optString("biz_type_name");
            tel = salesInfo.optString("tel");
            im_uid = salesInfo.optString("im_uid");
            sms = salesInfo.optString("sms");
            score = salesInfo.optString("score");
            star = salesInfo.optString("star");
            
            //reputation list
            JSONArray reputationArray = salesInfo.optJSONArray("tags");
            // tags is an array of plain strings, and each string becomes one ReputationItem
            // keyword. If tags is absent, the list is empty rather than null.
            reputationList = new ArrayList<ReputationItem>();
            if (reputationArray != null) {
            	int len = reputationArray.length();
            	for (int i=0; i<len; i++) {
            		ReputationItem reputationItem = new ReputationItem();
            		reputationItem.setKeyword(reputationArray.optString(i));
            		reputationList.add(reputationItem);
            	}
            }
            
            //guess list
            JSONObject childJson = null;
            // A non-object element comes back null from optJSONObject and is still passed to
            // GuessItem.parserItem, whose result is added as is.
            JSONArray guessArray = itemJson.optJSONArray("relationCars");
            guessList = new ArrayList<GuessItem>();
            if (guessArray != null) {
            	int len = guessArray.length();
            	for (int i=0; i<len; i++) {
            		childJson = guessArray.optJSONObject(i);
            		GuessItem guessItem = new GuessItem().parserItem(childJson);
            		guessList.add(guessItem);
            	}
            }
            
            //big brand
            brand = new BrandItem().parserItem(itemJson.optJSONObject("brands"));
            
            //brand list
            JSONArray brandArray = itemJson.optJSONArray("saleBrands");
            // saleBrands elements go through the same BrandItem parser as the single brands
            // object. A non-object element therefore becomes a null entry in brandList.
            brandList = new ArrayList<SalesStoreItem.BrandItem>();
            if (brandArray != null) {
            	int len = brandArray.length();
            	for (int i=0; i<len; i++) {
            		childJson = brandArray.optJSONObject(i);
            		BrandItem brandItem = new BrandItem().parserItem(childJson);
            		brandList.add(brandItem);
            	}
            }
            
            //comment
            commentShowMore = itemJson.optString("commentShowMore");
            // Each comment element is passed to CommentItem.parserItem from AutoCommentListItem.
            // An absent comment array leaves commentList empty.
            JSONArray commentArray = itemJson.optJSONArray("comment");
            commentList = new ArrayList<CommentItem>();
            if (commentArray != null) {
            	int len = commentArray.length();
            	for (int i=0; i<len; i++) {
            		childJson = commentArray.optJSONObject(i);
            		CommentItem commentItem = new CommentItem().parserItem(childJson);
            		commentList.add(commentItem);
            	}
            }
        } else {
            return null;
        }

        return this;
    }
}
