/*
 * Downloads the list of blocked words, keyed by a time value. requestWords posts that value to the
 * sensitive-words endpoint, and a SensitiveWordsParser decodes the reply for the listener.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.SensitiveWordsParser;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.StringUtil;

import java.util.Map;

public class SensitiveWordsController extends
		BaseController<SensitiveWordsParser> {

	private static SensitiveWordsController instance;

	private SensitiveWordsController() {
	}

	/**
	 * Lazily creates the single instance, taking the class lock only while it is still null.
	 */
	public static SensitiveWordsController getInstance() {
		if (instance == null) {
			synchronized (SensitiveWordsController.class) {
				if (instance == null) {
					instance = new SensitiveWordsController();
				}
			}
		}

		return instance;
	}

    /**
     * 获取屏蔽词
     *
     * @param time
     * @param callBack
     */
	public void requestWords(String time, ResponseListener<SensitiveWordsParser> callBack) {
		// An empty time means no request and no callback at all, not even an error.
		if (!StringUtil.isEmpty(time)) {
			Map<String, String> paramsMap = HttpUtils.getMap();
			paramsMap.put("time", time);

			SensitiveWordsParser parser = new SensitiveWordsParser();
			requestByPost("http://autoapi.example/interface/sensitivewords/getWords", paramsMap, callBack,
					parser);
		}
	}
}
