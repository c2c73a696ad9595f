/*
 * Pairs a city code with the app's own city id; the code is fixed at construction, while setCityId
 * can replace the id later.
 */
package cn.com.galvevio.auto.entity;

/**
 * 高德城市编码和App城市id
 */
public class CityId extends EntityBase {
	private static final long serialVersionUID = 1L;
	private String code;
	private String cityId;

	public CityId(String code, String cityId) {
		this.code = code;
		this.cityId = cityId;
	}

	public String getCode() {
		return code;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
