/*
 * Fills a ProvinceListItem from the "data" object of a JSON response after the base status
 * handling runs; getProvinceListItem returns it.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.ProvinceListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class ProvinceListParser extends BaseParser {
	private ProvinceListItem provinceListItem;

	public ProvinceListItem getProvinceListItem() {
		return provinceListItem;
	}

	public void setProvinceListItem(ProvinceListItem provinceListItem) {
		this.provinceListItem = provinceListItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setProvinceListItem(data);
		}

	}

	/**
	 * optJSONObject gives null when "data" is absent or not an object, and then the item from any
	 * earlier parse is kept.
	 */
	private void setProvinceListItem(JSONObject data) {
		if (data != null) {
			provinceListItem = new ProvinceListItem().parserItem(data);
		}
	}

}
