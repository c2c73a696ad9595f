/*
 * Maps the "data" object of a JSON response to a SellerItem once the base status handling is done,
 * and exposes it through getSellerItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.SellerItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class SellerParser extends BaseParser {
	private SellerItem sellerItem;

	public SellerItem getSellerItem() {
		return sellerItem;
	}

	public void setSellerItem(SellerItem sellerItem) {
		this.sellerItem = sellerItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setSellerItem(data);
		}
	}

	/**
	 * Null data, such as from a missing key, keeps the current seller item.
	 */
	private void setSellerItem(JSONObject data) {
		if (data != null) {
			sellerItem = new SellerItem().parserItem(data);
		}
	}

}
