/*
 * Holds the figures of a new-car loan quote as strings read from same-named JSON keys. These cover
 * the first payment, maximum loan, cost, tax, their four ratios, minimum price, monthly payment,
 * total and price. There are only getters, so a parserItem call is the only thing that fills an
 * instance. Its result must be checked for null, because null JSON returns null.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class LoanNewCarItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String first_pay_price;
	private String max_loan;
	private String cost;
	private String tax_pay;
	private String first_pay_price_ratio;
	private String max_loan_ratio;
	private String cost_ratio;
	private String tax_pay_ratio;
	private String min_price;
	private String month_pay;
	private String total_price;
	private String price;
	public String getFirst_pay_price() {
		return first_pay_price;
	}
	public String getMax_loan() {
		return max_loan;
	}
	public String getCost() {
		return cost;
	}
	public String getTax_pay() {
		return tax_pay;
	}
	public String getFirst_pay_price_ratio() {
		return first_pay_price_ratio;
	}
	public String getMax_loan_ratio() {
		return max_loan_ratio;
	}
	public String getCost_ratio() {
		return cost_ratio;
	}
	public String getTax_pay_ratio() {
		return tax_pay_ratio;
	}
	public String getMin_price() {
		return min_price;
	}
	public String getMonth_pay() {
		return month_pay;
	}
	public String getTotal_price() {
		return total_price;
	}
	public String getPrice() {
		return price;
	}
	
	/**
	 * Each value goes through optString with no numeric check or arithmetic. The ratios are
	 * therefore not derived from the amounts here; they are whatever the JSON sends, so a
	 * first_pay_price_ratio of 30 stays "30". A missing key gives an empty string, while a null
	 * object leaves every field as it was.
	 */
	public LoanNewCarItem parserItem(JSONObject itemJson){
		LoanNewCarItem item = this;
		if(itemJson != null){
			this.first_pay_price = itemJson.optString("first_pay_price");
			this.max_loan = itemJson.optString("max_loan");
			this.cost = itemJson.optString("cost");
			this.tax_pay = itemJson.optString("tax_pay");
			this.first_pay_price_ratio = itemJson.optString("first_pay_price_ratio");
			this.max_loan_ratio = itemJson.optString("max_loan_ratio");
			this.cost_ratio = itemJson.optString("cost_ratio");
			this.tax_pay_ratio = itemJson.optString("tax_pay_ratio");
			this.min_price = itemJson.optString("min_price");
			this.month_pay = itemJson.optString("month_pay");
			this.total_price = itemJson.optString("total_price");
			this.price = itemJson.optString("price");
		}else{
			item = null;
		}
		
		return item;
	}
	
	
}
