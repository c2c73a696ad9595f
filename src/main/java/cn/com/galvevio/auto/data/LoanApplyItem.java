/*
 * Reads two loan-application strings, taking new_car from the JSON key new and mortgage from
 * mortgage. Null JSON gives a null result.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class LoanApplyItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String new_car;
	private String mortgage;
	public String getNew_car() {
		return new_car;
	}
	public String getMortgage() {
		return mortgage;
	}
	
	public LoanApplyItem parserItem(JSONObject itemJson){
		LoanApplyItem item = this;
		
		if(itemJson != null){
			this.new_car = itemJson.optString("new");
			this.mortgage = itemJson.optString("mortgage");
		}else{
			item = null;
		}
		
		return item;
	}
}
