/*
 * Builds a list of PricePackageItem from the "data" array of a JSON response, after the base
 * status handling, with one item per object entry.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.PricePackageItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PricePackageParser extends BaseParser {
	private List<PricePackageItem> pricePackageList;

	public List<PricePackageItem> getPricePackage() {
		return pricePackageList;
	}

	public void setPricePackage(List<PricePackageItem> pricePackageList) {
		this.pricePackageList = pricePackageList;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONArray data = obj.optJSONArray("data");
			setPricePackageList(data);
		}
	}

	/**
	 * A missing or non-array "data" leaves the list unchanged, null at first, while an empty array
	 * gives an empty list. Entries that are not objects are skipped, so [{..}, 5, {..}] yields two
	 * items.
	 */
	private void setPricePackageList(JSONArray data) {
		PricePackageItem pricePackageItem;
		if (data != null) {
			pricePackageList = new ArrayList<PricePackageItem>();

			JSONObject jSONObj;
			for (int i = 0; i < data.length(); i++) {
				jSONObj = data.optJSONObject(i);
				if (jSONObj != null) {
					pricePackageItem = new PricePackageItem()
							.parserItem(jSONObj);
					pricePackageList.add(pricePackageItem);
				}
			}
		}
	}

}
