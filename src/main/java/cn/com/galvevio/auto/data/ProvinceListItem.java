/*
 * Builds the data behind a city picker from one JSON response: a hot-city list and a province list
 * that starts with header rows. parserItem fills hotList first, then adds a location header keyed
 * '#', a hot-city header keyed '*' only when hot cities exist, and last one ProvinceItem per entry
 * of "list". Header labels are string resources read through the application context. ProvinceItem
 * parses one province with its cities and derives an uppercase index letter from fw.
 */
package cn.com.galvevio.auto.data;

import android.content.Context;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省份和城市列表
 *
 */
public class ProvinceListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CityItem> hotList; // 热门城市
	private List<ProvinceItem> provinceList;//省份和城市列表
	
	public List<CityItem> getHotList() {
		return hotList;
	}

	public void setHotList(List<CityItem> hotList) {
		this.hotList = hotList;
	}

	public List<ProvinceItem> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<ProvinceItem> provinceList) {
		this.provinceList = provinceList;
	}

	public ProvinceListItem parserItem(JSONObject json){
		if(json == null){
			return null;
		}
		
		// Hot cities keep their province code in pro_id, which the city lists inside each
		// ProvinceItem do not set.
		hotList = new ArrayList<CityItem>();
		JSONArray jsonArr = json.optJSONArray("hot");
		if(jsonArr != null){
			int len = jsonArr.length();
			for(int i = 0; i < len; i++){
				JSONObject cityObj = jsonArr.optJSONObject(i);
				CityItem cityItem = new CityItem();
				cityItem.setId(cityObj.optString("code"));
				cityItem.setName(cityObj.optString("name"));
				cityItem.setPro_id(cityObj.optString("pro_code"));
				hotList.add(cityItem);
			}
		}
		Context context = AutoApplication.getAutoApplication();
		//定位
		provinceList = new ArrayList<ProvinceItem>();
		// Header rows get only a label and a searchKey; their id, name and cityList stay null,
		// which sets them apart from parsed provinces.
		ProvinceItem provinceItem = new ProvinceItem();
		provinceItem.setFw(context.getString(R.string.gps_location));
		provinceItem.setSearchKey('#');
		provinceList.add(provinceItem);
		
		//热门
		if(!hotList.isEmpty()){
			provinceItem = new ProvinceItem();
			provinceItem.setFw(context.getString(R.string.hot_city));
			provinceItem.setSearchKey('*');
			provinceList.add(provinceItem);
		}
		
		jsonArr = json.optJSONArray("list");
		// Without a "list" array the result still holds the location header and, when hot cities
		// exist, the hot header.
		if (jsonArr == null) {
			return this;
		}
		int len2 = jsonArr.length();
		for (int j = 0; j < len2; j++) {
			JSONObject proObj = jsonArr.optJSONObject(j);
			// ProvinceItem.parserItem returns null for an element that is not an object, and that
			// null is added to the list as it is.
			provinceItem = new ProvinceItem().parserItem(proObj);
			provinceList.add(provinceItem);
		}
		return this;
	}
	
	/**
	 * One row of the province list, either a header built by the outer parser or a province parsed
	 * from JSON; isSelected is never set by parsing and starts false.
	 */
	public static class ProvinceItem implements Serializable{
		private static final long serialVersionUID = 1L;
		private List<CityItem> cityList;
		private String id, name, fw;
		private char searchKey;
		private boolean isSelected;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getFw() {
			return fw;
		}
		public void setFw(String fw) {
			this.fw = fw;
		}
		public char getSearchKey() {
			return searchKey;
		}
		public void setSearchKey(char searchKey) {
			this.searchKey = searchKey;
		}
		public List<CityItem> getCityList() {
			return cityList;
		}
		public void setCityList(List<CityItem> cityList) {
			this.cityList = cityList;
		}
		public boolean isSelected() {
			return isSelected;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		
		/**
		 * searchKey comes from the first character of fw: 'A' to 'Z' is kept, 'a' to 'z' is
		 * shifted down by 32 (e.g. 'b', code 98, becomes 'B', code 66), any other first character
		 * leaves the default char value, and an empty fw gives '#', the same key as the location
		 * header.
		 */
		public ProvinceItem parserItem(JSONObject json) {
			if(json == null){
				return null;
			}
			id = json.optString("code");
			fw = json.optString("fw");
			name = json.optString("province");
			if(!StringUtil.isEmpty(fw)){
				char searchKey = fw.charAt(0);
				if(searchKey >= 'A' && searchKey <= 'Z'){
					this.searchKey = searchKey;
				}else if(searchKey >= 'a' && searchKey <= 'z'){
					this.searchKey = (char) (searchKey - 32);
				}
				
			}else{
				this.searchKey = '#';
			}
			// cityList is non-null after every parse of a non-null object; its cities get only an
			// id and a name.
			cityList = new ArrayList<CityItem>();
			JSONArray jsonArr = json.optJSONArray("city");
			if(jsonArr != null){
				int len = jsonArr.length();
				for(int i = 0; i < len; i++){
					JSONObject cityObj = jsonArr.optJSONObject(i);
					CityItem cityItem = new CityItem();
					cityItem.setId(cityObj.optString("code"));
					cityItem.setName(cityObj.optString("name"));
					cityList.add(cityItem);
				}
			}
			return this;
		}
	}

	
}
