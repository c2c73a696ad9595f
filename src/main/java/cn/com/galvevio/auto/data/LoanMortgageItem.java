/*
 * Holds a mortgage estimate as five strings, an estimated price, a price, a loan price and two
 * ratios, copied from same-named JSON keys. With no setters, parserItem is the only way these
 * fields get values.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class LoanMortgageItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String estimate_price;
	private String price;
	private String loan_price;
	private String price_ratio;
	private String loan_price_ratio;
	public String getEstimate_price() {
		return estimate_price;
	}
	public String getPrice() {
		return price;
	}
	public String getLoan_price() {
		return loan_price;
	}
	public String getPrice_ratio() {
		return price_ratio;
	}
	public String getLoan_price_ratio() {
		return loan_price_ratio;
	}
	
	/**
	 * No numbers are parsed and values stay text, so a JSON number such as 0.7 arrives as "0.7"
	 * and a missing key arrives as an empty string. Null JSON returns null and leaves the fields
	 * unchanged.
	 */
	public LoanMortgageItem parserItem(JSONObject itemJson){
		LoanMortgageItem item = this;
		if(itemJson != null){
			this.estimate_price = itemJson.optString("estimate_price");
			this.price = itemJson.optString("price");
			this.loan_price = itemJson.optString("loan_price");
			this.price_ratio = itemJson.optString("price_ratio");
			this.loan_price_ratio = itemJson.optString("loan_price_ratio");
			
		}else{
			item = null;
		}
		
		return item;
	}
}
