package cn.com.galvevio.auto.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.FriendListController;
import cn.com.galvevio.auto.controller.GroupListController;
import cn.com.galvevio.auto.controller.TokenController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.FriendListItem;
import cn.com.galvevio.auto.data.GroupListItem;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.ConversationListRefreshEvent;
import cn.com.galvevio.auto.eventbus.event.FollowEvent;
import cn.com.galvevio.auto.eventbus.event.JoinGroupEvent;
import cn.com.galvevio.auto.eventbus.event.RongLoginEvent;
import cn.com.galvevio.auto.eventbus.event.UnreadChangeEvent;
import cn.com.galvevio.auto.im.rong.RongCloudEvent;
import cn.com.galvevio.auto.im.rong.database.DBManager;
import cn.com.galvevio.auto.im.rong.database.UserInfos;
import cn.com.galvevio.auto.im.rong.database.UserInfosDao;
import cn.com.galvevio.auto.im.rong.message.DismissGroupMessage;
import cn.com.galvevio.auto.im.rong.message.GroupShareNtfMessage;
import cn.com.galvevio.auto.im.rong.message.GroupSystemNtfMessage;
import cn.com.galvevio.auto.im.rong.provider.GroupShareNtfItemProvider;
import cn.com.galvevio.auto.im.rong.provider.GroupSystemNtfItemProvider;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.parser.FriendListParser;
import cn.com.galvevio.auto.parser.GroupListParser;
import cn.com.galvevio.auto.parser.TokenParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RongIMUtils {
    /**消息免打扰*/
    private static final String NOTIFICATION_SWITCH = "notification_switch";

    /**统计未读消息的会话类型*/
    private Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[] {
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION,
            Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE};

    private UserInfosDao mUserInfoDao;
    private String groupId;
    private Map<String, GroupListItem.GroupItem> groupMap;
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    private static RongIMUtils instance;

    private RongIMUtils(){}

    public static RongIMUtils getInstance() {
        if (instance == null) {
            synchronized (RongIMUtils.class) {
                if (instance == null) {
                    instance = new RongIMUtils();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        if (application.getApplicationInfo().packageName.equals(getCurProcessName(application.getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(application.getApplicationContext()))) {
            RongIM.init(application);

            if (application.getApplicationInfo().packageName.equals(getCurProcessName(application.getApplicationContext()))) {
                if (RongContext.getInstance() != null) {
                    RongCloudEvent.init(application);

                    RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
                    RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
                    mUserInfoDao = DBManager.getInstance(application).getDaoSession()
                            .getUserInfosDao();

                    /**注册自定义消息*/
                    try {
                        RongIM.registerMessageType(DismissGroupMessage.class);
                        RongIM.registerMessageType(GroupSystemNtfMessage.class);
                        RongIM.registerMessageTemplate(new GroupSystemNtfItemProvider());
                        RongIM.registerMessageType(GroupShareNtfMessage.class);
                        RongIM.registerMessageTemplate(new GroupShareNtfItemProvider());
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**获取当前进程名*/
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if(activityManager.getRunningAppProcesses() != null){
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {

                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return AutoApplication.getAutoApplication().getApplicationInfo().packageName;
    }

    /** @description 登陆Rong IM
     * 如果当前用户没有Rong的token，则从服务器取，有则直接登陆*/
    public void login() {
        UserModel userModel = AutoApplication.getAutoApplication().getUserModel();
        UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();

        if (userModel != null && userEntity != null) {
            String token = userEntity.getToken();
            if (StringUtil.isEmpty(token)) {
                TokenController.getInstance().requestToken(mResponseHandler);
            } else {
                connect(token);
            }
        }
    }

    /**@description connect Rong IM
     * 成功后从服务器拉取好友列表和群组列表*/
    public void connect(String token) {
        if (RongContext.getInstance() == null) {
            return;
        }

        if (RongIMClient.getInstance() == null) {
            return;
        }

        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String userId) {
                SharedPreferenceData.writeStringSp(AutoApplication.getAutoApplication(),
                        R.string.rong_userid, userId);
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
                        mOnReceiveUnreadCountChangedListener, conversationTypes);
                RongCloudEvent.getInstance().setOtherListener();
                UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
                if (userEntity.getAvatar() == null) {
                    userEntity.setAvatar("");
                }
                UserInfo userInfo = new UserInfo(userId, userEntity.getNickname(),
                        Uri.parse(userEntity.getAvatar()));

                /**设置当前用户信息，以便在群组信息中获取自己的信息*/
                RongIM.getInstance().setCurrentUserInfo(userInfo);

                /**删除本地数据库的所有userinfo，从关注等处获得*/
                deleteUserInfos();
                FriendListController.getInstance().requestFriendList("follower",
                        mFriendListResponseHandler);
                groupMap = new HashMap<>();
                GroupListController.getInstance().requestGroupList(mGroupListResponseHandler);

                EventBus.getDefault().post(new ConversationListRefreshEvent());
                EventBus.getDefault().post(new JoinGroupEvent());
                EventBus.getDefault().post(new FollowEvent());
                EventBus.getDefault().post(new RongLoginEvent());

                /**设置是否免打扰*/
                setNeedQuiet(!"1".equals(SharedPreferenceData
                        .getStraightStringSp(AutoApplication.getAutoApplication(), NOTIFICATION_SWITCH, "1")));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**获取所有未读消息数*/
    public int getUnreadCount() {
        return RongIM.getInstance().getRongIMClient() == null ? 0 : RongIM.getInstance()
                .getRongIMClient().getUnreadCount(conversationTypes);
    }

    /**清除所有未读消息数*/
    public void clearMessagesUnreadStatus() {
        if (RongIM.getInstance().getRongIMClient() == null) {
            return;
        }

        List<Conversation> conversations = RongIM.getInstance().getRongIMClient()
                .getConversationList();

        if (conversations == null) {
            return;
        }

        int length = conversations.size();
        Conversation conversation;

        for (int i = 0; i < length; i++) {
            conversation = conversations.get(i);
            RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(
                    conversation.getConversationType(), conversation.getTargetId());
        }
    }

    /**删除指定会话*/
    public boolean removeConversation(Conversation.ConversationType conversationType,
                                      String targetId) {
        return RongIM.getInstance().getRongIMClient() == null ? false : RongIM.getInstance()
                .getRongIMClient().removeConversation(conversationType, targetId);
    }

    /**logout Rong IM*/
    public void logout() {
        if (RongContext.getInstance() != null) {
            RongIM.getInstance().logout();
        }
    }

    /**设置当前用户信息*/
    public void setCurrentUserInfo() {

        String userId = SharedPreferenceData.getStringSp(AutoApplication.getAutoApplication(), R.string.rong_userid);
        UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();

        if (!StringUtil.isEmpty(userId) && userEntity != null) {
            UserInfo userInfo = new UserInfo(userId, userEntity.getNickname(),
                    Uri.parse(userEntity.getAvatar()));

            RongIM.getInstance().setCurrentUserInfo(userInfo);
        }
    }

    public String getUserId() {
        return SharedPreferenceData.getStringSp(AutoApplication.getAutoApplication(), R.string.rong_userid);
    }

    /**goal：是否免打扰*/
    public void setNeedQuiet(boolean isQuiet) {
        if (RongIM.getInstance().getRongIMClient() != null) {
            if (isQuiet) {
                RongIM.getInstance().getRongIMClient().setNotificationQuietHours(
                        "00:00:00", 23 * 60 + 59, mSetNotificationOperationCallback);
            } else {
                RongIM.getInstance().getRongIMClient().removeNotificationQuietHours(
                        mRemoveNotificationOperationCallback);
            }
        }
    }


    /**get当前会话群号*/
    public String getCurrentGroupId() {
        return groupId;
    }

    /**set当前会话群号*/
    public void setCurrentGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**get当前登录用户的所有群组*/
    public Map<String, GroupListItem.GroupItem> getGroupMap() {
        return groupMap;
    }

    /**set当前登录用户的所有群组*/
    public void setGroupMap(Map<String, GroupListItem.GroupItem> groupMap) {
        this.groupMap = groupMap;
    }

    /**根据群Id获取群名称*/
    public String getGroupNameById(String groupid) {
        GroupListItem.GroupItem groupReturn = null;
        if (!StringUtil.isEmpty(groupid)) {
            if (groupMap != null && groupMap.containsKey(groupid)) {
                groupReturn = groupMap.get(groupid);
            }
        }
        return groupReturn != null ? groupReturn.getGroup_name() : null;
    }

    /**插入或替换本地用户信息*/
    public void insertOrReplaceUserInfos(UserInfos userInfos) {
        mUserInfoDao.insertOrReplace(userInfos);
    }

    /**删除本地用户信息*/
    public void deleteUserInfos() {
        mUserInfoDao.deleteAll();
    }

    /**获取本地用户信息*/
    public UserInfos getUserInfosById(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        UserInfos userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid
                .eq(userId)).unique();
        return userInfos == null ? null : userInfos;

    }

    /** 地址返回*/
    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    /** 地址返回*/
    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback
                                                locationCallback) {
        this.mLastLocationCallback = locationCallback;
    }

    /**发送消息*/
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, content, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {

                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**发送消息*/
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, RongIMClient.SendMessageCallback callback) {
        if (RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, content, null, null, callback);
        }
    }

    private BaseResponseHandler<TokenParser> mResponseHandler
            = new BaseResponseHandler<TokenParser>() {
        @Override
        public void onSuccessPostExecute(TokenParser response) {
            UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
            if (userEntity != null) {
                String im_uid = response.getTokenItem().getIm_uid();
                String token = response.getTokenItem().getToken();
                userEntity.setIm_uid(im_uid);
                userEntity.setToken(token);
                AutoDbUtils.save(userEntity);

                connect(token);
            }
        }
    };

    private BaseResponseHandler<FriendListParser> mFriendListResponseHandler
            = new BaseResponseHandler<FriendListParser>() {
        @Override
        public void onSuccessPostExecute(FriendListParser response) {
            List<FriendListItem.FriendItem> friendItems = response
                    .getFriendListItem().getFriendList();
            FriendListItem.FriendItem friendItem;
            int length = friendItems.size();

            for (int i = 0; i < length; i++) {
                friendItem = friendItems.get(i);
                if (friendItem != null) {
                    /**userID 的数据表中添加的是 IM UID*/
                    mUserInfoDao.insertOrReplace(
                            new UserInfos(friendItem.getIm_uid(), friendItem.getNickname(),
                                    friendItem.getAvatar()));
                }
            }
        }
    };

    private BaseResponseHandler<GroupListParser> mGroupListResponseHandler
            = new BaseResponseHandler<GroupListParser>() {
        @Override
        public void onSuccessPostExecute(GroupListParser response) {
            List<GroupListItem.GroupItem> groupItems = response.getGroupListItem().getGroupList();
            int length = groupItems.size();

            for (int i = 0; i < length; i++) {
                groupMap.put(groupItems.get(i).getId(), groupItems.get(i));
            }
        }
    };

    private RongIM.OnReceiveUnreadCountChangedListener mOnReceiveUnreadCountChangedListener
            = new RongIM.OnReceiveUnreadCountChangedListener() {
        @Override
        public void onMessageIncreased(int unread) {
            EventBus.getDefault().post(new UnreadChangeEvent(unread));
        }
    };

    private RongIMClient.OperationCallback mSetNotificationOperationCallback
            = new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    };

    private RongIMClient.OperationCallback mRemoveNotificationOperationCallback
            = new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    };
}
