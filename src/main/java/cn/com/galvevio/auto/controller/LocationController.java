/*
 * Runs a place search for a keyword. The keyword and the inherited city go into the parameter map,
 * and the reply is read with a new LocationParser passed to requestByPost with the caller's tag.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.LocationParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

/**
 * 地点搜索Controller 服务于请求相关
 * 
 */
public class LocationController extends BaseController<LocationParser> {
	private static LocationController instance;

	/**
	 * 私有Constructor
	 */
	private LocationController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static LocationController getInstance() {
		// Re-checking inside the lock keeps a second thread from replacing an instance the first
		// already built.
		if (instance == null) {
			synchronized (LocationController.class) {
				if (instance == null) {
					instance = new LocationController();
				}
			}
		}
		return instance;
	}

	public void requestGaodesearch(String search, ResponseListener<LocationParser> callBack, String tag) {
		// 参数不合法则返回
		if (StringUtil.isEmpty(search)) {
			// An empty search string ends the call with no request and no callback.
			return;
		}
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		// The city comes from the inherited getCity at call time, not from the caller.
		params.put("city", getCity());
		params.put("search", search);
		LocationParser parser = new LocationParser();
		// 请求
		requestByPost("http://gateway.example/interface/car/gaodesearch", params, callBack, parser, tag);
	}
}
