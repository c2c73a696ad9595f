/*
 * Immutable pair of a city code and city name, set once in the constructor and read through
 * getters.
 */
package cn.com.galvevio.auto.entity;

/**
 * 高德城市编码和城市名
 */
public class CityCode extends EntityBase {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;

	public CityCode(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
