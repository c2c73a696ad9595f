/*
 * Connects the RongCloud IM kit to app data. One instance, created by init, registers itself as
 * the user, group and location provider and as the conversation click listener. It answers lookups
 * from the local user database and the group map cached in RongIMUtils. The receive listener is
 * attached separately through setOtherListener. Incoming dismiss-group messages remove that
 * group's conversation and cached entry, then post QuitGroupEvent; starting a location share and
 * clicking a location message both open the map activity.
 */
package cn.com.galvevio.auto.im.rong;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import cn.com.galvevio.auto.data.GroupListItem;
import cn.com.galvevio.auto.eventbus.event.QuitGroupEvent;
import cn.com.galvevio.auto.im.rong.database.UserInfos;
import cn.com.galvevio.auto.im.rong.message.DismissGroupMessage;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;

import com.amap.api.maps2d.model.LatLng;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.Map;

/**
 * 融云SDK的监听：用户信息、群组信息提供者（取自本地数据库和群组列表），接收消息监听，
 * 位置提供者（地图选点）和会话界面的消息点击
 */
public class RongCloudEvent implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
        RongIMClient.OnReceiveMessageListener, RongIM.LocationProvider, RongIM.ConversationBehaviorListener {

    private static RongCloudEvent mRongCloudEvent;

    /**
     * Registers four of the five interfaces; receiving messages is wired only by setOtherListener,
     * so that listener can be attached later than the others.
     */
    private RongCloudEvent() {
        RongIM.setUserInfoProvider(this);
        RongIM.setGroupInfoProvider(this);
        RongIM.setLocationProvider(this);
        RongIM.setConversationBehaviorListener(this);
    }

    /** 初始化，在 RongIM.init 之后调用 */
    public static void init(Context context) {
        // The context argument is never used. Only the first call builds the instance; later calls
        // do nothing.
        if (mRongCloudEvent == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudEvent == null) {
                    mRongCloudEvent = new RongCloudEvent();
                }
            }
        }
    }

    /**
     * Returns null until init has run.
     */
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
        // A user id that is not stored locally yields null.
        if (userInfos == null) {
            return null;
        }
        // A missing portrait becomes Uri.parse of an empty string rather than a null URI.
        return new UserInfo(userInfos.getUserid(), userInfos.getUsername(),
                Uri.parse(userInfos.getPortrait() == null ? "" : userInfos.getPortrait()));
    }

    /** 群组信息取自当前用户的群组列表 */
    @Override
    public Group getGroupInfo(String groupId) {
        Map<String, GroupListItem.GroupItem> groupMap = RongIMUtils.getInstance().getGroupMap();
        // Both a null map and an unknown group id lead to a null result.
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
        // Only DismissGroupMessage is consumed and returns true; every other message returns
        // false. The left count is not used.
        if (message.getContent() instanceof DismissGroupMessage) {
            String groupId = ((DismissGroupMessage) message.getContent()).getGroupId();
            RongIMUtils.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId);
            // The map is fetched again for the removal; the null check keeps this from throwing
            // when no group list is cached.
            if (RongIMUtils.getInstance().getGroupMap() != null) {
                RongIMUtils.getInstance().getGroupMap().remove(groupId);
            }
            EventBus.getDefault().post(new QuitGroupEvent());
            return true;
        }
        return false;
    }

    /** 位置分享：保存地址返回，到地图选点 */
    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
        // The callback is kept in RongIMUtils because the map activity is started without it.
        RongIMUtils.getInstance().setLastLocationCallback(callback);
        IntentUtils.intentToAMAPLocationAct(context);
    }

    /** 点击位置消息：在地图上显示该地点 */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof LocationMessage) {
            LocationMessage location = (LocationMessage) message.getContent();
            // Passes the message's latitude and longitude to the map activity.
            IntentUtils.intentToAMAPLocationAct(context, new LatLng(location.getLat(), location.getLng()));
            return true;
        }
        return false;
    }
}
