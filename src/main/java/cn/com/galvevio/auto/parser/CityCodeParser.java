/*
 * Reads "data" as an array of city objects and stores the parsed items through the inherited list
 * setter, keeping ids as parserItem leaves them, unlike CityAllParser.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.CityItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TODO 城市列表解析类
 */
public class CityCodeParser extends CityParser {

	
	/**
	 *  解析整个接口数据
	 */
	@Override
	protected void parseCityList(JSONObject obj) {
		if (obj != null) {
			setCityList(obj.optJSONArray("data"));
		}
	}
	
	
	/**
	 * 解析城市信息
	 * @param data
	 */
	private void setCityList(JSONArray data) {
		if (data != null) {
			List<CityItem> cityList = new ArrayList<CityItem>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject jSONObj = data.optJSONObject(i);
				CityItem cityItem = new CityItem().parserItem(jSONObj);
				// Elements are not filtered, so a non-object entry still reaches parserItem as
				// null.
				cityList.add(cityItem);
			}
			setCityList(cityList);
		} 
	}

	
}
