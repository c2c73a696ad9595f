/*
 * Overrides the JSONObject city setter so each key of "data" becomes a city code and the key's
 * string value becomes its id; the base parseCityList reaches this version through dynamic
 * dispatch.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.CityItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * TODO 城市列表解析类
 */
public class CityIdParser extends CityParser {

	
	/**
	 * 解析城市信息
	 * @param data
	 */
	@Override
	public void setCityList(JSONObject data) {
		if (data != null) {
			List<CityItem> cityList = new ArrayList<CityItem>();
			Iterator<String> iterator = data.keys();
			while(iterator.hasNext()) {
				CityItem cityItem = new CityItem();
				cityItem.setCode(iterator.next());
				cityItem.setId(data.optString(cityItem.getCode()));
				cityList.add(cityItem);
			}
			setCityList(cityList);
		} 
	}
	
}
