/*
 * Turns a JSON array of objects into a list of DataItem entries, and returns null for a null
 * array.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanBrandListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<DataItem> loanBrandList;

	public List<DataItem> getLoanBrandList() {
		return loanBrandList;
	}
	
	public LoanBrandListItem parserItem(JSONArray itemJson){
		LoanBrandListItem item = this;
		if(itemJson != null){
			loanBrandList = new ArrayList<DataItem>();
			
			int len = itemJson.length();
			
			for(int i=0; i<len; i++){
				JSONObject json = itemJson.optJSONObject(i);
				
				// A slot that is not an object reaches DataItem.parserItem as null. Any null
				// result is dropped, so the list can be shorter than the array.
				DataItem dItem = new DataItem().parserItem(json);
				if(dItem != null){
					this.loanBrandList.add(dItem);
				}
				
			}
		}else{
			item = null;
		}
		
		return item;
	}
}
