/*
 * Builds the "mine" tab: login state, masked mobile, avatar, nickname and sex icon, badge dots for
 * orders, coupons and activities, an IM notification switch, and a list of entry rows. onCreate
 * registers with EventBus and gives both response handlers the activity; onCreateView binds views
 * and listeners; onResume redraws login state from the application's UserModel. One click listener
 * routes taps by view id, sending logged-out users to login with a request code that
 * onActivityResult uses to open the chosen screen. Logout and avatar upload run through
 * controllers whose handlers clear or update app-wide user state, while EventBus events refresh
 * badges, login state and the switch.
 */
package cn.com.galvevio.auto.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.MainTabActivity;
import cn.com.galvevio.auto.controller.MineAvatarUploadController;
import cn.com.galvevio.auto.controller.MineLogoutController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.dialog.StyleOneDialog;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.eventbus.event.ActEvent;
import cn.com.galvevio.auto.eventbus.event.CouponEvent;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.eventbus.event.OrderMessageEvent;
import cn.com.galvevio.auto.eventbus.event.RongLoginEvent;
import cn.com.galvevio.auto.eventbus.event.SalesLogoutEvent;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.parser.DataParser;
import cn.com.galvevio.auto.tab.ITab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.SalesUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.utils.UmengIMUtils;
import cn.com.galvevio.auto.view.SegmentView;
import cn.com.galvevio.auto.view.SelectItemView;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.BadgeView;
import cn.com.galvevio.view.widgets.CircleImageView;
import cn.com.galvevio.view.widgets.SwitchView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaro.util.RendaRo;

import de.greenrobot.event.EventBus;

public class MineFragment extends BaseFragment implements ITab {

    /**
     * Request codes passed to the login screen when a logged-out user taps a gated entry;
     * onActivityResult switches on the same values to open that entry after login, so they must
     * stay distinct from each other and from the photo-picker code 10110.
     */
    private static final int FEEDBACK = 1;

    private static final int GALLERY = 2;

    private static final int COUPON = 3;

    private static final int ORDER = 4;

    private static final int ACTIVITY = 5;

    private static final int FAVORITE = 6;

    private static final int GIFT = 7;

    /**
     * Values stored under NOTIFICATION_SWITCH; reads treat only NOTIFICATION_ON as on, and a
     * missing key defaults to on.
     */
    private static final String NOTIFICATION_ON = "1";

    private static final String NOTIFICATION_OFF = "0";

    /**
     * Shown as the customer-service row text and passed unchanged to the dialer when that row is
     * tapped.
     */
    public static final String CUSTOMER_SERVICE_MOBILE = "4000 180 180";

    private ViewGroup mUserInfoLayout;

    private ViewGroup mUserLayout;

    private SegmentView mSalesSegment;

    private CircleImageView mHeadPortrait;

    private TextView mUserMobile;

    private TextView mNickName;

    private ImageView mUserSex;

    private ImageView mUserEdit;

    private SwitchView mNotificationSwitch;

    private SelectItemView mOrderLayout;

    private SelectItemView mActivityLayout;

    private SelectItemView mCouponLayout;

    private SelectItemView mFavoriteLayout;

    private SelectItemView mGiftLayout;

    private SelectItemView mHelpLayout;

    private SelectItemView mCutomerLayout;

    private SelectItemView mAboutLayout;

    private SelectItemView mStarLayout;

    private SelectItemView mFeedbackLayout;

    private ViewGroup mLogoutLayout;

    private ViewGroup mCoupon;

    private ViewGroup mOrder;

    private ViewGroup mActivity;

    private ViewGroup mFavorite;

    private BadgeView mCouponItemPoint;

    private BadgeView mOrderItemPoint;

    private BadgeView mActivityItemPoint;

    private BadgeView mOrderPoint;

    private BadgeView mActivityPoint;

    private BadgeView mCouponPoint;

    private TextView mLoginState;

    private TextView mLoginStateText;

    /**
     * Each dialog is built lazily on first need and then reused on later clicks.
     */
    private OrderDialog mLogoutDialog;

    private OrderDialog mSalesDialog;

    private OrderDialog mSalesSwitchDialog;

    /**
     * Cached by setLoginState from whether the application holds a UserModel; the click handler
     * branches on this cached value, so it is only as fresh as the last setLoginState call
     * (onResume, logout success, ForceOfflineEvent).
     */
    private boolean mIsLogin;

    /**
     * Built in initView: ic_head is shown while loading, on failure and for an empty URI, and
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions mDisplayImageOptions;

    public static final String NOTIFICATION_TAG = "notification_allow";

    /**
     * Preference key holding NOTIFICATION_ON or NOTIFICATION_OFF for the IM notification switch.
     */
    public static final String NOTIFICATION_SWITCH = "notification_switch";

    /**
     * Compared against UserEntity.getSex() to pick the sex icon in setLoginState.
     */
    public static final String MAN = "1";

    public static final String WOMAN = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for events and gives the response handlers the now-attached activity; the
        // registration is undone in onDestroy, so this runs once per fragment instance.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume, so a login or logout done in another activity, such as the
        // login screen, shows when the tab returns.
        setLoginState();
        // Re-reads the stored switch value, with a missing key counting as on.
        boolean qucikSwitchOn = NOTIFICATION_ON.equals(SharedPreferenceData.getStraightStringSp(getActivity(),
                NOTIFICATION_SWITCH, NOTIFICATION_ON));
        mNotificationSwitch.setOpened(qucikSwitchOn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.mine_native_fragment, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mSalesSegment = (SegmentView) view.findViewById(R.id.sales_segment);
        mSalesSegment.setLeftSegmentText(getString(R.string.sales_state_text));
        mSalesSegment.setRightSegmentText(getString(R.string.client_state_text));
        // Segment texts and the left segment's enabled state are set before any listener is
        // attached in setListener.
        mSalesSegment.setLeftSegmentEnabale(false);
        mLoginState = (TextView) view.findViewById(R.id.login_state);
        mLoginStateText = (TextView) view.findViewById(R.id.login_state_text);
        mHeadPortrait = (CircleImageView) view.findViewById(R.id.head_portrait);
        mUserInfoLayout = (ViewGroup) view.findViewById(R.id.user_info_layout);
        mUserLayout = (ViewGroup) view.findViewById(R.id.user_layout);
        mUserMobile = (TextView) view.findViewById(R.id.user_mobile);
        mNickName = (TextView) view.findViewById(R.id.user_nick_name);
        mUserSex = (ImageView) view.findViewById(R.id.user_sex);
        mUserEdit = (ImageView) view.findViewById(R.id.user_edit);
        mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_head).showImageOnLoading(R.drawable.ic_head)
                .showImageForEmptyUri(R.drawable.ic_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        mNotificationSwitch = (SwitchView) view.findViewById(R.id.notification_switch);
        // Initial switch state follows the same preference rule as onResume.
        boolean qucikSwitchOn = NOTIFICATION_ON.equals(SharedPreferenceData.getStraightStringSp(getActivity(),
                NOTIFICATION_SWITCH, NOTIFICATION_ON));
        mNotificationSwitch.setOpened(qucikSwitchOn);
        mOrderLayout = (SelectItemView) view.findViewById(R.id.order_layout);
        mOrderLayout.setImage(R.drawable.ic_mine_order);
        mOrderLayout.setName(R.string.mine_order);
        mOrderLayout.setNameColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        mActivityLayout = (SelectItemView) view.findViewById(R.id.activity_layout);
        mActivityLayout.setImage(R.drawable.ic_mine_activity);
        mActivityLayout.setName(R.string.mine_activity);
        mActivityLayout.setNameColor(getResources().getColor(R.color._8c8c8c));
        mCouponLayout = (SelectItemView) view.findViewById(R.id.coupon_layout);
        mCouponLayout.setImage(R.drawable.ic_mine_coupon);
        mCouponLayout.setName(R.string.mine_coupon);
        mCouponLayout.setNameColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        mFavoriteLayout = (SelectItemView) view.findViewById(R.id.favorite_layout);
        mFavoriteLayout.setImage(R.drawable.ic_auto_gray_collect);
        mFavoriteLayout.setName(R.string.mine_favorite);
        mFavoriteLayout.setNameColor(getResources().getColor(R.color._8c8c8c));
        mGiftLayout = (SelectItemView) view.findViewById(R.id.gift_layout);
        mGiftLayout.setImage(R.drawable.ic_mine_gift);
        mGiftLayout.setName(R.string.mine_gift);
        mGiftLayout.setNameColor(getResources().getColor(R.color._8c8c8c));
        mHelpLayout = (SelectItemView) view.findViewById(R.id.help_layout);
        mHelpLayout.setImage(R.drawable.ic_mine_help);
        mHelpLayout.setName(R.string.mine_help);
        mHelpLayout.setNameColor(getResources().getColor(R.color._8c8c8c));
        mCutomerLayout = (SelectItemView) view.findViewById(R.id.cutomer_layout);
        mCutomerLayout.setImage(R.drawable.ic_mine_cutomer);
        mCutomerLayout.setText(CUSTOMER_SERVICE_MOBILE, getString(R.string.mine_item_cutomer));
        mAboutLayout = (SelectItemView) view.findViewById(R.id.about_layout);
        mAboutLayout.setImage(R.drawable.ic_mine_about);
        // Shown on the about row if the package lookup throws; that exception is caught and
        // ignored.
        String versionName = "1.0";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        mAboutLayout.setText(versionName, getString(R.string.mine_item_about));
        mStarLayout = (SelectItemView) view.findViewById(R.id.star_layout);
        mStarLayout.setImage(R.drawable.ic_mine_star);
        mStarLayout.setName(R.string.mine_item_star);
        mStarLayout.setNameColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        mFeedbackLayout = (SelectItemView) view.findViewById(R.id.feedback_layout);
        mFeedbackLayout.setImage(R.drawable.ic_mine_feedback);
        mFeedbackLayout.setName(R.string.mine_feedback);
        mFeedbackLayout.setNameColor(getResources().getColor(R.color._8c8c8c));
        mLogoutLayout = (ViewGroup) view.findViewById(R.id.logout_layout);
        mOrder = (ViewGroup) view.findViewById(R.id.order);
        mCoupon = (ViewGroup) view.findViewById(R.id.coupon);
        mActivity = (ViewGroup) view.findViewById(R.id.activity);
        mFavorite = (ViewGroup) view.findViewById(R.id.favorite);
        // Order, coupon and activity each get two badges: one on the shortcut group and one on the
        // name text of the matching row; favorite gets none. Both badges of a kind must exist
        // before its update method runs, since that method shows or hides the pair together.
        mOrderItemPoint = new BadgeView(getActivity(), mOrder);
        mCouponItemPoint = new BadgeView(getActivity(), mCoupon);
        mActivityItemPoint = new BadgeView(getActivity(), mActivity);
        mOrderPoint = new BadgeView(getActivity(), mOrderLayout.getNameView());
        mOrderPoint.setBadgePosition(7);
        mOrderPoint.setBadgeMargin(-20);
        // Initial badge visibility comes from MinePointUtils; the same query is repeated when the
        // matching EventBus event arrives.
        updateOrderStatus(MinePointUtils.isOrderPoint());
        mActivityPoint = new BadgeView(getActivity(), mActivityLayout.getNameView());
        mActivityPoint.setBadgePosition(7);
        mActivityPoint.setBadgeMargin(-20);
        updateActivityStatus(MinePointUtils.isActivityPoint());
        mCouponPoint = new BadgeView(getActivity(), mCouponLayout.getNameView());
        mCouponPoint.setBadgePosition(7);
        mCouponPoint.setBadgeMargin(-20);
        updateCouponStatus(MinePointUtils.isCouponPoint());
        // Listeners are attached last, after every view field they touch has been assigned.
        setListener();
    }

    private void setListener() {
        // Every clickable view shares mOnClickListener, which dispatches on view id; only the
        // segment and the switch have listeners of their own.
        mSalesSegment.setOnSegmentViewClickListener(mOnSegmentViewClickListener);
        mSalesSegment.setOnSwitchToLeftListener(mOnSwitchToLeftListener);
        mLoginState.setOnClickListener(mOnClickListener);
        mLoginStateText.setOnClickListener(mOnClickListener);
        mHeadPortrait.setOnClickListener(mOnClickListener);
        mUserLayout.setOnClickListener(mOnClickListener);
        mOrderLayout.setOnClickListener(mOnClickListener);
        mActivityLayout.setOnClickListener(mOnClickListener);
        mCouponLayout.setOnClickListener(mOnClickListener);
        mFavoriteLayout.setOnClickListener(mOnClickListener);
        mGiftLayout.setOnClickListener(mOnClickListener);
        mHelpLayout.setOnClickListener(mOnClickListener);
        mCutomerLayout.setOnClickListener(mOnClickListener);
        mAboutLayout.setOnClickListener(mOnClickListener);
        mStarLayout.setOnClickListener(mOnClickListener);
        mFeedbackLayout.setOnClickListener(mOnClickListener);
        mLogoutLayout.setOnClickListener(mOnClickListener);
        mOrder.setOnClickListener(mOnClickListener);
        mCoupon.setOnClickListener(mOnClickListener);
        mActivity.setOnClickListener(mOnClickListener);
        mFavorite.setOnClickListener(mOnClickListener);
        mNotificationSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            // Turning on updates the view, persists NOTIFICATION_ON so onResume and RongLoginEvent
            // restore it, re-enables Umeng IM notifications, unmutes Rong and logs an event;
            // toggleToOff mirrors each step with the opposite values.
            @Override
            public void toggleToOn(View v) {
                mNotificationSwitch.toggleSwitch(true);
                SharedPreferenceData.writeStraightStringSp(getActivity(), NOTIFICATION_SWITCH, NOTIFICATION_ON);
                UmengIMUtils.getInstance().openIMNotification();
                RongIMUtils.getInstance().setNeedQuiet(false);
                StatisticsUtils.addEvents("auto_wss_my_mes_open_set");
            }

            @Override
            public void toggleToOff(View v) {
                mNotificationSwitch.toggleSwitch(false);
                SharedPreferenceData.writeStraightStringSp(getActivity(), NOTIFICATION_SWITCH, NOTIFICATION_OFF);
                UmengIMUtils.getInstance().closeIMNotification();
                RongIMUtils.getInstance().setNeedQuiet(true);
                StatisticsUtils.addEvents("auto_wss_my_mes_close_set");
            }
        });
    }

    private void initData() {
        // The onEventMainThread methods below receive events only between this call and the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Both handlers are created in field initializers while the fragment is still being
        // constructed, when getActivity() returns null, so the attached activity is set here
        // instead.
        mSubmitResponseHandler.setContext(getActivity());
        mAvatarSubmitResponseHandler.setContext(getActivity());
        mAvatarSubmitResponseHandler.setMsgShow(true);
        // SalesUtils.judgeNoLogout() runs only when a user model already exists when the fragment
        // is created.
        if (null != AutoApplication.getAutoApplication().getUserModel()) {
            SalesUtils.judgeNoLogout();
        }
    }

    private void setLoginState() {
        UserModel usermodel = AutoApplication.getAutoApplication().getUserModel();
        // Logged in means the application currently holds a UserModel; every branch below follows
        // from this one flag.
        mIsLogin = usermodel != null;
        mSalesSegment.setVisibility(mIsLogin ? View.VISIBLE : View.GONE);
        // The right (client) segment is reselected on each refresh, whatever was selected before.
        mSalesSegment.setRightSegmentSelect();
        mLoginState.setText(mIsLogin ? R.string.mine_logout : R.string.mine_register);
        mLoginStateText.setBackgroundResource(mIsLogin ? cn.com.galvevio.base.R.color.transparent : R.drawable.mine_login_btn_bg);
        // Masks the mobile as its first three characters, four asterisks, then everything from
        // index 7; for example "12345678901" becomes "123****8901". The mobile needs at least
        // seven characters, since substring(7) throws on a shorter string.
        mLoginStateText.setText(mIsLogin ? usermodel.getMobile().subSequence(0, 3) + "****"
                + usermodel.getMobile().substring(7) : getString(R.string.mine_login));
        if (mIsLogin) {
            // Profile details appear only when a UserEntity is also present; without one, the
            // login text and info layout keep their previous visibility while the logout row is
            // still shown.
            UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
            if (null != userEntity) {
                ImageLoader.getInstance().displayImage(userEntity.getAvatar(), mHeadPortrait, mDisplayImageOptions);
                mLoginStateText.setVisibility(View.GONE);
                mUserInfoLayout.setVisibility(View.VISIBLE);
                String mobile = usermodel.getMobile().subSequence(0, 3) + "****" + usermodel.getMobile().substring(7);
                mUserMobile.setText(mobile);
                mNickName.setText(userEntity.getNickname());
                // A sex value other than MAN or WOMAN leaves whatever icon the view already had.
                if (MAN.equals(userEntity.getSex())) {
                    mUserSex.setImageResource(R.drawable.ic_mine_man);
                }
                if (WOMAN.equals(userEntity.getSex())) {
                    mUserSex.setImageResource(R.drawable.ic_mine_woman);
                }
            }
            mLoginState.setVisibility(View.GONE);
            mLogoutLayout.setVisibility(View.VISIBLE);
        } else {
            mLoginStateText.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.GONE);
            mLoginState.setVisibility(View.VISIBLE);
            mLogoutLayout.setVisibility(View.GONE);
            // Resets the avatar so no image from a previous login stays on screen.
            mHeadPortrait.setImageResource(R.drawable.ic_head);
        }
    }

    /**
     * Shows or hides both coupon badges together; the argument comes from
     * MinePointUtils.isCouponPoint() at view creation and on each CouponEvent.
     */
    public void updateCouponStatus(boolean isStatusChanged) {
        if (isStatusChanged) {
            mCouponPoint.show();
            mCouponItemPoint.show();
        } else {
            mCouponPoint.hide();
            mCouponItemPoint.hide();
        }
    }

    /**
     * Same pairing for the order badges, driven by isOrderPoint() and OrderMessageEvent.
     */
    public void updateOrderStatus(boolean isStatusChanged) {
        if (isStatusChanged) {
            mOrderPoint.show();
            mOrderItemPoint.show();
        } else {
            mOrderPoint.hide();
            mOrderItemPoint.hide();
        }
    }

    /**
     * Same pairing for the activity badges, driven by isActivityPoint() and ActEvent.
     */
    public void updateActivityStatus(boolean isStatusChanged) {
        if (isStatusChanged) {
            mActivityPoint.show();
            mActivityItemPoint.show();
        } else {
            mActivityPoint.hide();
            mActivityItemPoint.hide();
        }
    }

    /**
     * Receives the result of a logout request sent either from the confirm dialog or from the
     * login_state label.
     */
    private SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(getActivity(), true) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            super.onSuccessPostExecute(response);
            // App-level user, entity and seller state is cleared first, so the setLoginState call
            // below finds no UserModel and switches the UI to its logged-out form.
            AutoApplication.getAutoApplication().setUserModel(null);
            AutoApplication.getAutoApplication().setUserEntity(null);
            AutoApplication.getAutoApplication().setSellerItem(null);
            // Stored identity and seller fields are reset to empty, and sales_dialog is set back
            // to "1".
            SharedPreferenceData.writeStraightStringSp(getActivity(), "identity", "");
            SharedPreferenceData.writeStringSp(getActivity(), R.string.seller_id, "");
            SharedPreferenceData.writeStringSp(getActivity(), R.string.seller_name, "");
            SharedPreferenceData.writeStringSp(getActivity(), R.string.seller_avatar, "");
            SharedPreferenceData.writeStringSp(getActivity(), R.string.sales_dialog, "1");
            setLoginState();
            // After the UI refresh, badge points are cleared, both IM services are logged out, and
            // then the logout is broadcast to other subscribers.
            MinePointUtils.logout();
            UmengIMUtils.getInstance().IMLoginOut();
            RongIMUtils.getInstance().logout();
            EventBus.getDefault().post(new LogoutEvent());
            EventBus.getDefault().post(new SalesLogoutEvent());
        }
    };

    /**
     * Receives the result of the avatar upload started in onActivityResult; the response data is
     * the new avatar address.
     */
    private SubmitResponseHandler<DataParser> mAvatarSubmitResponseHandler = new SubmitResponseHandler<DataParser>(getActivity(), true) {

        @Override
        public void onSuccessPostExecute(DataParser response) {
            super.onSuccessPostExecute(response);
            String url = response.getData();
            // Only an http or https address is used; anything else leaves the shown avatar and the
            // stored entity unchanged.
            if (URLUtil.isNetworkUrl(url)) {
                // These options set no placeholder images, unlike mDisplayImageOptions.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
                ImageLoader.getInstance().displayImage(url, mHeadPortrait, options);
                try {
                    // save to db
                    UserEntity userEntity = AutoApplication.getAutoApplication().getUserEntity();
                    if (null != userEntity) {
                        userEntity.setAvatar(url);
                        AutoDbUtils.save(userEntity);
                    }
                    RongIMUtils.getInstance().setCurrentUserInfo();
                    StatisticsUtils.addEvents("auto_wss_my_photo_upload");
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFailurePostExecute(String failureMsg) {
            // No handling beyond the base class.
            super.onFailurePostExecute(failureMsg);
        }
    };

    private SegmentView.OnSwitchToLeftListener mOnSwitchToLeftListener = new SegmentView.OnSwitchToLeftListener() {

        @Override
        public void onSwitchToLeft() {
            // Opens the sales main screen with argument 1, then records sales_state "1" and calls
            // SalesUtils.judge().
            IntentUtils.intentToSalesMainAct(getActivity(), 1);
            SharedPreferenceData.writeStringSp(getActivity(), R.string.sales_state, "1");
            SalesUtils.judge();
            // 切换到导购界面
        }
    };

    private SegmentView.onSegmentViewClickListener mOnSegmentViewClickListener = new SegmentView.onSegmentViewClickListener() {

        @Override
        public void onLeftSegmentViewClick(View view) {
            // Without a seller item no switch happens; a one-button notice is shown instead, built
            // on first use and reused after.
            if (null == AutoApplication.getAutoApplication().getSellerItem()) {
                if (null == mSalesDialog) {
                    String content = getString(R.string.sales_hint);
                    String leftText = getString(R.string.mine_know);
                    int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
                    View.OnClickListener onLeftClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mSalesDialog.dismiss();
                        }
                    };
                    mSalesDialog = new StyleOneDialog(getActivity(), content, leftText, leftTextColor, onLeftClickListener);
                }
                // The 30 dp horizontal padding and 5 dp line spacing are applied to the content
                // text after each show().
                mSalesDialog.show();
                int padding = DensityUtil.dip2px(getActivity(), 30);
                mSalesDialog.getTvContent().setPadding(padding, mSalesDialog.getTvContent().getPaddingTop(), padding,
                        mSalesDialog.getTvContent().getPaddingBottom());
                mSalesDialog.getTvContent().setLineSpacing(DensityUtil.dip2px(getActivity(), 5), 1);
            } else {
                // With a seller item, the confirm dialog appears only while mine_sales_dialog
                // holds "1"; any other stored value switches straight away.
                if ("1".equals(SharedPreferenceData.getStringSp(getActivity(), R.string.mine_sales_dialog))) {
                    if (null == mSalesSwitchDialog) {
                        String content = getString(R.string.sales_switch_hint);
                        String leftText = getString(R.string.none_remind);
                        String rightText = getString(R.string.sales_switch);
                        int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
                        int rightTextColor = getResources().getColor(R.color.statistics);
                        View.OnClickListener onLeftClickListener = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The left button stores "0" so later clicks skip this dialog,
                                // then switches just as the right button does.
                                SharedPreferenceData.writeStringSp(getActivity(), R.string.mine_sales_dialog, "0");
                                mSalesSegment.switchToLeft();
                                mSalesSwitchDialog.dismiss();
                            }
                        };
                        View.OnClickListener onRightClickListener = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mSalesSegment.switchToLeft();
                                mSalesSwitchDialog.dismiss();
                            }
                        };
                        mSalesSwitchDialog = new OrderCancelDialog(getActivity(), content, leftText, rightText, leftTextColor, rightTextColor,
                                onLeftClickListener, onRightClickListener);
                    }
                    mSalesSwitchDialog.show();
                } else {
                    mSalesSegment.switchToLeft();
                }
            }
        }

        @Override
        public void onRightSegmentViewClick(View view) {
            // Empty Code
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Order, activity, coupon, gift, favorite and feedback need a login: when logged out
            // they open the login screen with their own request code so onActivityResult can open
            // the entry afterwards. Help, about and customer service work either way, and each row
            // id shares a case with its shortcut id.
            switch (v.getId()) {
            case R.id.order_layout:
            case R.id.order:
                if (mIsLogin) {
                    IntentUtils.intentToOrderListAct(getActivity(), true);
                    StatisticsUtils.addEvents("auto_bc_my_order_click");
                } else {
                    IntentUtils.intentToMineLoginAct(getActivity(), ORDER);
                }
                break;
            case R.id.activity_layout:
            case R.id.activity:
                if (mIsLogin) {
                    IntentUtils.intentToActListAct(getActivity());
                    StatisticsUtils.addEvents("auto_bc_my_activity_click");
                } else {
                    IntentUtils.intentToMineLoginAct(getActivity(), ACTIVITY);
                }
                break;
            case R.id.coupon_layout:
            case R.id.coupon:
                if (mIsLogin) {
                    IntentUtils.intentToMineCouponAct(getActivity());
                    StatisticsUtils.addEvents("auto_bc_my_discount_click");
                } else {
                    IntentUtils.intentToMineLoginAct(getActivity(), COUPON);
                }
                break;
            case R.id.gift_layout:
                if (mIsLogin) {
                    IntentUtils.intentToGiftListAct(getActivity());
                } else {
                    IntentUtils.intentToMineLoginAct(getActivity(), GIFT);
                }
                break;
            case R.id.favorite_layout:
            case R.id.favorite:
                if (mIsLogin) {
                    IntentUtils.intentToAutoFavoriteListAct(getActivity());
                    StatisticsUtils.addEvents("auto_bc_my_collect_click");
                } else {
                    IntentUtils.intentToMineLoginAct(getActivity(), FAVORITE);
                }
                break;
            case R.id.help_layout:
                IntentUtils.intentToMineHelpNavAct(getActivity());
                StatisticsUtils.addEvents("auto_wss_my_help_click");
                break;
            case R.id.about_layout:
                IntentUtils.intentToMineAboutAct(getActivity());
                StatisticsUtils.addEvents("auto_wss_my_about_click");
                break;
            case R.id.cutomer_layout:
                IntentUtils.intentToDialAct(getActivity(), CUSTOMER_SERVICE_MOBILE);
                StatisticsUtils.addEvents("auto_wss_my_kefu_click");
                break;
            case R.id.feedback_layout:
                if (mIsLogin) {
                    IntentUtils.intentToMineFeedbackAct(getActivity());
                    StatisticsUtils.addEvents("auto_wss_my_feedback_click");
                } else {
                    IntentUtils.intentToMineLoginAct(getActivity(), FEEDBACK);
                    StatisticsUtils.addEvents("auto_wss_my_sign_click");
                }
                break;
            case R.id.login_state:
                if (mIsLogin) {
                    // Logs out directly through the controller with no confirmation; the result
                    // goes to mSubmitResponseHandler.
                    MineLogoutController.getInstance().requestLogout(mSubmitResponseHandler);
                } else {
                    // This overload passes no entry code, unlike the gated entries above.
                    IntentUtils.intentToMineLoginAct(getActivity());
                    StatisticsUtils.addEvents("auto_wss_my_sign_click");
                }
                break;
            case R.id.login_state_text:
                if (!mIsLogin) {
                    IntentUtils.intentToMineLoginAct(getActivity());
                    StatisticsUtils.addEvents("auto_wss_my_sign_click");
                }
                break;
            case R.id.head_portrait:
                if (mIsLogin) {
                    // 10110 is the request code that onActivityResult matches to upload the picked
                    // photo.
                    RendaRo.getInstance().selectPhoto(getActivity(), 10110, 500, 500, false);
                    StatisticsUtils.addEvents("auto_wss_my_photo_click");
                } else {
                    IntentUtils.intentToMineLoginAct(getActivity());
                    StatisticsUtils.addEvents("auto_wss_my_sign_click");
                }
                break;
            case R.id.logout_layout:
                if (mIsLogin) {
                    // Goes through the confirmation dialog in logout() rather than straight to the
                    // request.
                    logout();
                }
                break;
            case R.id.user_layout:
                if (mIsLogin) {
                    IntentUtils.intentToMineEditAct(getActivity());
                    StatisticsUtils.addEvents("auto_bc_my_edit_click");
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Builds the confirm dialog once: the left button only dismisses, the right sends the logout
     * request and dismisses. The request's result arrives later in mSubmitResponseHandler.
     */
    private void logout() {
        if (null == mLogoutDialog) {
            String content = getString(R.string.mine_exit_account);
            String leftText = getString(R.string.cancel);
            String rightText = getString(R.string.mine_logout);
            int leftTextColor = getResources().getColor(cn.com.galvevio.base.R.color.black);
            int rightTextColor = getResources().getColor(R.color.statistics);
            View.OnClickListener onLeftClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLogoutDialog.dismiss();
                }
            };
            View.OnClickListener onRightClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MineLogoutController.getInstance().requestLogout(mSubmitResponseHandler);
                    mLogoutDialog.dismiss();
                }
            };
            mLogoutDialog = new OrderCancelDialog(getActivity(), content, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener,
                    onRightClickListener);
        }
        mLogoutDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
            case 10110:
                // The picker result is turned into a file path and uploaded; success is handled by
                // mAvatarSubmitResponseHandler.
                String path = RendaRo.getInstance().onActivityResult(requestCode, resultCode, data);
                MineAvatarUploadController.getInstance().requestAvatarUpload(path, mAvatarSubmitResponseHandler);
                break;
            // For login request codes, the entry tapped before logging in is opened now; for
            // example, tapping coupon while logged out sends COUPON (3), and an OK result with
            // code 3 opens the coupon screen.
            case FEEDBACK:
                IntentUtils.intentToMineFeedbackAct(getActivity());
                break;
            case ACTIVITY:
                IntentUtils.intentToActListAct(getActivity());
                break;
            case ORDER:
                IntentUtils.intentToOrderListAct(getActivity(), true);
                break;
            case COUPON:
                IntentUtils.intentToMineCouponAct(getActivity());
                break;
            case FAVORITE:
                IntentUtils.intentToAutoFavoriteListAct(getActivity());
                break;
            case GIFT:
                IntentUtils.intentToGiftListAct(getActivity());
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so they may touch views
     * directly; on forced offline the login state is re-read from the application and redrawn.
     */
    public void onEventMainThread(ForceOfflineEvent event) {
        setLoginState();
    }

    /**
     * Each badge event re-queries MinePointUtils; nothing from the event object itself is used.
     */
    public void onEventMainThread(CouponEvent event) {
        updateCouponStatus(MinePointUtils.isCouponPoint());
    }

    public void onEventMainThread(OrderMessageEvent event) {
        updateOrderStatus(MinePointUtils.isOrderPoint());
    }

    public void onEventMainThread(ActEvent event) {
        updateActivityStatus(MinePointUtils.isActivityPoint());
    }

    /**
     * Re-syncs the switch with the stored preference after a Rong login, using the same default-on
     * rule.
     */
    public void onEventMainThread(RongLoginEvent event) {
        mNotificationSwitch.setOpened(NOTIFICATION_ON.equals(SharedPreferenceData.getStraightStringSp(getActivity(),
                NOTIFICATION_SWITCH, NOTIFICATION_ON)));
    }

    @Override
    public void onShow(MainTabActivity mainTabActivity) {
        mainTabActivity.getTopTitleView().setText(R.string.tab_mine);
        mainTabActivity.setNetError(false);
    }

    @Override
    public void onHide(MainTabActivity mainTabActivity) {
    }
}
