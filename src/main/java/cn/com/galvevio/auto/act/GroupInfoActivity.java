/*
 * Shows one chat group's profile, identified by the long "groupId" intent extra. From it the user
 * can join or quit the group, switch its notifications on or off, and view, share or open the
 * group's current activity. onCreate reads the extras, registers on the event bus, binds views and
 * listeners, then requests the profile. Each response handler stores the result in groupInfo and
 * calls updateUI, which fills the views and delegates to updateStatusUI and updateActUI. Joining,
 * quitting and applying change groupInfo locally and redraw without a refetch, while a login, a
 * return from the activity list or a matching apply event triggers a new request. The notification
 * switch is kept in step with the IM client's stored status, which is also reported to the server.
 */
package cn.com.galvevio.auto.act;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.GroupInfoController;
import cn.com.galvevio.auto.controller.JoinActivityController;
import cn.com.galvevio.auto.controller.JoinGroupController;
import cn.com.galvevio.auto.controller.QuitGroupController;
import cn.com.galvevio.auto.controller.UploadShieldController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.data.GroupInfoItem;
import cn.com.galvevio.auto.data.GroupListItem;
import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.ApplyActivityEvent;
import cn.com.galvevio.auto.eventbus.event.GroupInfoCacheEvent;
import cn.com.galvevio.auto.eventbus.event.JoinGroupEvent;
import cn.com.galvevio.auto.eventbus.event.LoginEvent;
import cn.com.galvevio.auto.eventbus.event.QuitGroupEvent;
import cn.com.galvevio.auto.eventbus.event.SwitchTabEvent;
import cn.com.galvevio.auto.model.ActModel;
import cn.com.galvevio.auto.model.GroupMemberModel;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.parser.GroupInfoParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.NotificationUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengShareUtils;
import cn.com.galvevio.auto.view.SquareImageView;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.core.xutils.LogUtils;
import cn.com.galvevio.view.widgets.SwitchView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.ByteArrayOutputStream;

/**
 * The activity is its own click listener, so one onClick switch handles the rows, buttons and
 * images registered in setListener. updateStatusUI and updateActUI attach and detach this same
 * listener as state changes.
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    /**
     * Request code for the login screen, opened when nobody is signed in and the member row or
     * join button is tapped.
     */
    private final static int CHECK = 100;

    /**
     * Number of member avatar slots. It must not be smaller than the length of idIvMemberPhotos,
     * because initUI fills ivMemberPhotos, sized by this value, by iterating over that id array.
     */
    private final int memeberSize = 5;

    private TextView tvGroupIdTag;
    private TextView tvGroupNameTag;
    private TextView tvGroupName;
    private TextView tvGroupId;

    private TextView tvGroupIntroduceTag;
    private TextView tvGroupIntroduce;

    private ImageView ivGroupImg;

    private ViewGroup groupMemeberLayout;
    private TextView tvCreator;
    /**
     * Avatar slot ids in display order; slot i shows entry i of the member list.
     */
    private int[] idIvMemberPhotos = {R.id.iv_memeber_photo1, R.id.iv_memeber_photo2, R.id.iv_memeber_photo3
            , R.id.iv_memeber_photo4, R.id.iv_memeber_photo5};
    private SquareImageView[] ivMemberPhotos = new SquareImageView[memeberSize];

    private RelativeLayout rltyMoreActs;
    private TextView tvActMore;
    private LinearLayout actLayout;

    private LinearLayout llytAct;

    /**
     * Request code for the activity list; any return from it, whatever the result code, refetches
     * the profile.
     */
    private final static int ACTLIST = 1;
    private ViewGroup activityLayout;
    private TextView tvActName;
    private TextView tvActTime;
    private TextView tvActIntroduce;
    private TextView tvActAdd;
    private TextView tvActjoinMsg;
    private ImageView ivShare;
    private ImageView ivActImg;

    private ViewGroup activityJoinLayout;
    private Button btnActJoin;

    private ViewGroup complaintLayout;

    private ViewGroup groupShieldLayout;
    private SwitchView swGroupShield;

    private ViewGroup logoutLayout;

    private Button joinLayout;

    private final String JOIN_ACT = "1";
    private final String CANCLE_ACT = "2";

    private OrderDialog mLogoutDialog;
    private OrderDialog mJoinDialog;

    /**
     * Group id from the intent, 0 when the extra is absent; every server and IM call uses its
     * decimal string form.
     */
    private Long mTribeId;

    /**
     * Latest profile from the server, null until the first successful response. The join, quit and
     * apply handlers change it in place and then redraw from it, so the screen can show state
     * newer than the last response.
     */
    private GroupInfoItem groupInfo;

    /**
     * The group head drawable stands in while loading, on failure and for an empty URI; both the
     * group image and the member avatars use these options, cached in memory and on disk.
     */
    private DisplayImageOptions userOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_group_head)
            .showImageOnLoading(R.drawable.ic_group_head).showImageForEmptyUri(R.drawable.ic_group_head).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).build();

    /**
     * Launch type extra; onResume logs push-click events once when it equals "13" and then clears
     * it.
     */
    private String mType;

    /**
     * A long press on the share icon copies the activity's share URL to the clipboard. Returning
     * true consumes the gesture, so the plain share click does not also run.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public boolean onLongClick(View v) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(groupInfo.getActivity().getShareUrl());
            ToastUtils.showToast(R.string.act_clipboard);
            return true;
        }
    };

    /**
     * Handler for the first load and for net-error retries. Besides redrawing, it publishes the
     * group's id, name and image to the IM layer, so chat screens that read the group map or the
     * IM cache show current data.
     */
    private LoadingResponseHandler<GroupInfoParser> mLoadingResponseHandler = new LoadingResponseHandler<GroupInfoParser>(this) {

        @Override
        public void onSuccessPostExecute(GroupInfoParser response) {
            groupInfo = response.getGroupInfoItem();
            if (groupInfo != null) {
                updateUI();
                // The group map is shared through the RongIMUtils singleton; putting under the
                // same id replaces any older entry, and the step is skipped while no map exists.
                if (RongIMUtils.getInstance().getGroupMap() != null) {
                    GroupListItem.GroupItem groupItem = new GroupListItem.GroupItem();
                    groupItem.setId(groupInfo.getTribe_id());
                    groupItem.setGroup_name(groupInfo.getGroup_name());
                    groupItem.setGroup_img(groupInfo.getGroup_img());
                    RongIMUtils.getInstance().getGroupMap().put(groupItem.getId(), groupItem);
                }
                // A missing image string gives the cache a null portrait Uri.
                Group group = new Group(groupInfo.getTribe_id(), groupInfo.getGroup_name(),
                        groupInfo.getGroup_img() == null ? null : Uri.parse(groupInfo.getGroup_img()));
                RongIM.getInstance().refreshGroupInfoCache(group);
                // Posted after the cache refresh so that listeners reading the cache see the new
                // group info.
                EventBus.getDefault().post(new GroupInfoCacheEvent());
            }

        }
    };

    /**
     * Used for refetches after login, after the activity list, and on a matching apply event; it
     * only redraws and leaves the IM group cache as it was.
     */
    private BaseResponseHandler<GroupInfoParser> mResponseHandler = new BaseResponseHandler<GroupInfoParser>() {

        @Override
        public void onSuccessPostExecute(GroupInfoParser response) {
            groupInfo = response.getGroupInfoItem();
            if (groupInfo != null) {
                updateUI();
            }
        }
    };

    /**
     * On a successful join the local flag is updated instead of refetching the profile, so
     * updateStatusUI swaps the join button for the complaint and quit rows.
     */
    private SubmitResponseHandler<BaseParser> mJoinGroupSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // Must come before updateStatusUI, which reads this flag to decide which rows to show.
            groupInfo.setIsJoin("1");
            updateStatusUI();
            EventBus.getDefault().post(new JoinGroupEvent());
            // Opens the group chat straight away, titled with the name from the loaded profile.
            RongIM.getInstance().startGroupChat(mContext, mTribeId.toString(), groupInfo.getGroup_name());
            ToastUtils.showToast(R.string.im_group_join_success);
            // A newly joined group is set to DO_NOT_DISTURB, and the switch is turned off at once
            // to match, before the IM callback arrives.
            shieldGroup(false);
            swGroupShield.toggleSwitch(false);
        }

        @Override
        public void onFailurePostExecute(String failureMsg) {
            super.onFailurePostExecute(failureMsg);
            ToastUtils.showToast(failureMsg);
        }
    };

    /**
     * On a successful quit the join flag is cleared, the local group conversation is removed, and
     * the user is sent to main tab 3.
     */
    private SubmitResponseHandler<BaseParser> mQuitGroupSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            groupInfo.setIsJoin("0");
            updateStatusUI();
            EventBus.getDefault().post(new QuitGroupEvent());
            ToastUtils.showToast(R.string.im_group_quit_success);
            RongIMUtils.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTribeId.toString());
            IntentUtils.intentToMainTabAct(mContext, 3);
        }
    };

    private LoadingResponseHandler<GroupInfoParser> mLoginLoadingResponseHandler = new LoadingResponseHandler<GroupInfoParser>(this) {

        @Override
        public void onSuccessPostExecute(GroupInfoParser response) {
            groupInfo = response.getGroupInfoItem();
            if (groupInfo != null) {
                updateUI();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_group_info);

        initData();
        initUI();
        setListener();
        getGroupInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing mType means the push statistics are logged on the first resume only, not each
        // time the user returns to this screen.
        if ("13".equals(mType)) {
            StatisticsUtils.addEvents("auto_bc_push_click");
            StatisticsUtils.addEvents("auto_bc_push_click_group_profile");
            mType = null;
        }
    }

    private void initData() {
        mContext = this;
        mTribeId = getIntent().getLongExtra("groupId", 0L);
        mType = getIntent().getStringExtra("type");

        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // LoginEvent and ApplyActivityEvent while the screen exists.
        EventBus.getDefault().register(this);
    }

    private void initUI() {
        initTopBar();

        tvGroupNameTag = (TextView) findViewById(R.id.tv_name_tag);
        tvGroupName = (TextView) findViewById(R.id.tv_name);
        tvGroupNameTag.setText(mContext.getString(R.string.im_group_name_tag));

        tvGroupIdTag = (TextView) findViewById(R.id.tv_id_tag);
        tvGroupId = (TextView) findViewById(R.id.tv_id);
        tvGroupIdTag.setText(R.string.im_group_id_tag);

        tvGroupIntroduceTag = (TextView) findViewById(R.id.tv_introduce_tag);
        tvGroupIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvGroupIntroduceTag.setText(mContext.getString(R.string.im_group_introduce_tag));

        ivGroupImg = (ImageView) findViewById(R.id.iv_img);

        groupMemeberLayout = (ViewGroup) findViewById(R.id.group_memeber_layout);
        tvCreator = (TextView) findViewById(R.id.tv_group_creator);

        for (int i = 0; i < idIvMemberPhotos.length; i++) {
            ivMemberPhotos[i] = (SquareImageView) findViewById(idIvMemberPhotos[i]);
        }

        rltyMoreActs = (RelativeLayout) findViewById(R.id.rlty_more_active);
        actLayout = (LinearLayout) findViewById(R.id.act_layout);
        tvActMore = (TextView) findViewById(R.id.act_more);

        llytAct = (LinearLayout) findViewById(R.id.llyt_act);

        activityLayout = (ViewGroup) findViewById(R.id.activity_layout);
        activityLayout.setPadding(0, 0, 0, 0);

        tvActName = (TextView) findViewById(R.id.tv_act_name);
        tvActTime = (TextView) findViewById(R.id.tv_act_time);
        tvActAdd = (TextView) findViewById(R.id.tv_act_add);
        tvActIntroduce = (TextView) findViewById(R.id.tv_act_introduce);
        tvActjoinMsg = (TextView) findViewById(R.id.tv_join_num);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivActImg = (ImageView) findViewById(R.id.iv_act_img);

        activityJoinLayout = (ViewGroup) findViewById(R.id.act_join_layout);
        btnActJoin = (Button) findViewById(R.id.btn_act_join);

        complaintLayout = (ViewGroup) findViewById(R.id.complaint_layout);

        groupShieldLayout = (ViewGroup) findViewById(R.id.group_shield_layout);

        /* 本地消息开关打开，才显示群屏蔽选项*/
        if ("0".equals(SharedPreferenceData.getStraightStringSp(this, "notification_switch", "1"))) {
            // Decided once from the stored preference, which defaults to "1"; updateStatusUI
            // checks the same preference, together with the join state, after every load.
            groupShieldLayout.setVisibility(View.GONE);
        }

        swGroupShield = (SwitchView) findViewById(R.id.sw_group_shield);

        logoutLayout = (ViewGroup) findViewById(R.id.logout_layout);

        joinLayout = (Button) findViewById(R.id.join_layout);
    }

    private void initTopBar() {
        navBarLayout.setVisibility(View.VISIBLE);
        topTitleView.setText(mContext.getString(R.string.im_group_title_txt));
        leftButton.setImageResource(R.drawable.ic_back_arrow);
        leftButton.setVisibility(View.VISIBLE);
        // The back arrow goes through the overridden finish, which also cancels any toast and logs
        // the back event.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener() {
        // rltyMoreActs stays clickable until the first load; after that updateStatusUI removes or
        // restores this listener according to membership.
        rltyMoreActs.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btnActJoin.setOnClickListener(this);

        swGroupShield.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // The switch moves at once. When setting the status succeeds, updateShield
                // re-syncs it with what IM actually stored; when it fails, the switch goes back.
                swGroupShield.toggleSwitch(true);
                //rc:设置消息接收状态
                shieldGroup(true);
                StatisticsUtils.addEvents("auto_bc_chat_group_shield_on_set");
            }

            @Override
            public void toggleToOff(View view) {
                swGroupShield.toggleSwitch(false);
                shieldGroup(false);
                StatisticsUtils.addEvents("auto_bc_chat_group_shield_off_set");
            }
        });

        complaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads groupInfo, so it depends on a profile having loaded; the "2" and the
                // complaint text are passed as they are to the complaint screen.
                IntentUtils.intentToComplaintAct(mContext, "2", String.valueOf(mTribeId), groupInfo.getComplaint());

            }
        });
        ivShare.setOnLongClickListener(mOnLongClickListener);
        joinLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        groupMemeberLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        ivGroupImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Looked up on every click, so a login finished in the meantime is seen; null means nobody
        // is signed in.
        UserModel userModel = AutoApplication.getAutoApplication().getUserModel();
        switch (view.getId()) {
            case R.id.group_memeber_layout:
                if (userModel != null) {
                    IntentUtils.intentToGroupMemeberAct(mContext, mTribeId);
                } else {
                    IntentUtils.intentToMineLoginAct(GroupInfoActivity.this, CHECK);
                }

                break;
            case R.id.rlty_more_active:
                IntentUtils.intentToActListAct(this, String.valueOf(mTribeId), ACTLIST);
                StatisticsUtils.addEvents("auto_bc_chat_more_click");
                break;
            case R.id.logout_layout:
                logout();
                break;
            case R.id.join_layout:
                if (userModel != null) {
                    joinTribe();
                } else {
                    IntentUtils.intentToMineLoginAct(GroupInfoActivity.this, CHECK);
                }

                break;
            case R.id.iv_img:
                // Loads the bitmap off the UI thread. A null result opens nothing.
                if (groupInfo != null && !StringUtil.isEmpty(groupInfo.getGroup_img())) {
                    // Read before the asynchronous load, so the callback uses the value present
                    // when the image was tapped.
                    final String originAvatar = groupInfo.getOrigin_avatar();
                    ImageLoader.getInstance().loadImage(groupInfo.getGroup_img(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View loadedView, Bitmap bitmap) {
                            if (bitmap != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Encoded as JPEG at quality 100; the whole byte array goes into
                                // the intent together with the original avatar string.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                byte[] avatar = baos.toByteArray();
                                IntentUtils.intentToAvatarAct(GroupInfoActivity.this, avatar, originAvatar);
                            }
                        }
                    });
                }
                break;
            case R.id.activity_layout:
                // Opens the activity's share URL in the in-app browser, the same target the apply
                // button uses.
                IntentUtils.intentToInnerBrowser(this,
                        getString(R.string.web_page), groupInfo.getActivity().getShareUrl(),
                        1);
                break;
            case R.id.iv_share:
                // Builds a new ActItem from the group activity's fields, adds this group's id, and
                // hands it to the share helper; groupInfo and its activity must both be present.
                ActItem actItem = new ActItem();
                actItem.setId(groupInfo.getActivity().getId());
                actItem.setGroup_id(String.valueOf(mTribeId));
                actItem.setName(groupInfo.getActivity().getName());
                actItem.setImg(groupInfo.getActivity().getImg());
                actItem.setTitle(groupInfo.getActivity().getTitle());
                actItem.setShareImg(groupInfo.getActivity().getShareImg());
                actItem.setIntroduce(groupInfo.getActivity().getIntroduce());
                actItem.setShareUrl(groupInfo.getActivity().getShareUrl());
                actItem.setShareDesc(groupInfo.getActivity().getShareDesc());
                actItem.setWx_desc(groupInfo.getActivity().getWx_desc());
                actItem.setWb_desc(groupInfo.getActivity().getWb_desc());
                actItem.setAuto_desc(groupInfo.getActivity().getAuto_desc());
                actItem.setCircle_desc(groupInfo.getActivity().getCircle_desc());
                actItem.setTimeText(groupInfo.getActivity().getTimeText());
                actItem.setAddressText(groupInfo.getActivity().getAddressText());
                UmengShareUtils.shareActivity(actItem);
                StatisticsUtils.addEvents("auto_bc_chat_share_click");
                break;
            case R.id.btn_act_join:
                IntentUtils.intentToInnerBrowser(this,
                        getString(R.string.web_page), groupInfo.getActivity().getShareUrl(),
                        1);

                StatisticsUtils.addEvents("auto_bc_chat_apply_click");
                break;

        }
    }

    /**
     * Fills every section from groupInfo. The callers already check for null, so the guard here
     * only repeats that check.
     */
    private void updateUI() {
        if (groupInfo != null) {
            tvGroupName.setText(groupInfo.getGroup_name());
            tvGroupId.setText(groupInfo.getTribe_id());
            tvGroupIntroduce.setText(groupInfo.getGroup_introduce());

            ImageLoader.getInstance().displayImage(groupInfo.getGroup_img(), ivGroupImg, userOptions);

            tvCreator.setText(groupInfo.getCreator());
            // At most memeberSize avatars are shown. With 3 members, slots 0 to 2 are loaded and
            // slots 3 and 4 keep what they had; with 8 members only the first 5 appear. A null
            // list leaves all slots unchanged.
            if (groupInfo.getMemberList() != null) {
                int size = memeberSize;
                if (groupInfo.getMemberList().size() < memeberSize) {
                    size = groupInfo.getMemberList().size();
                }
                for (int i = 0; i < size; i++) {

                    // Each element is cast to GroupMemberModel, so the list has to hold that type.
                    ImageLoader.getInstance().displayImage(((GroupMemberModel) groupInfo.getMemberList().get(i)).getAvatar(),
                            ivMemberPhotos[i], userOptions);
                }
            }

            // Membership rows and the notification switch are refreshed on every load, even when
            // the group has no activity.
            updateStatusUI();
            // A null activity hides both activity containers; otherwise they are shown and filled
            // from the ActModel.
            if (groupInfo.getActivity() == null) {
                actLayout.setVisibility(View.GONE);
                llytAct.setVisibility(View.GONE);
            } else {
                actLayout.setVisibility(View.VISIBLE);
                llytAct.setVisibility(View.VISIBLE);
                llytAct.setVisibility(View.VISIBLE);
                ActModel actModel = groupInfo.getActivity();
                tvActName.setText(actModel.getName());
                tvActTime.setText(String.format(mContext.getString(R.string.act_time), actModel.getActivityTime()));
                tvActAdd.setText(String.format(mContext.getString(R.string.act_address), actModel.getAddress()));
                tvActIntroduce.setText(String.format(mContext.getString(R.string.act_introduce), actModel.getIntroduce()));
                String txt = String.format(mContext.getString(R.string.im_group_acts_join_num), actModel.getNumber());
                tvActjoinMsg.setText(txt);
                ImageLoader.getInstance().displayImage(actModel.getImg(), ivActImg, AutoApplication.getAutoApplication().getImageOptions());

                // Sets the apply button state and fills the participant count again from the same
                // model.
                updateActUI();
            }
        }
    }

    /**
     * Row visibility comes from two flags. The notification row needs the stored preference to be
     * "1" and isJoin to be "1", while the other rows depend only on whether isJoin is "0".
     */
    private void updateStatusUI() {

        if ("1".equals(SharedPreferenceData.getStraightStringSp(this, "notification_switch", "1"))
                && "1".equals(groupInfo.getIsJoin())) {
            groupShieldLayout.setVisibility(View.VISIBLE);
            // Reads the IM client's stored status asynchronously and moves the switch to match it.
            updateShield();
        } else {
            groupShieldLayout.setVisibility(View.GONE);
        }

        // Only "0" counts as not joined; any other value, null included, takes the member branch.
        if ("0".equals(groupInfo.getIsJoin())) {
            joinLayout.setVisibility(View.VISIBLE);
            complaintLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);

            tvActMore.setVisibility(View.GONE);

            activityJoinLayout.setVisibility(View.GONE);
            // Non-members cannot open the activity list; the else branch restores the listener.
            rltyMoreActs.setOnClickListener(null);
        } else {
            joinLayout.setVisibility(View.GONE);
            complaintLayout.setVisibility(View.VISIBLE);
            // The quit row is shown only when isCreator is "0" and is not hidden here for other
            // values, so in that case its visibility stays as the layout or an earlier non-member
            // pass left it.
            if ("0".equals(groupInfo.getIsCreator())) {
                logoutLayout.setVisibility(View.VISIBLE);
            }

            tvActMore.setVisibility(View.VISIBLE);

            activityJoinLayout.setVisibility(View.VISIBLE);
            rltyMoreActs.setOnClickListener(this);
        }
    }

    /**
     * The button has three states. Status "0" shows the ended look and removes the click.
     * Otherwise isJoin "1" shows the already-applied look and any other value the apply look, and
     * in both cases the button stays clickable.
     */
    private void updateActUI() {
        if ("0".equals(groupInfo.getActivity().getStatus())) {
            btnActJoin.setText(R.string.act_end);
            btnActJoin.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.white));
            btnActJoin.setBackgroundResource(R.drawable.act_end_submit_bg);
            btnActJoin.setOnClickListener(null);
        } else {
            if ("1".equals(groupInfo.getActivity().getIsJoin())) {
                btnActJoin.setText(R.string.act_apply_already);
                btnActJoin.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.white));
                btnActJoin.setBackgroundResource(R.drawable.act_end_submit_bg);
            } else {
                btnActJoin.setText(R.string.act_apply);
                btnActJoin.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.black));
                btnActJoin.setBackgroundResource(R.drawable.mine_login_submit_bg);
            }

            btnActJoin.setOnClickListener(this);
        }
        // Refreshes the participant count, so joinActivity's local increment or decrement shows
        // without a refetch.
        String txt = String.format(mContext.getString(R.string.im_group_acts_join_num), groupInfo.getActivity().getNumber());
        tvActjoinMsg.setText(txt);
    }

    private void setShield() {
        RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mTribeId.toString(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                swGroupShield.setOpened(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * The switch is on exactly when the stored status is NOTIFY. It is moved with toggleSwitch,
     * and an error leaves it where it is.
     */
    private void updateShield() {
        RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mTribeId.toString(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                swGroupShield.toggleSwitch(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void showJoinDialog() {
        if (mJoinDialog == null) {
            String content = getString(R.string.act_cancel_hint);
            String leftText = getString(R.string.act_not_cancel);
            String rightText = getString(R.string.act_cancel);
            int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
            int rightTextColor = getResources().getColor(R.color.statistics);

            View.OnClickListener onLeftClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJoinDialog.dismiss();
                }
            };
            View.OnClickListener onRightClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消报名
                    joinActivity(CANCLE_ACT);
                    mJoinDialog.dismiss();
                }
            };

            mJoinDialog = new OrderCancelDialog(GroupInfoActivity.this, content, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener,
                    onRightClickListener);
        }
        mJoinDialog.show();
    }

    /**
     * Writes this group's IM notification status: true gives NOTIFY, false gives DO_NOT_DISTURB.
     */
    private void shieldGroup(final boolean receiverMsg) {
        Conversation.ConversationNotificationStatus status;
        if (receiverMsg) {
            status = Conversation.ConversationNotificationStatus.NOTIFY;
        } else {
            status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        }
        RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTribeId.toString(), status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Returns the switch to the position it had before the request, because the toggle
                // listener or the join handler already moved it.
                swGroupShield.toggleSwitch(!receiverMsg);
            }

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Re-reads the stored status instead of trusting the requested one, then reports
                // the result to the server: DO_NOT_DISTURB sends "1", anything else sends "2".
                updateShield();
                uploadShieldInfo(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? "1" : "2");
            }
        });
    }

    /**
     * Initial load path, also reused by performNetErrorClick; it uses the handler that also
     * refreshes the IM group cache.
     */
    public void getGroupInfo() {
        GroupInfoController.getInstance().requestGroupInfo(mTribeId.toString(), mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        getGroupInfo();
    }

    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
        StatisticsUtils.addEvents("auto_bc_chat_group_profile_back");
    }

    /**
     * Sends the apply or cancel request for the shown activity. On success the local branch
     * follows the current isJoin and not the status argument: "0" becomes "1" and the count goes
     * up, any other value becomes "0" and the count goes down. updateActUI then redraws. The
     * failure callback here is empty.
     */
    public void joinActivity(String status) {
        JoinActivityController.getInstance().requestJoinActivity(groupInfo.getActivity().getId(), status, new BaseResponseHandler<BaseParser>() {

            @Override
            public void onSuccessPostExecute(BaseParser response) {
                if ("0".equals(groupInfo.getActivity().getIsJoin())) {
                    ToastUtils.showToast(mContext.getString(R.string.im_group_acts_join_succ));
                    groupInfo.getActivity().setIsJoin("1");
                    groupInfo.getActivity().addNumber();
                } else {
                    ToastUtils.showToast(mContext.getString(R.string.im_group_acts_cancle_succ));
                    groupInfo.getActivity().setIsJoin("0");
                    groupInfo.getActivity().decNumber();
                }
                updateActUI();
            }

            @Override
            public void onFailurePostExecute(String failureMsg) {

            }
        });
    }

    /**
     * @param status 1-->开启屏蔽，2-->不屏蔽
     */
    private void uploadShieldInfo(String status) {
        // The result is only logged; the IM status stays as it was set, whichever way the upload
        // ends.
        UploadShieldController.getInstance().uploadGroupShield(mTribeId.toString(), status, new BaseResponseHandler<BaseParser>() {
            @Override
            public void onSuccessPostExecute(BaseParser response) {
                LogUtils.i("Shield Info Upload Success");
            }

            @Override
            public void onFailurePostExecute(String failureMsg) {
                LogUtils.i("Shield Info Upload Failed" + failureMsg);
            }
        });
    }

    private boolean isTribeHost() {
        // TODO: 判断当前用户是否为群主
        return false;
    }

    /**
     * 退出群组
     */
    private void logout() {
        // The confirm dialog is built once and reused. The right button sends the quit request and
        // the left one only dismisses, and each logs its own statistics event.
        if (mLogoutDialog == null) {
            String content = getString(R.string.im_group_exit);
            String leftText = getString(R.string.cancel);
            String rightText = getString(R.string.mine_logout);
            int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
            int rightTextColor = getResources().getColor(R.color.statistics);

            View.OnClickListener onLeftClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLogoutDialog.dismiss();
                    StatisticsUtils.addEvents("auto_bc_group_profile_quit_cancel");
                }
            };
            View.OnClickListener onRightClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quit request is sent before the dialog is dismissed; its outcome arrives
                    // in mQuitGroupSubmitResponseHandler.
                    exitFromTribe();
                    mLogoutDialog.dismiss();
                    StatisticsUtils.addEvents("auto_bc_group_profile_quit_confirm");
                }
            };

            mLogoutDialog = new OrderCancelDialog(GroupInfoActivity.this, content, leftText, rightText, leftTextColor,
                    rightTextColor, onLeftClickListener, onRightClickListener);
        }
        mLogoutDialog.show();
    }

    private void joinTribe() {
        // Expects a signed-in user; onClick sends signed-out users to the login screen instead of
        // calling this.
        JoinGroupController.getInstance().requestJoinGroup(mTribeId.toString(), mJoinGroupSubmitResponseHandler);
    }

    private void exitFromTribe() {
        QuitGroupController.getInstance().requestQuitGroup(mTribeId.toString(), mQuitGroupSubmitResponseHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTLIST:
                GroupInfoController.getInstance().requestGroupInfo(mTribeId.toString(), mResponseHandler);
                break;
            default:
                break;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHECK:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus so that no events reach a destroyed screen, then calls
        // NotificationUtils.startMainActivity on every destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NotificationUtils.startMainActivity(this);
    }

    /**
     * After a login, asks the main screen to select tab 3 and refetches, so the membership rows
     * reflect the signed-in user.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        EventBus.getDefault().post(new SwitchTabEvent(3));
        GroupInfoController.getInstance().requestGroupInfo(mTribeId.toString(), mResponseHandler);
    }

    public void onEventMainThread(ApplyActivityEvent applyActivityEvent) {
        // Refetches only when the event names the activity shown here; an event that arrives
        // before the profile loads, or that concerns another activity, is ignored.
        if (groupInfo != null && groupInfo.getActivity() != null && groupInfo.getActivity().getId().equals(applyActivityEvent.getActivityId())) {
            GroupInfoController.getInstance().requestGroupInfo(mTribeId.toString(), mResponseHandler);
        }
    }
}
