/*
 * Turns the "data" array of a response into a list of BookingAutoItem: parseStatus runs the base
 * handling, then setBrandsList walks the array and keeps each element that is an object and parses
 * to a non-null item.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.BookingAutoItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TODO (预约用)车型列表解析
 */
public class BookingAutoParser extends BaseParser {
	/** 车系列表对象 */
	private List<BookingAutoItem> brandList = null;
	
	/**
	 * 构造函数
	 */
	public BookingAutoParser() {}
	
	
	/**
	 * 构造函数
	 */
	public BookingAutoParser(String data) {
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
	 * 解析(预约用)车型列表
	 * 
	 * @param data
	 */
	private void setBrandsList(JSONArray data) {
		if (data != null) {
			// A new list replaces the old one on each parse that finds an array, so an empty array
			// leaves an empty list while a missing array leaves the previous list, or null.
			brandList = new ArrayList<BookingAutoItem>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jSONObj = data.optJSONObject(i);
				if (jSONObj != null) {
					BookingAutoItem brand = new BookingAutoItem().parserItem(jSONObj);
					if (brand != null) {
						brandList.add(brand);
					}
				}
			}
		}
	}


	public List<BookingAutoItem> getBrandList() {
		return brandList;
	}


	public void setBrandList(List<BookingAutoItem> brandList) {
		this.brandList = brandList;
	}

	
	
}
