/*
 * Shows the chat profile of the user whose IM id arrives in the intent extra "userId", with an
 * optional "groupId" for group actions. onCreate reads the extras, binds the views, sets the
 * listeners and then requests the profile. The loading handler stores the result in
 * personInfoItem, redraws through updateUI and pushes the name and avatar into the RongIM cache
 * and a local store. The listeners open a private chat, set this conversation's notification
 * status through RongIMClient and report it to the server, expel the user from the group after a
 * confirmation, open the complaint, avatar and store screens, and follow or unfollow. Each follow
 * change goes through mFollowSubmitResponseHandler, which reloads the profile with
 * mResponseHandler.
 */
package cn.com.galvevio.auto.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.ExpelUserController;
import cn.com.galvevio.auto.controller.FollowController;
import cn.com.galvevio.auto.controller.PersonInfoController;
import cn.com.galvevio.auto.controller.UploadShieldController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.PersonInfoItem;
import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.CancelFollowEvent;
import cn.com.galvevio.auto.eventbus.event.FollowEvent;
import cn.com.galvevio.auto.eventbus.event.JoinFollowEvent;
import cn.com.galvevio.auto.eventbus.event.UserInfoCacheEvent;
import cn.com.galvevio.auto.im.rong.database.UserInfos;
import cn.com.galvevio.auto.parser.PersonInfoParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengIMUtils;
import cn.com.galvevio.auto.view.CustomImageButton;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.volley.VolleyError;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.core.xutils.LogUtils;
import cn.com.galvevio.view.popup.PopupWindows;
import cn.com.galvevio.view.widgets.SwitchView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;

public class PersonInfoActivity extends BaseActivity {

    private Context mContext;

    private TextView tvPersonNameTag;
    private TextView tvPersonName;

    private TextView tvPersonIdTag;
    private TextView tvPersonId;

    private TextView tvPersonIntroduceTag;
    private TextView tvPersonIntroduce;

    private ImageView ivPersonImg;

    private TextView mSales;
    private TextView mSalesStore;

    private TextView mFollowerNum;
    private TextView mFansNum;

    private LinearLayout lltyAdmin;
    private Button btnDeletePerson;

    private ViewGroup personShieldLayout;
    private ViewGroup complaintLayout;
    private SwitchView swGroupShield;

    private CustomImageButton mSendMsg;
    private CustomImageButton mFollow;

    /**
     * The latest parsed profile. It is null until a profile request succeeds, and each later
     * success in either handler replaces it.
     */
    private PersonInfoItem personInfoItem;

    /**
     * IM id of the profile shown. It is compared case-insensitively with the logged-in user's IM
     * uid to hide the actions a user can't take on themself.
     */
    private String userId;
    /**
     * Sent with every profile request and used as the group to expel from. It is null when the
     * intent carries no "groupId" extra.
     */
    private String groupId;

    private ViewGroup mNameLayout;

    /**
     * The confirm dialogs and the popup are built on first use and reused after that.
     */
    private OrderDialog mFollowDialog;

    private OrderDialog mExpelDialog;

    private FollowPopupWindow mFollowPopupWindow;

    /**
     * The same group-head drawable stands in while loading, on failure and for an empty URI.
     * Results are cached in memory and on disk, and EXIF orientation is applied.
     */
    private DisplayImageOptions userOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_group_head)
            .showImageOnLoading(R.drawable.ic_group_head)
            .showImageForEmptyUri(R.drawable.ic_group_head).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .build();

    /**
     * The order matters. initUI reads userId, so initData runs first. setListener needs the views
     * bound by initUI. The request goes last, once all its callbacks have views to fill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_person_info);
        initData();
        initUI();
        setListener();
        getPersonInfo();
    }

    private void initData() {
        // The activity itself serves as the Context for dialogs, toasts and navigation.
        mContext = this;

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        groupId = intent.getStringExtra("groupId");
    }

    private void initUI() {
        // The base title is set empty here; updateUI later writes the nickname into topTitleView.
        initView("");

        mNameLayout = (ViewGroup) findViewById(R.id.name_layout);

        tvPersonNameTag = (TextView) findViewById(R.id.tv_name_tag);
        tvPersonName = (TextView) findViewById(R.id.tv_name);
        tvPersonNameTag.setText(mContext.getString(R.string.im_person_name_tag));

        tvPersonIdTag = (TextView) findViewById(R.id.tv_id_tag);
        tvPersonId = (TextView) findViewById(R.id.tv_id);
        tvPersonIdTag.setText(R.string.im_person_id_tag);

        tvPersonIntroduceTag = (TextView) findViewById(R.id.tv_introduce_tag);
        tvPersonIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvPersonIntroduceTag.setText(mContext.getString(R.string.im_person_introduce_tag));

        ivPersonImg = (ImageView) findViewById(R.id.iv_img);

        mSales = (TextView) findViewById(R.id.tv_sales);
        mSalesStore = (TextView) findViewById(R.id.tv_sales_store);

        mFollowerNum = (TextView) findViewById(R.id.follower_num);
        // Both counts read "0" until the profile arrives.
        mFollowerNum.setText("0");
        mFansNum = (TextView) findViewById(R.id.fans_num);
        mFansNum.setText("0");

        lltyAdmin = (LinearLayout) findViewById(R.id.llty_admin);
        btnDeletePerson = (Button) findViewById(R.id.btn_delete_person);

        personShieldLayout = (ViewGroup) findViewById(R.id.person_shield_layout);
        // Own profile: the shield and complaint rows are hidden.
        boolean isMyself = userId.equalsIgnoreCase(AutoApplication.getAutoApplication().getUserEntity().getIm_uid());
        personShieldLayout.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        // A stored "notification_switch" of "0" hides the shield row even for other users. The
        // default "1" applies when the key is absent.
        if ("0".equals(SharedPreferenceData.getStraightStringSp(this, "notification_switch", "1"))) {
            personShieldLayout.setVisibility(View.GONE);
        }
        swGroupShield = (SwitchView) findViewById(R.id.sw_person_shield);

        complaintLayout = (ViewGroup) findViewById(R.id.complaint_layout);
        complaintLayout.setVisibility(isMyself ? View.GONE : View.VISIBLE);

        mSendMsg = (CustomImageButton) findViewById(R.id.btn_send_msg);
        mSendMsg.setImage(R.drawable.ic_im_send_msg);
        mSendMsg.setText(R.string.im_person_send_msg);

        mFollow = (CustomImageButton) findViewById(R.id.btn_follow);

        // A drawable needs bounds before setCompoundDrawables will draw it, so its intrinsic size
        // is used. This icon is a placeholder that updateUI replaces according to sex.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_mine_woman);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPersonName.setCompoundDrawables(null, null, drawable, null);
    }

    private void setListener() {
        btnDeletePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expelPerson();
            }
        });
        mSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first, so this profile leaves the back stack. The chat is then
                // opened through both the Umeng helper and RongIM.
                finish();
                UmengIMUtils.getInstance().openChatActivity(mContext, userId);
                RongIM.getInstance().startPrivateChat(mContext, userId, personInfoItem.getNickname());
                StatisticsUtils.addEvents("auto_bc_chat_send_click");
            }
        });
        swGroupShield.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // The switch moves before the status is written. A success re-syncs it through
                // updateShield; a failure moves it back.
                swGroupShield.toggleSwitch(true);
                shieldPerson(true);
                StatisticsUtils.addEvents("auto_bc_chat_shield_on_set");
            }

            // Mirrors toggleToOn with the off state. If the write fails, shieldPerson turns the
            // switch back on.
            @Override
            public void toggleToOff(View view) {
                swGroupShield.toggleSwitch(false);
                shieldPerson(false);
                StatisticsUtils.addEvents("auto_bc_chat_shield_off_set");
            }
        });
        complaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until the profile has loaded. The complaint screen gets type
                // "1", the user id and the profile's complaint value.
                if (personInfoItem == null) {
                    return;
                }
                IntentUtils.intentToComplaintAct(mContext, "1", userId, personInfoItem.getComplaint());
            }
        });
        ivPersonImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (personInfoItem == null) {
                    return;
                }
                // The avatar loads off the UI thread. A failed load gives no bitmap, and then the
                // tap does nothing.
                final String originAvatar = personInfoItem.getOrigin_avatar();
                // The shown avatar URL is loaded, while the original-size URL is passed through to
                // the avatar screen.
                ImageLoader.getInstance().loadImage(personInfoItem.getAvatar(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View loadedView, Bitmap bitmap) {
                        byte[] avatar = null;
                        if (bitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The bitmap is re-encoded as JPEG at quality 100, and the bytes go to
                            // the avatar screen as one array.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            avatar = baos.toByteArray();
                            IntentUtils.intentToAvatarAct(PersonInfoActivity.this, avatar, originAvatar);
                        }
                    }
                });
            }
        });
        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionFollow();
                StatisticsUtils.addEvents("auto_bc_private_profile_concern_click");
            }
        });
        mSalesStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This view is only made visible by updateUI for sellers, so a loaded profile with
                // a seller id is present here.
                IntentUtils.intentToSalesStoreAct(mContext, personInfoItem.getSeller_id());
                StatisticsUtils.addEvents("auto_bc_private_profile_shop");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only userId is replaced. groupId and the profile on screen stay as they were, and no new
        // request is sent here.
        userId = intent.getStringExtra("userId");
        super.onNewIntent(intent);
    }

    private void updateUI() {
        // Does nothing while no profile has loaded.
        if (personInfoItem != null) {
            topTitleView.setText(personInfoItem.getNickname());

            String sellerId = personInfoItem.getSeller_id();
            // An empty seller id or "0" means the user is not a seller. The name is then set
            // directly and the sales badge and store link stay as the layout left them.
            if (StringUtil.isEmpty(sellerId) || "0".equals(sellerId)) {
                tvPersonName.setText(personInfoItem.getNickname());
            } else {
                mSales.setVisibility(View.VISIBLE);
                mSalesStore.setVisibility(View.VISIBLE);

                // Posting waits until layout, so the widths have been measured. Max width is the
                // row width minus the tag, the sales badge and 11dp twice. With a 360px row, an
                // 80px tag, a 60px badge and a density of 2, the result is 360 - 80 - 60 - 44 =
                // 176px.
                tvPersonName.post(new Runnable() {
                    @Override
                    public void run() {
                        tvPersonName.setText(personInfoItem.getNickname());
                        tvPersonName.setMaxWidth(mNameLayout.getWidth() - tvPersonNameTag.getWidth() - mSales.getWidth() - DensityUtil.dip2px(mContext, 11f) * 2);
                    }
                });
            }
            tvPersonId.setText(personInfoItem.getSinaNo());
            tvPersonIntroduce.setText(personInfoItem.getProfile());

            ImageLoader.getInstance().displayImage(personInfoItem.getAvatar(), ivPersonImg, userOptions);

            Drawable drawable;
            // Sex "1" selects the man icon. Any other value, including null, selects the woman
            // icon.
            if ("1".equals(personInfoItem.getSex())) {
                drawable = getResources().getDrawable(R.drawable.ic_mine_man);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_mine_woman);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPersonName.setCompoundDrawables(null, null, drawable, null);
            }

            mFollowerNum.setText(personInfoItem.getFollower_num());
            mFansNum.setText(personInfoItem.getFans_num());

            boolean isMyself = userId.equalsIgnoreCase(AutoApplication.getAutoApplication().getUserEntity().getIm_uid());
            // The expel row shows only when the server sends isCanExpel "1" and the profile is not
            // the viewer's own.
            lltyAdmin.setVisibility("1".equals(personInfoItem.getIsCanExpel()) && !isMyself ? View.VISIBLE : View.GONE);
            // Reads the stored notification status for this private conversation and moves the
            // switch to match.
            updateShield();

            mSendMsg.setVisibility(isMyself ? View.GONE : View.VISIBLE);

            mFollow.setVisibility(isMyself ? View.GONE : View.VISIBLE);
            // Friend is checked before follow, so a mutual follow shows the each-follower state
            // even when isFollow is also "1".
            if ("1".equals(personInfoItem.getIsFriend())) {
                mFollow.setImage(R.drawable.ic_im_each_follower);
                mFollow.setText(R.string.im_each_follower);
            } else if ("1".equals(personInfoItem.getIsFollow())) {
                mFollow.setImage(R.drawable.ic_im_cancel_follower);
                mFollow.setText(R.string.im_already_follower);
            } else {
                mFollow.setImage(R.drawable.ic_im_join_follower);
                mFollow.setText(R.string.im_join_follower);
            }
        }
    }

    /**
     * Queries the private conversation's notification status. NOTIFY opens the switch and any
     * other status closes it. Errors leave the switch unchanged.
     */
    private void setShield() {
        RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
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
     * Like setShield, but it moves the switch with toggleSwitch, the same call the listeners and
     * the failure path use.
     */
    private void updateShield() {
        RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                swGroupShield.toggleSwitch(conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * The first load's handler. performNetErrorClick retries with it.
     */
    private LoadingResponseHandler<PersonInfoParser> mLoadingResponseHandler = new LoadingResponseHandler<PersonInfoParser>(PersonInfoActivity.this) {
        @Override
        public void onSuccessPostExecute(PersonInfoParser personInfoParser) {
            personInfoItem = personInfoParser.getPersonInfoItem();
            updateUI();

            // The Rong user cache, the local UserInfos table and UserInfoCacheEvent subscribers
            // all get the fresh nickname and avatar. Other screens can then redraw this user
            // without a new request.
            UserInfo userInfo = new UserInfo(personInfoItem.getIm_uid(), personInfoItem.getNickname(), Uri.parse(personInfoItem.getAvatar()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            RongIMUtils.getInstance().insertOrReplaceUserInfos(new UserInfos(personInfoItem.getIm_uid(), personInfoItem.getNickname(), personInfoItem.getAvatar()));
            EventBus.getDefault().post(new UserInfoCacheEvent());
        }
    };

    /**
     * Called on create and again from the net-error retry. It uses the current userId and groupId.
     */
    private void getPersonInfo() {
        PersonInfoController.getInstance().requestPersonInfo(userId, groupId, mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        getPersonInfo();
    }

    /**
     * Runs on every way out, including the send-message and expel paths. Pending toasts are
     * cancelled and a back event is logged.
     */
    @Override
    public void finish() {
        super.finish();
        ToastUtils.cancelToast();
        StatisticsUtils.addEvents("auto_bc_chat_private_profile_back");
    }

    /**
     * true maps to NOTIFY and false to DO_NOT_DISTURB. On error the switch goes back to !isOpen
     * and a network-error toast appears.
     */
    private void shieldPerson(final boolean isOpen) {
        Conversation.ConversationNotificationStatus conversationNotificationStatus = isOpen ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, userId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                swGroupShield.toggleSwitch(!isOpen);
                ToastUtils.showToast(R.string.net_error_text);
            }

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                updateShield();
                // The reported type comes from the status the callback returns, not from isOpen:
                // "1" for DO_NOT_DISTURB and "2" for anything else.
                uploadShieldInfo(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? "1" : "2");
            }
        });
    }

    /**
     * The dialog and its listeners are built once. The listeners read mExpelDialog when clicked,
     * and by then the field was assigned below.
     */
    private void expelPerson() {

        if (mExpelDialog == null) {
            String content = getString(R.string.im_person_admin_delete_person);
            String leftText = getString(R.string.cancel);
            String rightText = getString(R.string.ok);
            int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
            int rightTextColor = getResources().getColor(R.color.statistics);

            View.OnClickListener onLeftClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExpelDialog.dismiss();
                }
            };

            View.OnClickListener onRightClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExpelDialog.dismiss();

                    // On success the caller gets RESULT_OK with the expelled userId, and the
                    // activity finishes. On failure the server message is appended to the failure
                    // toast and the screen stays.
                    ExpelUserController.getInstance().requestExpelUser(groupId, userId, new BaseResponseHandler<BaseParser>() {
                        @Override
                        public void onSuccessPostExecute(BaseParser baseParser) {
                            ToastUtils.showToast(mContext.getString(R.string.im_expel_user_succ));

                            Intent intent = new Intent();
                            intent.putExtra("userId", userId);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFailurePostExecute(String errorMsg) {
                            ToastUtils.showToast(mContext.getString(R.string.im_expel_user_failed) + errorMsg);
                        }
                    });
                }
            };

            mExpelDialog = new OrderCancelDialog(this, content, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener, onRightClickListener);
        }

        mExpelDialog.show();
    }

    /**
     * Reports the shield type for userId to the server. Either outcome is only logged, and the
     * switch is not moved back if the upload fails.
     */
    private void uploadShieldInfo(String shieldType) {
        UploadShieldController.getInstance().uploadPersonShield(userId, shieldType, new BaseResponseHandler<BaseParser>() {
            @Override
            public void onSuccessPostExecute(BaseParser baseParser) {
                LogUtils.i("Shield Info Upload Success");
            }

            @Override
            public void onFailurePostExecute(String errorMsg) {
                LogUtils.i("Shield Info Upload Failed" + errorMsg);
            }
        });
    }

    private void actionFollow() {
        // Neither friend nor follower means a tap follows right away. Otherwise a popup opens
        // above the button, raised 5dp, to offer unfollowing.
        if (!"1".equals(personInfoItem.getIsFriend()) && !"1".equals(personInfoItem.getIsFollow())) {
            FollowController.getInstance().requestJoinFollow(userId, mFollowSubmitResponseHandler);
        } else {
            if (mFollowPopupWindow == null) {
                mFollowPopupWindow = new FollowPopupWindow(mContext);
            }
            mFollowPopupWindow.show(mFollow, PopupWindows.DirectionEnum.Up, 0, - DensityUtil.dip2px(mContext, 5));
        }
    }

    /**
     * Asks for confirmation, then sends the cancel-follow request through the shared submit
     * handler.
     */
    private void cancelFollow() {
        if (mFollowDialog == null) {
            String content = getString(R.string.im_cancel_follower);
            String leftText = getString(R.string.cancel);
            String rightText = getString(R.string.ok);
            int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
            int rightTextColor = getResources().getColor(R.color.statistics);

            View.OnClickListener onLeftClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFollowDialog.dismiss();
                }
            };

            View.OnClickListener onRightClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFollowDialog.dismiss();
                    FollowController.getInstance().requestCancelFollow(userId, mFollowSubmitResponseHandler);
                }
            };

            mFollowDialog = new OrderCancelDialog(this, content, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener, onRightClickListener);
        }

        mFollowDialog.show();
    }

    /**
     * The popup content is the follow_popup layout in a RelativeLayout. A tap anywhere on that
     * root dismisses the popup and unfollows, with no confirm dialog.
     */
    class FollowPopupWindow extends PopupWindows {

        public FollowPopupWindow(Context mContext) {
            super(mContext);
        }

        @Override
        protected View getRootViewLayout() {
            RelativeLayout layout = new RelativeLayout(mContext);
            // The popup content takes the follow button's current size. It is built on the first
            // tap, after layout, so the size is already measured.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mFollow.getWidth(), mFollow.getHeight());

            View followLayout = LayoutInflater.from(mContext).inflate(R.layout.follow_popup, null);

            layout.addView(followLayout, layoutParams);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFollowPopupWindow.dismiss();
                    FollowController.getInstance().requestCancelFollow(userId, mFollowSubmitResponseHandler);
                }
            });
            return layout;
        }
    }

    /**
     * Handles the join and cancel requests. On success it reloads the profile through
     * mResponseHandler and posts events.
     */
    private SubmitResponseHandler<BaseParser> mFollowSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(PersonInfoActivity.this) {
        @Override
        public void onSuccessPostExecute(BaseParser baseParser) {
            super.onSuccessPostExecute(baseParser);
            PersonInfoController.getInstance().requestPersonInfo(userId, groupId, mResponseHandler);
            EventBus.getDefault().post(new FollowEvent());

            // The reload has not returned yet, so personInfoItem still holds the state from before
            // the change. Someone who was followed or a friend gets CancelFollowEvent, and anyone
            // else gets JoinFollowEvent.
            if ("1".equals(personInfoItem.getIsFriend()) || "1".equals(personInfoItem.getIsFollow())) {
                EventBus.getDefault().post(new CancelFollowEvent(userId));
            } else {
                EventBus.getDefault().post(new JoinFollowEvent(userId));
            }
        }

        @Override
        public void onFailurePostExecute(String errorMsg) {
            super.onFailurePostExecute(errorMsg);
            // On failure no reload follows, so this handler dismisses itself here.
            mFollowSubmitResponseHandler.dismiss();
        }

        @Override
        public void onCompleteExcute() {

        }
    };

    /**
     * Reloads after a follow change. isFollow "1" means the change was a follow: a success toast
     * shows and a private chat opens. Any other value gets the unfollow toast.
     */
    private BaseResponseHandler<PersonInfoParser> mResponseHandler = new BaseResponseHandler<PersonInfoParser>() {
        @Override
        public void onSuccessPostExecute(PersonInfoParser personInfoParser) {
            personInfoItem = personInfoParser.getPersonInfoItem();
            updateUI();

            if ("1".equals(personInfoItem.getIsFollow())) {
                ToastUtils.showToast(R.string.im_join_follower_success);
                RongIM.getInstance().startPrivateChat(mContext, userId, personInfoItem.getNickname());

            } else {
                ToastUtils.showToast(R.string.im_cancel_follower_success);
            }
        }

        @Override
        public void onCompleteExcute() {
            // Ends the submit handler's progress once the reload completes.
            mFollowSubmitResponseHandler.dismiss();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Also ends it when the reload fails at the network level.
            mFollowSubmitResponseHandler.dismiss();
        }
    };
}
