/*
 * Loads help content by posting without parameters and reading the reply with a new DataParser.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.DataParser;

/**
 * 帮助Controller 服务于请求相关
 * 
 */
public class MineHelpController extends BaseController<DataParser> {
	private static MineHelpController instance;

	/**
	 * 私有Constructor
	 */
	private MineHelpController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineHelpController getInstance() {
		// The lock is used only before creation; the inner check keeps one instance.
		if (instance == null) {
			synchronized (MineHelpController.class) {
				if (instance == null) {
					instance = new MineHelpController();
				}
			}
		}
		return instance;
	}

	/**
	 * Passes null where the other controllers pass a map from HttpUtils.getMap, so no parameters
	 * are built here.
	 */
	public void requestData(ResponseListener<DataParser> callBack) {
		DataParser parser=new DataParser();
		// 请求
		requestByPost("http://gateway.example/interface/base/help", null, callBack, parser);
	}
}
