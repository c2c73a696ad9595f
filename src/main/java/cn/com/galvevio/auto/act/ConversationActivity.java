/*
 * Opens a chat screen for the conversation whose type and target id arrive as a URI in the
 * launching intent; two reserved target ids instead hand off to other list screens and close. For
 * any other target, initData registers with EventBus, requests a group notice for group chats, and
 * may send a text at once when the title carries the sales prefix. The title bar is filled from
 * the cached user or group info, refreshed by the two onEventMainThread handlers when those caches
 * change, and switched to a typing label through mHandler while the other side types a text
 * message. onDestroy removes the EventBus and typing-listener registrations made in initData and
 * setListener.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.GroupNoticeController;
import cn.com.galvevio.auto.controller.SimpleFriendController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.data.GroupListItem;
import cn.com.galvevio.auto.data.SimpleFriendItem;
import cn.com.galvevio.auto.eventbus.event.GroupInfoCacheEvent;
import cn.com.galvevio.auto.eventbus.event.SwitchItemEvent;
import cn.com.galvevio.auto.eventbus.event.UserInfoCacheEvent;
import cn.com.galvevio.auto.im.rong.database.UserInfos;
import cn.com.galvevio.auto.parser.GroupNoticeParser;
import cn.com.galvevio.auto.parser.SimpleFriendParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.view.widgets.MarqueeTextView;

import de.greenrobot.event.EventBus;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.Collection;
import java.util.Locale;

public class ConversationActivity extends BaseActivity {

	/**
	 * Reserved target ids compared by string equality in initData; neither opens a chat here.
	 */
	private static final String NEW_FRIEND = "100001";

	private static final String SYS_MSG = "100000";

	private Conversation.ConversationType mConversationType;

	private String mTargetId;

	private String mTitle;

	/**
	 * True when this was the only activity in the application's list at creation; onDestroy then
	 * opens the main tab screen with argument 3 and writes "0" to the sales_state preference.
	 */
	private boolean mIsEmpty;

	/**
	 * Message codes handled by mHandler.
	 */
	public static final int SET_TARGETID_TITLE = 0;

	public static final int SET_TEXT_TYPING_TITLE = 1;

	/**
	 * A title that starts with this prefix carries text to send right away; finish() also checks
	 * it to open the main tab screen.
	 */
	private static final String CONVERSATION_SALES_TITLE = "Conversation_Sales_Title&";

	private MarqueeTextView mAdvice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_activity);
		initData();
		initView();
	}

	private void initData() {
		mIsEmpty = AutoApplication.getAutoApplication().getActivityList().size() == 1;
		Intent intent = getIntent();
		// Expects a URI whose last path segment names the type and whose query holds targetId and
		// title; "group" is upper-cased to GROUP, and a segment that matches no constant makes
		// valueOf throw.
		if (intent.getData() != null) {
			mTargetId = intent.getData().getQueryParameter("targetId");
			mTitle = intent.getData().getQueryParameter("title");
			mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
		}
		// With no URI both fields stay null and the activity finishes; onCreate still calls
		// initView afterwards.
		if (mTargetId == null || mConversationType == null) {
			finish();
		} else {
			if (SYS_MSG.equals(mTargetId)) {
				IntentUtils.intentToSysMsgListAct(this);
				finish();
			} else if (NEW_FRIEND.equals(mTargetId)) {
				IntentUtils.intentToNewFriendListAct(this);
				finish();
			} else {
				// Registered only for real chats; onDestroy unregisters.
				EventBus.getDefault().register(this);
				if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
					GroupNoticeController.getInstance().requestGroupNotice(mTargetId, mResponseHandler);
					RongIMUtils.getInstance().setCurrentGroupId(mTargetId);
				}
				// A title carrying the sales prefix holds a message to send right away
				if (!StringUtil.isEmpty(mTitle) && mTitle.startsWith(CONVERSATION_SALES_TITLE)) {
					// E.g. "Conversation_Sales_Title&Hello" yields "Hello", sent as a PRIVATE
					// message whatever mConversationType is; an empty remainder sends nothing.
					String sms = mTitle.substring(CONVERSATION_SALES_TITLE.length(), mTitle.length());
					if (!StringUtil.isEmpty(sms)) {
						TextMessage content = TextMessage.obtain(sms);
						RongIMUtils.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, mTargetId, content);
					}
				}
			}
		}
	}

	private void initView() {
		// Empty title first; initTitle fills it from the caches or a network reply.
		initView("");
		initTitle();
		if (Conversation.ConversationType.PRIVATE.equals(mConversationType)) {
			rightButton.setImageResource(R.drawable.ic_chat_person);
		} else if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
			rightButton.setImageResource(R.drawable.ic_chat_group);
		} else if (Conversation.ConversationType.CUSTOMER_SERVICE.equals(mConversationType)) {
			findViewById(android.R.id.icon1).setVisibility(View.GONE);
		}

		mAdvice = (MarqueeTextView) findViewById(R.id.advice);
		setListener();
	}

	private void initTitle() {

		// On a cache miss the title is filled later by mSimpleInfoResponseHandler, which also
		// stores the reply in the cache.
		if (Conversation.ConversationType.PRIVATE.equals(mConversationType) || Conversation.ConversationType.CUSTOMER_SERVICE.equals(mConversationType)) {
			UserInfos userInfos = RongIMUtils.getInstance().getUserInfosById(mTargetId);
			if (userInfos == null) {
				SimpleFriendController.getInstance().requestSimpleInfo(mTargetId, mSimpleInfoResponseHandler);
			} else {
				topTitleView.setText(userInfos.getUsername());
			}
		} else if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
			// The group map can be null or lack this group; the GroupInfoCacheEvent handler sets
			// the title once the cache is filled.
			if (RongIMUtils.getInstance().getGroupMap() != null) {
				GroupListItem.GroupItem groupItem = RongIMUtils.getInstance().getGroupMap().get(mTargetId);
				if (groupItem != null) {
					topTitleView.setText(groupItem.getGroup_name());
				}
			}
		}

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The group id is parsed as a long, so "123" opens group 123 and a non-numeric id
			// throws NumberFormatException.
			if (Conversation.ConversationType.PRIVATE.equals(mConversationType)) {
				IntentUtils.intentToPersonsInfoAct(ConversationActivity.this, mTargetId);
				StatisticsUtils.addEvents("auto_bc_chat_private_profile_click");

			}
			if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
				IntentUtils.intentToGroupInfoAct(ConversationActivity.this, Long.parseLong(mTargetId));
				StatisticsUtils.addEvents("auto_bc_chat_group_profile_click");
			}
		}
	};

	private void setListener() {
		rightButton.setOnClickListener(mOnClickListener);
		RongIMClient.setTypingStatusListener(mTypingStatusListener);
	}

	@Override
	public void finish() {
		super.finish();
		if (!StringUtil.isEmpty(mTitle) && mTitle.startsWith(CONVERSATION_SALES_TITLE)) {
			IntentUtils.intentToMainTabAct(this,3);
			EventBus.getDefault().post(new SwitchItemEvent(0));
		}

		if (Conversation.ConversationType.PRIVATE.equals(mConversationType)) {
			StatisticsUtils.addEvents("auto_bc_chat_private_back_click");
		} else if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
			StatisticsUtils.addEvents("auto_bc_chat_group_back_click");
		}
	}

	private RongIMClient.TypingStatusListener mTypingStatusListener = new RongIMClient.TypingStatusListener() {
		@Override
		public void onTypingStatusChanged(Conversation.ConversationType conversationType, String targetId, Collection<TypingStatus> collection) {

			// The listener is set on RongIMClient for the whole process, so events for other
			// conversations are ignored.
			if (conversationType.equals(mConversationType) && targetId.equals(mTargetId)) {
				int count = collection.size();
				if (count > 0) {
					// Only the first status is read, and the typing label appears only when its
					// content type equals the TextMessage tag value; an empty collection restores
					// the title.
					TypingStatus status = collection.iterator().next();
					String objectName = status.getTypingContentType();
					MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
					if (objectName.equals(textTag.value())) {
						// mHandler was created on the thread that built the activity, so the title
						// change runs there rather than on the callback's thread.
						mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
					}
				} else {
					mHandler.sendEmptyMessage(SET_TARGETID_TITLE);
				}
			}
		}
	};

	private BaseResponseHandler<GroupNoticeParser> mResponseHandler = new BaseResponseHandler<GroupNoticeParser>() {

		@Override
		public void onSuccessPostExecute(GroupNoticeParser response) {
			// The notice bar is shown only for non-empty content; otherwise it keeps its layout
			// state.
			if (response != null && response.getGroupNoticeItem() != null && !StringUtil.isEmpty(response.getGroupNoticeItem().getContent())) {
				String noticeContent = response.getGroupNoticeItem().getContent();
				mAdvice.setVisibility(View.VISIBLE);
				mAdvice.setText(noticeContent);
			}
		}

	};

	private BaseResponseHandler<SimpleFriendParser> mSimpleInfoResponseHandler = new BaseResponseHandler<SimpleFriendParser>() {
		@Override
		public void onSuccessPostExecute(SimpleFriendParser response) {
			SimpleFriendItem simpleFriendItem = response.getSimpleFriendItem();
			topTitleView.setText(simpleFriendItem.getNickname());
			// Caching the reply lets later title lookups by this id succeed without another
			// request.
			RongIMUtils.getInstance().insertOrReplaceUserInfos(new UserInfos(simpleFriendItem.getIm_uid(), simpleFriendItem.getNickname(), simpleFriendItem.getAvatar()));
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SET_TARGETID_TITLE:
					// If the user is not cached, the typing label stays until a UserInfoCacheEvent
					// arrives.
					UserInfos userInfos = RongIMUtils.getInstance().getUserInfosById(mTargetId);
					if (userInfos != null) {
						topTitleView.setText(userInfos.getUsername());
					}
					break;

				case SET_TEXT_TYPING_TITLE:
					topTitleView.setText(R.string.im_text_typing_title);
					break;
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the process-wide typing listener so it no longer points at this activity.
		RongIMClient.setTypingStatusListener(null);
		StatisticsUtils.addEvents("auto_bc_chat_group_back_click");
		if (mIsEmpty) {
			IntentUtils.intentToMainTabAct(this,3);
			SharedPreferenceData.writeStringSp(this, R.string.sales_state, "0");
		}
	}

	/**
	 * The event's content is unused; the title is re-read from the cache by mTargetId.
	 */
	public void onEventMainThread(UserInfoCacheEvent event) {
		UserInfos userInfos = RongIMUtils.getInstance().getUserInfosById(mTargetId);
		if (userInfos != null) {
			topTitleView.setText(userInfos.getUsername());
		}
	}

	public void onEventMainThread(GroupInfoCacheEvent event) {
		if (RongIMUtils.getInstance().getGroupMap() != null) {
			GroupListItem.GroupItem groupItem = RongIMUtils.getInstance().getGroupMap().get(mTargetId);
			if (groupItem != null) {
				topTitleView.setText(groupItem.getGroup_name());
			}
		}
	}

}
