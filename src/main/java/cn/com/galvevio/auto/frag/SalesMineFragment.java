/*
 * Shows the salesperson's personal-centre tab: the cached seller's avatar and name, a notification
 * switch stored in shared preferences, a two-part segment control whose right half jumps to the
 * client side, and a logout entry. onCreate registers with EventBus and binds the logout handler
 * to the activity. onCreateView builds and wires the views, and onResume resets the segment and
 * re-reads the switch. Logout goes through a confirmation dialog and then MineLogoutController.
 * Its success callback clears the cached session and preferences and posts LogoutEvent, and the
 * submit listener finishes the activity. A ForceOfflineEvent only resets the stored sales state.
 */
package cn.com.galvevio.auto.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.act.SalesMainActivity;
import cn.com.galvevio.auto.controller.MineLogoutController;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.SellerItem;
import cn.com.galvevio.auto.dialog.OrderCancelDialog;
import cn.com.galvevio.auto.dialog.OrderDialog;
import cn.com.galvevio.auto.eventbus.event.ForceOfflineEvent;
import cn.com.galvevio.auto.eventbus.event.LogoutEvent;
import cn.com.galvevio.auto.tab.ISalesTab;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.MinePointUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.view.SegmentView;
import cn.com.galvevio.core.util.android.SharedPreferenceData;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.SwitchView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 销售个人中心页面
 */
public class SalesMineFragment extends BaseFragment implements ISalesTab{

    /**
     * Preference key for the notification switch, stored as "1" (on) or "0" (off); each read
     * defaults to "1", so a fresh install starts with notifications on.
     */
    private static final String NOTIFICATION_SWITCH = "notification_switch";
    private static final String ON = "1";
    private static final String OFF = "0";

    private SegmentView mSalesSegment;
    private ImageView mHeadPortrait;
    private TextView mNickName;
    private SwitchView mNotificationSwitch;
    private View mLogoutLayout;

    private OrderDialog mLogoutDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The right segment leaves this screen, so coming back must show the left segment selected
        // again.
        mSalesSegment.setLeftSegmentSelect();

        // Re-read on each resume so the switch matches the stored value, not just the value seen
        // when the view was built.
        boolean isNotificationOpen = ON.equals(SharedPreferenceData.getStraightStringSp(getActivity(), NOTIFICATION_SWITCH, ON));
        mNotificationSwitch.setOpened(isNotificationOpen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sales_mine_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化视图
     * 
     * @param view 布局；
     */
    private void initView(View view) {
        mSalesSegment = (SegmentView) view.findViewById(R.id.sales_segment);
        mSalesSegment.setLeftSegmentText(getString(R.string.sales_state_text));
        mSalesSegment.setRightSegmentText(getString(R.string.client_state_text));
        mHeadPortrait = (ImageView) view.findViewById(R.id.head_portrait);
        mNickName = (TextView) view.findViewById(R.id.nick_name);
        // The seller may not be cached yet; when it is null, the avatar and name keep whatever the
        // layout defines.
        SellerItem mSellerData = AutoApplication.getAutoApplication().getSellerItem();
        if (mSellerData != null) {
            // The same ic_head drawable covers loading, failure and an empty avatar URL, so the
            // head slot never shows blank; results are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_head).
                    showImageOnLoading(R.drawable.ic_head).showImageForEmptyUri(R.drawable.ic_head).cacheInMemory(true).
                    cacheOnDisk(true).considerExifParams(true).build();
            ImageLoader.getInstance().displayImage(mSellerData.getAvatar(), mHeadPortrait, options);
            mNickName.setText(mSellerData.getName());
        }
        mNotificationSwitch = (SwitchView) view.findViewById(R.id.notification_switch);
        // Sets the state once at build time; onResume repeats this read each time the tab becomes
        // visible.
        boolean isNotificationOpen = ON.equals(SharedPreferenceData.getStraightStringSp(getActivity(), NOTIFICATION_SWITCH, ON));
        mNotificationSwitch.setOpened(isNotificationOpen);
        mLogoutLayout = (ViewGroup) view.findViewById(R.id.logout_layout);

        // Must run after all views are found above, because setListener dereferences each of them.
        setListener();

    }

    /**
    * 设置监听
    */
    private void setListener() {
        mSalesSegment.setOnSegmentViewClickListener(mOnSegmentViewClickListener);
        mNotificationSwitch.setOnStateChangedListener(mOnStateChangedListener);
        mLogoutLayout.setOnClickListener(mOnClickListener);

    }

    private void initData() {
        EventBus.getDefault().register(this);
        // Field initialisers run at construction, before the fragment is attached, so the handler
        // got a null activity; by onCreate getActivity() is available and is set here.
        mSubmitResponseHandler.setContext(getActivity());
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The dialog is built on first use and reused afterwards; both button listeners read the
        // mLogoutDialog field, which is set before either button can be tapped.
        if (mLogoutDialog == null) {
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
                    // Sends the logout request before closing the dialog; the outcome arrives
                    // later in mSubmitResponseHandler, not here.
                    MineLogoutController.getInstance().requestLogout(mSubmitResponseHandler);
                    mLogoutDialog.dismiss();
                }
            };
            mLogoutDialog = new OrderCancelDialog(getActivity(), content, leftText, rightText, leftTextColor, rightTextColor, onLeftClickListener, onRightClickListener);
        }
        mLogoutDialog.show();
    }

    @Override
    public void onShow(SalesMainActivity salesMainActivity) {
        // While this tab is shown the activity's navigation bar is hidden and its network-error
        // state cleared; onHide shows the bar again but leaves the error state alone.
        salesMainActivity.getNavBarLayout().setVisibility(View.GONE);
        salesMainActivity.setNetError(false);
    }

    @Override
    public void onHide(SalesMainActivity salesMainActivity) {
        salesMainActivity.getNavBarLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    private SegmentView.onSegmentViewClickListener mOnSegmentViewClickListener = new SegmentView.onSegmentViewClickListener() {
        @Override
        public void onLeftSegmentViewClick(View view) {
        }

        @Override
        public void onRightSegmentViewClick(View view) {
            // Leaves for the main tab activity through IntentUtils with the argument 4, then
            // stores "0" as the sales state, the same value logout and forced offline write.
            IntentUtils.intentToMainTabActFromSales(getActivity(), 4);
            SharedPreferenceData.writeStringSp(getActivity(), R.string.sales_state, "0");
        }
    };

    /**
     * Each toggle updates the visible switch, persists "1" or "0", and sets RongIM quiet mode to
     * the inverse: on means not quiet, off means quiet.
     */
    private SwitchView.OnStateChangedListener mOnStateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(View v) {
            mNotificationSwitch.toggleSwitch(true);
            SharedPreferenceData.writeStraightStringSp(getActivity(), NOTIFICATION_SWITCH, ON);
            RongIMUtils.getInstance().setNeedQuiet(false);
        }

        @Override
        public void toggleToOff(View v) {
            mNotificationSwitch.toggleSwitch(false);
            SharedPreferenceData.writeStraightStringSp(getActivity(), NOTIFICATION_SWITCH, OFF);
            RongIMUtils.getInstance().setNeedQuiet(true);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the logout row is registered with this listener; any other id falls through and
            // does nothing.
            switch (v.getId()) {
                case R.id.logout_layout:
                    logout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must stay declared above mSubmitResponseHandler: initialisers run in source order, and
     * moving it below would pass null into the handler's constructor. A failed submit leaves the
     * activity open.
     */
    private SubmitResponseHandler.OnSubmitListener mOnSubmitListener = new SubmitResponseHandler.OnSubmitListener() {
        @Override
        public void OnSubmit(boolean success) {
            if (success) {
                getActivity().finish();
            }
        }
    };
    /**
     * 注销结果处理器
     */
    private SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(getActivity(), true, mOnSubmitListener) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            // The superclass step runs first; after it, the global user model, user entity and
            // seller are nulled, and the identity and seller preferences are blanked, so nothing
            // from the old session stays readable.
            super.onSuccessPostExecute(response);
            AutoApplication.getAutoApplication().setUserModel(null);
            AutoApplication.getAutoApplication().setUserEntity(null);
            AutoApplication.getAutoApplication().setSellerItem(null);
            SharedPreferenceData.writeStraightStringSp(getActivity(), "identity", "");
            SharedPreferenceData.writeStringSp(getActivity(), R.string.seller_id, "");
            SharedPreferenceData.writeStringSp(getActivity(), R.string.seller_name, "");
            SharedPreferenceData.writeStringSp(getActivity(), R.string.seller_avatar, "");
            // Writes "1" to sales_dialog while the seller keys above are cleared to empty strings.
            SharedPreferenceData.writeStringSp(getActivity(), R.string.sales_dialog, "1");
            MinePointUtils.logout();
            //注销融云
            RongIMUtils.getInstance().logout();
            // Tells other subscribers the session has ended, after the local state and the IM
            // connection have been cleared.
            EventBus.getDefault().post(new LogoutEvent());
            SharedPreferenceData.writeStringSp(getActivity(), R.string.sales_state, "0");
        }
    };

    /**
     * greenrobot EventBus finds this method by its name and calls it on the main thread, which is
     * why the unused-declaration warning is suppressed.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ForceOfflineEvent event) {
        SharedPreferenceData.writeStringSp(getActivity(), R.string.sales_state, "0");
    }
}
