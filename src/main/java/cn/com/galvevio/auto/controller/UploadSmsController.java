/*
 * Posts an SMS-click record for a seller, optionally tied to a car, through a lazily created
 * singleton. Both overloads send the seller id and the user's mobile to the same endpoint; only
 * the three-argument one adds carid.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.Map;

public class UploadSmsController extends BaseController<BaseParser> {
	private static UploadSmsController instance;

	private UploadSmsController() {

	}

	public static UploadSmsController getInstance() {
		if (instance == null) {
			synchronized (UploadSmsController.class) {
				if (instance == null) {
					instance = new UploadSmsController();
				}
			}
		}
		return instance;
	}

	public void requestClickSms(String seller_id,
								ResponseListener<BaseParser> callBack) {
		// An empty seller id returns without a request, so the callback never fires.
		if (StringUtil.isEmpty(seller_id)) {
			return;
		}
//		sales/clickSms
		Map<String, String> params = HttpUtils.getMap();
		params.put("seller_id", seller_id);
		params.put("mobile", getMobile());
		BaseParser parser = new BaseParser();
		requestByPost("https://app-api.example/V3/sales/clickSms", params, callBack,parser);
	}

	public void requestClickSms(String carid,String seller_id, ResponseListener<BaseParser> callBack) {
		// Either id being empty ends the call silently. Only mobile is taken from BaseController
		// here; no identity field is sent.
		if (StringUtil.isEmpty(carid) || StringUtil.isEmpty(seller_id)) {
			return;
		}
//		sales/clickSms
		Map<String, String> params = HttpUtils.getMap();
		params.put("carid", carid);
		params.put("seller_id", seller_id);
		params.put("mobile", getMobile());
		BaseParser parser = new BaseParser();
		requestByPost("https://app-api.example/V3/sales/clickSms", params, callBack, parser);
	}
}
