/*
 * Holds the common car summary fields read from one JSON object, all kept as strings. Subclasses
 * reuse these protected fields and may overwrite them after calling this parserItem.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class AutoBaseItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * AutoBrandSelectItem also uses this field as its id, and car_name as its text.
	 */
	protected String car_id;
	protected String car_name;
	protected String engine;
	protected String derailleur;
	protected String struct;
	protected String car_name_year;
	protected String p_cnt;
	protected String c_cnt;
	protected String able_order_num;
		
	public String getCar_id() {
		return car_id;
	}

	public String getCar_name() {
		return car_name;
	}

	public String getEngine() {
		return engine;
	}

	public String getDerailleur() {
		return derailleur;
	}

	public String getStruct() {
		return struct;
	}

	public String getCar_name_year() {
		return car_name_year;
	}

	public String getP_cnt() {
		return p_cnt;
	}

	public String getC_cnt() {
		return c_cnt;
	}

	public String getAble_order_num() {
		return able_order_num;
	}

	/**
	 * Each key is read with optString, so an absent key leaves the field as an empty string, not
	 * null. A null object returns null and leaves every field unchanged.
	 */
	public AutoBaseItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			car_id = itemJson.optString("car_id");
			car_name = itemJson.optString("car_name");
			engine = itemJson.optString("engine");
			derailleur = itemJson.optString("derailleur");
			struct = itemJson.optString("struct");
			car_name_year = itemJson.optString("car_name_year");
			p_cnt = itemJson.optString("p_cnt");
			c_cnt = itemJson.optString("c_cnt");
			able_order_num = itemJson.optString("able_order_num");
			return this;
		}
		
		return null;
	}
}
