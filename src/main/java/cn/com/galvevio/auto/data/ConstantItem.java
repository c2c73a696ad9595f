/*
 * Converts one JSON object of lookup tables into four lists of id/name pairs plus an equipment
 * type string. parserItem hands each of four nested objects to its own parser, where every key
 * becomes an Item id and its value the Item name, then calls sortList to move any "-1" entry to
 * the front of the vehicle-type and price lists. The price list is also sorted by id before that
 * move. All results are stored on this instance, which is returned, or null when the input is
 * null.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ConstantItem implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 车辆状态
	 */
	private List<Item> stateList;
	/**
	 * 车辆类型
	 */
	private List<Item> autoTypeList;
	/**
	 * 价格筛选
	 */
	private List<Item> filterPriceList;
	/**
	 * 车辆状态描述
	 */
	private List<Item> stateDesList;
	
	private String equipment_type;

	/**
	 * A nested key that is missing or not an object leaves its list untouched: null on a fresh
	 * instance, or the earlier list if this instance is reused. equipment_type becomes "" when
	 * absent, because optString returns an empty string. sortList must run after the four parsers,
	 * since it only reorders the lists they build.
	 */
	public ConstantItem parserItem(JSONObject itemJson){
		if(itemJson != null){
			//车辆状态
			parserState(itemJson.optJSONObject("state"));
			//车辆类型
			parserAutoType(itemJson.optJSONObject("auto_type"));
			//价格筛选
			parserFilterPrice(itemJson.optJSONObject("filter_price"));
			//车辆状态描述
			parserStateDes(itemJson.optJSONObject("state_des"));
			equipment_type = itemJson.optString("equipment_type");
			sortList();
		}else{
			return null;
		}
		return this;
	}
	
	private void parserState(JSONObject jsonObject){
		if(jsonObject != null){
			stateList = new ArrayList<Item>();
			// Each key becomes an id and its value, read with optString, becomes the name. The
			// list follows whatever order keys() yields.
			for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
				String id = it.next();
				String name = jsonObject.optString(id);
				stateList.add(new Item(id , name));
			}
		}
	}
	
	private void parserAutoType(JSONObject jsonObject){
		if(jsonObject != null){
			autoTypeList = new ArrayList<Item>();
			for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
				String id = it.next();
				String name = jsonObject.optString(id);
				autoTypeList.add(new Item(id , name));
			}
		}
	}
	
	private void parserFilterPrice(JSONObject jsonObject){
		if(jsonObject != null){
			filterPriceList = new ArrayList<Item>();
			for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
				String id = it.next();
				String name = jsonObject.optString(id);
				filterPriceList.add(new Item( id , name));
			}
			// Ids are compared as strings, not numbers, so ids "2", "10", "-1" sort to "-1", "10",
			// "2".
			Collections.sort(filterPriceList, new Comparator<Item>() {

				@Override
				public int compare(Item lhs, Item rhs) {
					return lhs.getId().compareTo(rhs.getId());
				}
			});
		}
	}
	
	private void parserStateDes(JSONObject jsonObject){
		if(jsonObject != null){
			stateDesList = new ArrayList<Item>();
			for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
				String id = it.next();
				String name = jsonObject.optString(id);
				stateDesList.add(new Item(id , name));
			}
		}
	}
	
	// 把 id 为 "-1" 的项移到列表最前面
	private void sortList(){
		if(autoTypeList != null){
			for (int i = 0; i < autoTypeList.size(); i++) {
				if("-1".equals(autoTypeList.get(i).getId())){
					if(i != 0){
						Item item = autoTypeList.get(i);
						autoTypeList.set(i, autoTypeList.get(0));
						autoTypeList.set(0, item);
					}
					// Stops at the first "-1" match, so any later item with the same id stays
					// where it is.
					break;
				}
			}
		}
		
		if(filterPriceList != null){
			for (int i = 0; i < filterPriceList.size(); i++) {
				if("-1".equals(filterPriceList.get(i).getId())){
					if(i != 0){
						Item item = filterPriceList.get(i);
						filterPriceList.set(i, filterPriceList.get(0));
						filterPriceList.set(0, item);
					}
					break;
				}
			}
		}
	}

	public List<Item> getStateList() {
		return stateList;
	}

	public void setStateList(List<Item> stateList) {
		this.stateList = stateList;
	}

	public List<Item> getAutoTypeList() {
		return autoTypeList;
	}

	public void setAutoTypeList(List<Item> autoTypeList) {
		this.autoTypeList = autoTypeList;
	}

	public List<Item> getFilterPriceList() {
		return filterPriceList;
	}

	public void setFilterPriceList(List<Item> filterPriceList) {
		this.filterPriceList = filterPriceList;
	}

	public List<Item> getStateDesList() {
		return stateDesList;
	}

	public void setStateDesList(List<Item> stateDesList) {
		this.stateDesList = stateDesList;
	}
	
	public String getEquipment_type() {
		return equipment_type;
	}

	public void setEquipment_type(String equipment_type) {
		this.equipment_type = equipment_type;
	}

	@Override
	public String toString() {
		return "ConstantItem [stateList=" + stateList + ", autoTypeList="
				+ autoTypeList + ", filterPriceList=" + filterPriceList
				+ ", stateDesList=" + stateDesList + ", equipment_type=" + equipment_type + "]";
	}

	/**
	 * Item is an inner (non-static) class, so each Item keeps a reference to its ConstantItem and
	 * can only be created through an instance. Serializing an Item therefore also serializes the
	 * enclosing object.
	 */
	public class Item implements Serializable{
		private static final long serialVersionUID = 1L;
		private String id;
		private String name;
		
		public Item(String id, String name) {
			this.id = id;
			this.name = name;
		}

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

		@Override
		public String toString() {
			return "Item [id=" + id + ", name=" + name + "]";
		}
	}
}
