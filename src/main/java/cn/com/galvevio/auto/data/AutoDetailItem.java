/*
 * Extends the common car fields with price, image, energy and suite details read from one JSON
 * object. It runs the base parser first and then overrides some base fields with keys from this
 * response.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONObject;

public class AutoDetailItem extends AutoBaseItem implements Serializable{

	private static final long serialVersionUID = 1L;

	private String price;
	private String img;
	private String energy;
	private String suite_name;
	private String suite_type;
	
	public String getPrice() {
		return price;
	}

	public String getImg() {
		return img;
	}

	public String getEnergy() {
		return energy;
	}

	public String getSuite_name() {
		return suite_name;
	}

	@Override
	public AutoDetailItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			// The base parse runs first so that the assignments below can replace p_cnt and c_cnt.
			super.parserItem(itemJson);
			price = itemJson.optString("price");
			img = itemJson.optString("img");
			// keep only the first image of a comma-separated list
			if(img != null && !"".equals(img) && img.indexOf(',') != -1){
				// For "a.jpg,b.jpg" the comma is at index 5, so img becomes "a.jpg"; a value
				// without a comma stays whole.
				img = img.substring(0, img.indexOf(','));
			}
			energy = itemJson.optString("energy");
			suite_type = itemJson.optString("suite_type");
			suite_name = itemJson.optString("suite_name");
			
			// Prefers "driveTimes" and falls back to "driver_times"; if neither key exists, p_cnt
			// becomes an empty string.
			if(itemJson.has("driveTimes")){
				p_cnt = itemJson.optString("driveTimes");
			}else{
				p_cnt = itemJson.optString("driver_times");
			}
			
			// Replaces the value read from the base "c_cnt" key, and uses an empty string when
			// "carNum" is absent.
			c_cnt = itemJson.optString("carNum");
			
			return this;
		}
		
		return null;
	}

	@Override
	public String toString() {
		return "AutoDetailItem [car_id=" + car_id + ", price=" + price
				+ ", car_name=" + car_name + ", derailleur=" + derailleur
				+ ", engine=" + engine + ", struct=" + struct + ", img=" + img
				+ ", able_order_num=" + able_order_num + ", energy=" + energy
				+ ", suite_type=" + suite_type + "]";
	}
}
