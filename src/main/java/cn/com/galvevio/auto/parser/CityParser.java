/*
 * Keeps a list of CityItem built from a response: parseStatus runs the base handling, then
 * parseCityList, which subclasses may override; the default reads "data" as an object keyed by
 * city id, while another setter parses a flat string of quoted code and name pairs.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.CityItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * TODO 城市列表解析类
 */
public class CityParser extends BaseParser {
	

	/**
	 * 城市列表
	 */
	private List<CityItem> cityList;
	

	public List<CityItem> getCityList() {
		return cityList;
	}


	public void setCityList(List<CityItem> cityList) {
		this.cityList = cityList;
	}


	/**
	 * 解析整个接口数据
	 */
	@Override
	protected void parseStatus(JSONObject obj) {
		super.parseStatus(obj);
		parseCityList(obj);
	}
	
	
	/**
	 * 解析CITY数据
	 * @param obj
	 */
	protected void parseCityList(JSONObject obj) {
		if (obj != null) {
			setCityList(obj.optJSONObject("data"));
		}
	}
	
	
	/**
	 * 解析城市信息
	 * @param citys
	 */
	public void setCityList(String citys) {
		if (citys != null && !"".equals(citys)) {
			cityList = new ArrayList<CityItem>();
			// Example: {"11":"Beijing","12":"Tianjin"} splits into {"11":"Beijing" and
			// "12":"Tianjin"}, and the trims below turn them into codes 11 and 12 with names
			// Beijing and Tianjin.
			String[] citysArr = citys.split(",");
			int len = citysArr.length;
			for (int i = 0; i < len; i++) {
				String city = citysArr[i];
				if (city != null && !"".equals(city)) {
					String[] cityArr = city.split(":");
					// Pieces without a colon are skipped; any text after a second colon is
					// dropped.
					if (cityArr.length < 2) {
						continue;
					}
					CityItem cityItem = new CityItem();
					String code = cityArr[0];
					String name = cityArr[1];
					if (i == 0) {
						// The first piece starts with the opening brace and a quote, so two
						// leading characters are removed.
						code = code.substring(2, code.length() - 1);
					} else {
						code = code.substring(1, code.length() - 1);
					}
					if (i == len - 1) {
						// The last piece ends with a quote and the closing brace, so two trailing
						// characters are removed.
						name = name.substring(1, name.length() - 2);
					} else {
						name = name.substring(1, name.length() - 1);
					}
					cityItem.setCode(code);
					cityItem.setName(name);
					cityList.add(cityItem);
				}
			}
		}
	}
	
	
	/**
	 * 解析城市信息
	 * @param data
	 */
	public void setCityList(JSONObject data) {
		if (data != null) {
			cityList = new ArrayList<CityItem>();
			Iterator<String> iterator = data.keys();
			while(iterator.hasNext()) {
				CityItem cityItem = new CityItem();
				cityItem.setId(iterator.next());
				JSONObject jSONObject = data.optJSONObject(cityItem.getId());
				// Each value must be an object since jSONObject is not null-checked; absent name
				// or service fields become empty strings.
				cityItem.setName(jSONObject.optString("name"));
				cityItem.setService(jSONObject.optString("service"));
				cityList.add(cityItem);
			}
		} 
	}
	

}
