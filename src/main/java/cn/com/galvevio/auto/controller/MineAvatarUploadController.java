/*
 * Uploads an avatar image. requestAvatarUpload checks that the file exists and puts it in a file
 * map under "avatar". It puts mobile and identity in a text parameter map, then passes both maps
 * with a DataParser to the inherited requestUploadByPost; that is why this class extends
 * UploadController.
 */
package cn.com.galvevio.auto.controller;

import cn.com.galvevio.auto.controller.listener.ResponseListener;
import cn.com.galvevio.auto.parser.DataParser;
import cn.com.galvevio.auto.utils.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像上传Controller 服务于请求相关
 * 
 */
public class MineAvatarUploadController extends UploadController<DataParser> {
	private static MineAvatarUploadController instance;

	/**
	 * 私有Constructor
	 */
	private MineAvatarUploadController() {
	}

	/**
	 * 获取单例模式对象
	 * 
	 * @return 实例对象
	 */
	public static MineAvatarUploadController getInstance() {
		// The inner null test under the class lock prevents two instances when first calls race.
		if (instance == null) {
			synchronized (MineAvatarUploadController.class) {
				if (instance == null) {
					instance = new MineAvatarUploadController();
				}
			}
		}
		return instance;
	}

	public void requestAvatarUpload(String path, ResponseListener<DataParser> callBack) {
		// new File throws NullPointerException for a null path. A path to a missing file instead
		// returns early, with no upload and no callback.
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		// File parts are kept in their own map, apart from the text fields in params.
		Map<String, File> uploadParams = new HashMap<String, File>();
		uploadParams.put("avatar", file);
		// 添加参数
		Map<String, String> params = HttpUtils.getMap();
		params.put("mobile", getMobile());
		params.put("identity", getIdentity());
		DataParser parser = new DataParser();
		// 请求
		requestUploadByPost("http://gateway.example/interface/user/avatarUpload", uploadParams, params, callBack, parser);
	}
}
