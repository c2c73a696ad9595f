/*
 * Looks up the name of a vehicle entity from its id, where the type code selects big brand, brand,
 * sub brand or auto. Both values are posted, and a DataItemParser reads the reply.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.DataItemParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.util.Map;

/**
 * 车辆信息通过ID获取Name
 *
 */
public class GetAutoNameController extends BaseController<DataItemParser> {
	
	/**
	 * The type codes for requestName run from "1" to "4". They are strings because they go
	 * straight into the parameter map.
	 */
	public static final String TYPE_BIG_BRAND = "1";
	public static final String TYPE_BRAND = "2";
	public static final String TYPE_SUB_BRAND = "3";
	public static final String TYPE_AUTO = "4";
	
	
	private GetAutoNameController() {
		
	}
	
	private static GetAutoNameController instance;
	
	public static GetAutoNameController getInstance() {
		// Lazily made; the inner null test under the class lock ensures that only one assignment
		// happens when calls race.
		if (instance == null) {
			synchronized (GetAutoNameController.class) {
				if (instance == null) {
					instance = new GetAutoNameController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 通过ID获取名称
	 * 
	 * @param type 类型，见TYPE_*常量
	 * @param id ID
	 * @param callBack 回调接口
	 */
	public void requestName(String type, String id, ResponseListener<DataItemParser> callBack) {
		
		String url = "http://cars.example/V3/car/getNameById";
		
		Map<String, String> map = HttpUtils.getMap();
		// Neither type nor id is checked, so a type outside the TYPE_ codes is still sent.
		map.put("type", type);
		map.put("id", id);
		
		DataItemParser parser = new DataItemParser();
		
		requestByPost(url, map, callBack, parser);
	}
	
}
