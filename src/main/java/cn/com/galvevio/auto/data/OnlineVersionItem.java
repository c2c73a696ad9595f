/*
 * Holds one online version record as plain strings: parserItem copies name, desc, isForce and url
 * from the JSON object, where optString turns a missing key into an empty string, and it returns
 * null for null input, leaving the fields unset.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 线上版本信息: name 版本号, desc 更新说明, isForce 是否强制更新(1强制), url 下载地址
 */
public class OnlineVersionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String desc;
	private String isForce;
	private String url;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getIsForce() {
		return isForce;
	}

	public String getUrl() {
		return url;
	}

	public OnlineVersionItem parserItem(JSONObject itemJson) {
		if (itemJson == null) {
			return null;
		}
		name = itemJson.optString("name");
		desc = itemJson.optString("desc");
		isForce = itemJson.optString("isForce");
		url = itemJson.optString("url");
		return this;
	}
}
