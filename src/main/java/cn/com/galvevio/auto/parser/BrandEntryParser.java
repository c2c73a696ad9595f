/*
 * Builds a list of BrandEntryItem from the "data" object of a response, one item per key, taking
 * each key's value as the source object for that item.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * TODO 品牌首字母解析类
 */
public class BrandEntryParser extends BaseParser {
	
	/**
	 * 品牌首字母列表
	 */
	private List<BrandEntryItem> brandEntryList;


	public List<BrandEntryItem> getBrandEntryList() {
		return brandEntryList;
	}


	public void setBrandEntryList(List<BrandEntryItem> brandEntryList) {
		this.brandEntryList = brandEntryList;
	}


	/**
	 * 解析整个接口数据
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		// obj is used here without a null check, so parseStatus must be given a non-null object.
		setBrandEntryList(obj.optJSONObject("data"));
	}
	
	
	/**
	 * 解析品牌首字母信息
	 * @param data
	 */
	private void setBrandEntryList(JSONObject data) {
		if (data != null) {
			brandEntryList = new ArrayList<BrandEntryItem>();
			Iterator<String> iterator = data.keys();
			while(iterator.hasNext()) {
				String key = iterator.next();
				// optJSONObject gives null when a key's value is not an object, and that null is
				// passed on to parserItem.
				BrandEntryItem brandEntryItem = new BrandEntryItem().parserItem(data.optJSONObject(key));
				if (brandEntryItem != null) {
					brandEntryList.add(brandEntryItem);	
				}
			}
		} 
	}
}
