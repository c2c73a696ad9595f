package cn.com.galvevio.auto.im.rong;

import android.content.Context;
import android.net.Uri;

import cn.com.galvevio.auto.data.GroupListItem;
import cn.com.galvevio.auto.eventbus.event.QuitGroupEvent;
import cn.com.galvevio.auto.im.rong.database.UserInfos;
import cn.com.galvevio.auto.im.rong.message.DismissGroupMessage;
import cn.com.galvevio.auto.utils.RongIMUtils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

/**
 * 融云SDK的监听：用户信息、群组信息提供者（取自本地数据库和群组列表），接收消息监听
 */
public class RongCloudEvent implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
        RongIMClient.OnReceiveMessageListener {

    private static RongCloudEvent mRongCloudEvent;

    private RongCloudEvent() {
        RongIM.setUserInfoProvider(this);
        RongIM.setGroupInfoProvider(this);
    }

    /** 初始化，在 RongIM.init 之后调用 */
    public static void init(Context context) {
        if (mRongCloudEvent == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudEvent == null) {
                    mRongCloudEvent = new RongCloudEvent();
                }
            }
        }
    }

    public static RongCloudEvent getInstance() {
        return mRongCloudEvent;
    }

    /** 连接成功后设置的监听 */
    public void setOtherListener() {
        RongIM.setOnReceiveMessageListener(this);
    }

    /** 用户信息取自本地数据库（userid 为 IM UID） */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfos userInfos = RongIMUtils.getInstance().getUserInfosById(userId);
        if (userInfos == null) {
            return null;
        }
        return new UserInfo(userInfos.getUserid(), userInfos.getUsername(),
                Uri.parse(userInfos.getPortrait() == null ? "" : userInfos.getPortrait()));
    }

    /** 群组信息取自当前用户的群组列表 */
    @Override
    public Group getGroupInfo(String groupId) {
        Map<String, GroupListItem.GroupItem> groupMap = RongIMUtils.getInstance().getGroupMap();
        GroupListItem.GroupItem groupItem = groupMap == null ? null : groupMap.get(groupId);
        if (groupItem == null) {
            return null;
        }
        return new Group(groupItem.getId(), groupItem.getGroup_name(),
                Uri.parse(groupItem.getGroup_img() == null ? "" : groupItem.getGroup_img()));
    }

    /** 收到解散群消息：删除该群会话和群组记录，通知群列表刷新 */
    @Override
    public boolean onReceived(Message message, int left) {
        if (message.getContent() instanceof DismissGroupMessage) {
            String groupId = ((DismissGroupMessage) message.getContent()).getGroupId();
            RongIMUtils.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId);
            if (RongIMUtils.getInstance().getGroupMap() != null) {
                RongIMUtils.getInstance().getGroupMap().remove(groupId);
            }
            EventBus.getDefault().post(new QuitGroupEvent());
            return true;
        }
        return false;
    }
}
