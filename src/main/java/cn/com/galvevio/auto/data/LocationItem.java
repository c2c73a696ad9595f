/*
 * Holds a named place with its type and location text, filled from a JSON object by parserItem or
 * set through the setters.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 地点: 名称、类型(地址描述)、经纬度("经度,纬度")
 */
public class LocationItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	/**
	 * Kept as one string exactly as received; nothing in this class splits or checks it, so a
	 * reader must parse the coordinate pair itself.
	 */
	private String location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public LocationItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		name = itemJson.optString("name");
		type = itemJson.optString("type");
		location = itemJson.optString("location");
		return this;
	}
}
