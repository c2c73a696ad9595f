/*
 * Turns the "data" object of a JSON response into a PreviewItem once the base status handling has
 * run, keeping it for getPreviewItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.PreviewItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class PreviewParser extends BaseParser {
	private PreviewItem previewItem;

	public PreviewItem getPreviewItem() {
		return previewItem;
	}

	public void setPreviewItem(PreviewItem previewItem) {
		this.previewItem = previewItem;
	}

	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			JSONObject data = obj.optJSONObject("data");
			setPreviewItem(data);
		}
	}

	/**
	 * Public overload that takes raw JSON; when data is null the previous item stays.
	 */
	public void setPreviewItem(JSONObject data) {
		if (data != null) {
			previewItem = new PreviewItem().parserItem(data);
		}
	}
}
