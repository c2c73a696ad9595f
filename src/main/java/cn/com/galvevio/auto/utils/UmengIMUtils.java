/*
 * Singleton for instant-messaging features. Toggling notifications sets the quiet flag on
 * IMNotificationOperation. imUserInit and checkUserInit look at the current user entity's im_uid:
 * when it is empty they register by requesting IM info through GetIMInfoController; otherwise they
 * go to login or group joining. setUnreadCount starts an UnreadHandler that posts
 * UnreadChangeEvent on the default EventBus several times, using the count from getUnreadCount.
 */
package cn.com.galvevio.auto.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.GetIMInfoController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.UnreadChangeEvent;
import cn.com.galvevio.auto.im.operation.IMNotificationOperation;
import cn.com.galvevio.auto.parser.IMInfoParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UmengIMUtils {

    private static UmengIMUtils umengUtils;
    private UmengIMUtils() {

    }

    /**
     * The instance is created once under the class lock. The outer null check skips locking after
     * the first creation.
     */
    public static UmengIMUtils getInstance() {
        if (umengUtils == null) {
            synchronized (UmengIMUtils.class) {
                if (umengUtils == null) {
                    umengUtils = new UmengIMUtils();
                }
            }
        }

        return umengUtils;
    }

    public void init(Application application) {
    }



    public int getUnreadCount() {
        return 0;
    }

    /**
     * Opening notifications clears the quiet flag; closeIMNotification sets it.
     */
    public void openIMNotification(){
        IMNotificationOperation.setNeedQuiet(false);
    }
    public void closeIMNotification(){
        IMNotificationOperation.setNeedQuiet(true);
    }

    public void imUserInit() {
        UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
        // Nothing happens without a user entity. An empty im_uid leads to registration, any other
        // value to IMLogin.
        if (userEntity != null) {
            String im_uid =AutoApplication.getAutoApplication().getUserEntity().getIm_uid();
            if (TextUtils.isEmpty(im_uid)) {
                IMRegist();
            } else {
                IMLogin();
            }
        }
    }

    /**
     * 检查用户是否有IM账号
     * 否：IMRegist
     * 是：joinIMNeedGroup
     */
    public void checkUserInit() {
        UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
        if (userEntity != null) {
            String im_uid =AutoApplication.getAutoApplication().getUserEntity().getIm_uid();
            // Same decision as imUserInit, but an existing IM account goes to joinIMNeedGroup
            // instead of IMLogin.
            if (StringUtil.isEmpty(im_uid)) {
                IMRegist();
            } else {
                joinIMNeedGroup();
            }
        }
    }

    public void IMLogin() {
    }

    public void IMLoginOut(){
    }

    public void IMRegist() {
        GetIMInfoController.getInstance().requestIMInfo(new BaseResponseHandler<IMInfoParser>(){

            @Override
            public void onSuccessPostExecute(IMInfoParser response) {
            }

            @Override
            public void onFailurePostExecute(String failureMsg) {

            }
        });
    }

    private void IMLoginAfterRegist(List<String> tribeList) {
    }

    public String getUmengAppkey(Context context) {
        String appkey = "";
        // The app key comes from the app_key string resource; a missing resource throws from
        // getString rather than returning the "" default.
        appkey = context.getResources().getString(R.string.app_key);
        return appkey;
    }


    public void openChatListActivity(Context context) {
    }

    public void openChatActivity(Context context, String target) {

    }

    public void clearAllContactInfoCache() {
    }

    private void joinIMNeedGroup(){
    }

    private void joinIMGroup(String groupId){
    }

    private void setUnreadCount() {
        // 多次发送未读数事件
        new UnreadHandler().sendEmptyMessage(1);
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that calls
     * setUnreadCount, and that thread must have one.
     */
    static class UnreadHandler extends Handler {
        private static final int MESSAGE_UNREAD = 1;
        private static final long INTERVAL = 500;
        int count = 6;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UNREAD:
                    // Post-decrement: count values 6, 5, 4, 3, 2 and 1 each post an event, so
                    // there are six events. The next message sees 0 and stops the chain.
                    if (count-- > 0) {
                        // 3秒
                        EventBus.getDefault().post(
                                new UnreadChangeEvent(UmengIMUtils.getInstance().getUnreadCount()));
                        // Each post schedules the next message 500 ms later with what 1, which
                        // equals MESSAGE_UNREAD. Six events therefore span about 3 seconds.
                        sendEmptyMessageDelayed(1, INTERVAL);
                    }
                    break;
            }
        }
    }

}
