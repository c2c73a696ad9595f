/*
 * Generic id/name pair that is filled either from a JSON object by parserItem or directly through
 * the setters; parserItem overwrites both fields on this instance and returns it for chaining.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通用的id/名称项(品牌、价格区间、贷款选项等)
 */
public class DataItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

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

	/**
	 * Returns null for null input. Missing keys become "".
	 */
	public DataItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		id = itemJson.optString("id");
		name = itemJson.optString("name");
		return this;
	}
}
