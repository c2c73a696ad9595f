package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 城市: id is the app's city id (the "city" request parameter), code the AMap city code.
 */
public class CityItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String name;
	private String service;
	/** 省份id(热门城市才有) */
	private String pro_id;
	private boolean isSelected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Reads the AMap code and the name; the id is set by the caller. Returns null for null input.
	 */
	public CityItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		code = itemJson.optString("code");
		name = itemJson.optString("name");
		return this;
	}
}
