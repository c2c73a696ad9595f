/*
 * Turns a JSON region tree into nested serializable objects: the top array holds province objects,
 * each with a "name" and a "sub" array of city objects, and each city's "sub" array holds plain
 * district name strings. AreaItem.parserItem walks the provinces, ProvinceItem.parserItem the
 * cities and CityItem.parserItem the districts. Each fills its own instance in place and returns
 * it, or returns null when given null, so a null or non-object entry becomes a null element in the
 * parent list.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Replaced with a fresh list on each successful parse, and left untouched if parserItem gets a
	 * null array.
	 */
	private List<ProvinceItem> provinceList;

	public List<ProvinceItem> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<ProvinceItem> provinceList) {
		this.provinceList = provinceList;
	}

	/**
	 * Returns null for a null array, while an empty array gives this object with an empty province
	 * list.
	 */
	public AreaItem parserItem(JSONArray provinceArray) {
		if (provinceArray != null) {
			provinceList = new ArrayList<ProvinceItem>();
			int len = provinceArray.length();
			for (int i = 0; i < len; i++) {
				ProvinceItem provinceItem = new ProvinceItem().parserItem(provinceArray.optJSONObject(i));
				provinceList.add(provinceItem);
			}
			return this;
		}
		return null;
	}

	public static class ProvinceItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String name;
		private List<CityItem> cityList;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<CityItem> getCityList() {
			return cityList;
		}

		public void setCityList(List<CityItem> cityList) {
			this.cityList = cityList;
		}

		public ProvinceItem parserItem(JSONObject itemJson) {
			if (itemJson != null) {
				name = itemJson.optString("name");
				
				// A missing or non-array "sub" gives null here, so cityList ends up empty rather
				// than null.
				JSONArray cityArray = itemJson.optJSONArray("sub");	
				cityList = new ArrayList<CityItem>();
				if (cityArray != null) {
					int len = cityArray.length();				
					for (int i = 0; i < len; i++) {
						CityItem cityItem = new CityItem().parserItem(cityArray.optJSONObject(i));
						cityList.add(cityItem);
					}
					return this;
				}
				return this;
			}
			
			return null;
		}
	}
	
	public static class CityItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String name;
		private List<DistrictItem> districtList;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<DistrictItem> getDistrictList() {
			return districtList;
		}

		public void setDistrictList(List<DistrictItem> districtList) {
			this.districtList = districtList;
		}

		public CityItem parserItem(JSONObject itemJson) {
			if (itemJson != null) {
				name = itemJson.optString("name");
				
				// City "sub" entries are read the same way, but as bare strings rather than
				// objects.
				JSONArray districtArray = itemJson.optJSONArray("sub");			
				districtList = new ArrayList<DistrictItem>();
				if (districtArray != null) {
					int len = districtArray.length();				
					for (int i = 0; i < len; i++) {
						DistrictItem districtItem = new DistrictItem();
						// Each district string is wrapped in a DistrictItem that holds only the
						// name.
						districtItem.setName(districtArray.optString(i));
						districtList.add(districtItem);
					}
					return this;
				
				}	
				return this;
			}
			
			return null;
		}
	}
	
	public static class DistrictItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String name;
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
	}
}
