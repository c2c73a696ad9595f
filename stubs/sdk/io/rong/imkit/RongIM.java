// Stand-in for the Rong IM kit's RongIM: not the vendor's code. Runs on the local client of
// io.rong.imlib.RongIMClient (see there); keeps the user and group names the app hands it, the
// registered message templates and the app's location provider and behaviour listener, and tells the
// app's unread-count listener of changes.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.LocationMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface UserInfoProvider {
        /** The user's name and portrait, or null when unknown. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** The app's place picker: the input bar's 位置 starts it, and it hands the picked place to the callback. */
    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            /** Sends the place into the conversation that asked. */
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    /** Asked first when a message row is tapped; true when the app handled the tap. */
    public interface ConversationBehaviorListener {
        boolean onMessageClick(Context context, View view, Message message);
    }

    private static final RongIM sInstance = new RongIM();
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> sTemplates = new HashMap<>();
    private static UserInfoProvider sUserInfoProvider;
    private static GroupInfoProvider sGroupInfoProvider;
    private static LocationProvider sLocationProvider;
    private static ConversationBehaviorListener sConversationBehaviorListener;

    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private final Map<String, Group> mGroupCache = new HashMap<>();
    private boolean mUnreadMessageIconEnabled;
    private OnReceiveUnreadCountChangedListener mUnreadCountListener;
    private Conversation.ConversationType[] mUnreadCountTypes;
    private int mLastUnreadCount = -1;

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        if (RongContext.getInstance() != null) {
            return;
        }
        RongContext.init(context);
        RongIMClient.init();
        // Only text and location messages get a type and a template in this stub's init, whereas
        // the Rong kit's own init also registers its other built-in message types, such as image
        // and voice messages, each with its template.
        RongIMClient.registerMessageType(TextMessage.class);
        registerMessageTemplate(new TextMessageItemProvider());
        RongIMClient.registerMessageType(LocationMessage.class);
        registerMessageTemplate(new LocationMessageItemProvider());
        RongIMClient.addChangeListener(new Runnable() {
            @Override
            public void run() {
                sInstance.reportUnreadCount();
            }
        });
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        sTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The template registered for a content class, or null. */
    @SuppressWarnings("unchecked")
    public static IContainerItemProvider.MessageProvider<MessageContent> getMessageTemplate(Class<? extends MessageContent> type) {
        return (IContainerItemProvider.MessageProvider<MessageContent>) sTemplates.get(type);
    }

    public static void setUserInfoProvider(UserInfoProvider provider) {
        sUserInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider) {
        sGroupInfoProvider = provider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        sLocationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return sLocationProvider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sConversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sConversationBehaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    /** The conversation screen always scrolls to the newest message, so it needs no new-message icon. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /** Whether the conversation list shows unread counts. */
    public void enableUnreadMessageIcon(boolean enable) {
        mUnreadMessageIconEnabled = enable;
    }

    public boolean isUnreadMessageIconEnabled() {
        return mUnreadMessageIconEnabled;
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        mUnreadCountListener = listener;
        mUnreadCountTypes = types;
        mLastUnreadCount = -1;
        reportUnreadCount();
    }

    private void reportUnreadCount() {
        if (mUnreadCountListener != null && getRongIMClient() != null) {
            int count = getRongIMClient().getUnreadCount(mUnreadCountTypes);
            if (count != mLastUnreadCount) {
                mLastUnreadCount = count;
                mUnreadCountListener.onMessageIncreased(count);
            }
        }
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
        RongIMClient.notifyChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        mGroupCache.put(group.getId(), group);
        RongIMClient.notifyChanged();
    }

    /** From the cache, else from the app's provider (then cached); null when unknown. */
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = mUserInfoCache.get(userId);
        if (userInfo == null && sUserInfoProvider != null) {
            userInfo = sUserInfoProvider.getUserInfo(userId);
            if (userInfo != null) {
                mUserInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public Group getGroupInfo(String groupId) {
        Group group = mGroupCache.get(groupId);
        if (group == null && sGroupInfoProvider != null) {
            group = sGroupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                mGroupCache.put(groupId, group);
            }
        }
        return group;
    }

    /** The name of the group or user a conversation is with, else its target id. */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        String title = null;
        if (type == Conversation.ConversationType.GROUP || type == Conversation.ConversationType.DISCUSSION) {
            Group group = getGroupInfo(targetId);
            title = group == null ? null : group.getName();
        } else {
            UserInfo userInfo = getUserInfo(targetId);
            title = userInfo == null ? null : userInfo.getName();
        }
        return title == null ? targetId : title;
    }

    public void logout() {
        if (getRongIMClient() != null) {
            getRongIMClient().logout();
        }
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
    }

    /**
     * Opens the conversation (see RongIMClient.openConversation) and starts the app's
     * screen for rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=…&amp;title=….
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (getRongIMClient() != null) {
            getRongIMClient().openConversation(type, targetId);
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
