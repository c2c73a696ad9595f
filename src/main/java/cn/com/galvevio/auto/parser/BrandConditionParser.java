/*
 * Builds the list of BrandConditionItem from the "data" array of a response, after the base class
 * has handled the response.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.BrandConditionItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TODO 筛选出的车系
 */
public class BrandConditionParser extends BaseParser {
	/** 车系列表对象 */
	private List<BrandConditionItem> brandList = null;
	
	/**
	 * 构造函数
	 */
	public BrandConditionParser() {}
	
	
	/**
	 * 构造函数
	 */
	public BrandConditionParser(String data) {
		super(data);
	}
	
	
	/**
	 * 接口请求整体结构体
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		if (obj != null) {
			setBrandsList(obj.optJSONArray("data"));
		}
	}
	
	
	/**
	 * 解析筛选出的车系列表
	 * 
	 * @param data
	 */
	private void setBrandsList(JSONArray data) {
		if (data != null) {
			// Each parse that finds an array starts a fresh list; without an array the old list,
			// or null, stays.
			brandList = new ArrayList<BrandConditionItem>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jSONObj = data.optJSONObject(i);
				// Non-object elements are skipped, so [{...}, "x", {...}] yields at most two
				// items, fewer if parserItem returns null.
				if (jSONObj != null) {
					BrandConditionItem brand = new BrandConditionItem().parserItem(jSONObj);
					if (brand != null) {
						brandList.add(brand);
					}
				}
			}
		}
	}


	public List<BrandConditionItem> getBrandList() {
		return brandList;
	}


	public void setBrandList(List<BrandConditionItem> brandList) {
		this.brandList = brandList;
	}
}
