/*
 * Handles the reply to an avatar upload. After the base submit dialog logic runs, a returned web
 * URL is shown in the given ImageView and stored as the current user's avatar, the user record is
 * saved locally and the IM user info refreshed. A statistics event is then logged according to
 * which screen is in front.
 */
package cn.com.galvevio.auto.controller.listener;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.ImageView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MineEditActivity;
import cn.com.galvevio.auto.act.MineLoginSupplementActivity;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.parser.DataParser;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AvatarSubmitResponseHandler extends SubmitResponseHandler<DataParser> {
	/**
	 * The view the uploaded avatar is loaded into; it is held strongly for the handler's lifetime.
	 */
	private ImageView mHeadPortrait;

	public AvatarSubmitResponseHandler(Context context, ImageView headPortrait) {
		super(context);
		mHeadPortrait = headPortrait;
 	}

	public AvatarSubmitResponseHandler(Context context, ImageView headPortrait, boolean submitShow) {
		super(context, submitShow);
		mHeadPortrait = headPortrait;
	}

	public AvatarSubmitResponseHandler(Context context, ImageView headPortrait, boolean submitShow, OnSubmitListener listener) {
		super(context, submitShow, listener);
		mHeadPortrait = headPortrait;
	}

	@Override
	public void onSuccessPostExecute(DataParser response) {
		// Runs first so the success dialog state is set before the image and user updates.
		super.onSuccessPostExecute(response);
		String data = response.getData();
		// Only http or https data counts as an avatar URL; anything else skips display and the
		// user update but still logs the event.
		if(URLUtil.isNetworkUrl(data)){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
			ImageLoader.getInstance().displayImage(data,mHeadPortrait,options);
			// Exceptions from saving or the IM refresh are caught so the statistics event below
			// still runs.
			try {
				UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
				if(userEntity!=null){
					userEntity.setAvatar(data);
					AutoDbUtils.save(userEntity);
				}
				RongIMUtils.getInstance().setCurrentUserInfo();
			}catch(Exception e){
			}
		}

		if (AutoApplication.getAutoApplication().getCurrentActivity() instanceof MineEditActivity){
			StatisticsUtils.addEvents("auto_bc_my_edit_photo_upload");

		}else if (AutoApplication.getAutoApplication().getCurrentActivity() instanceof MineLoginSupplementActivity){
			StatisticsUtils.addEvents("auto_bc_sign_edit_photo_upload");
		}

	}

}
