/*
 * Shows three rows for friends, followers and fans, fills each with a count fetched from
 * FriendNumController, and opens the matching list screen when a row is tapped. onCreate registers
 * with EventBus and starts the first count request. onCreateView inflates and wires the rows once,
 * and the shared response handler writes the three counts into them. refresh() and each
 * FollowEvent cancel any request under REQUEST_TAG and send a new one, and onDestroy unregisters
 * from EventBus to balance the registration made in onCreate.
 */
package cn.com.galvevio.auto.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.galvevio.auto.controller.FriendNumController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.eventbus.event.FollowEvent;
import cn.com.galvevio.auto.parser.FriendNumParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.SelectItemView;

import de.greenrobot.event.EventBus;

public class FriendFragment extends BaseFragment {

    /**
     * Every count request carries this tag, so refresh() and the FollowEvent handler can cancel
     * the pending one by tag before starting another.
     */
    public static final String REQUEST_TAG = "friendNum";

    /**
     * Type keys handed to IntentUtils.intentToFriendListAct by the click listener.
     */
    public static final String FRIEND = "friend";
    public static final String FOLLOWER = "follower";
    public static final String FAN = "fan";

    private SelectItemView mFriendLayout;
    private SelectItemView mFollowerLayout;
    private SelectItemView mFansLayout;

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mRootView and returned on later calls, so the layout is
        // inflated and the listeners attached only once per fragment instance. A second
        // onCreateView reuses the existing rows along with the counts already shown in them.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.friend_fragment, container, false);
            initView(mRootView);
        }
        return mRootView;
    }

    private void initView(View view) {
        mFriendLayout = (SelectItemView) view.findViewById(R.id.friend_layout);
        mFriendLayout.setImage(R.drawable.ic_im_friend);
        mFriendLayout.setName(R.string.im_friend);
        mFriendLayout.setNameColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        mFollowerLayout = (SelectItemView) view.findViewById(R.id.follower_layout);
        mFollowerLayout.setImage(R.drawable.ic_im_follower);
        mFollowerLayout.setName(R.string.im_follower);
        mFollowerLayout.setNameColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
        mFansLayout = (SelectItemView) view.findViewById(R.id.fans_layout);
        mFansLayout.setImage(R.drawable.ic_im_fans);
        mFansLayout.setName(R.string.im_fans);
        mFansLayout.setNameColor(getResources().getColor(cn.com.galvevio.base.R.color.black));

        setListener();
    }

    private void setListener() {
        mFriendLayout.setOnClickListener(mOnClickListener);
        mFollowerLayout.setOnClickListener(mOnClickListener);
        mFansLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves all three rows and tells them apart by view id. It opens the target
     * screen and then records a statistics event. Friends and followers both go to the friend list
     * screen, each with its own type key, while fans goes to a separate screen. A click from any
     * other id falls through the switch and does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.friend_layout:
                    IntentUtils.intentToFriendListAct(getActivity(), FRIEND);
                    StatisticsUtils.addEvents("auto_bc_chat_friend_click_friend");
                    break;
                case R.id.follower_layout:
                    IntentUtils.intentToFriendListAct(getActivity(), FOLLOWER);
                    StatisticsUtils.addEvents("auto_bc_chat_friend_click_attention");
                    break;
                case R.id.fans_layout:
                    IntentUtils.intentToFansListAct(getActivity());
                    StatisticsUtils.addEvents("auto_bc_chat_friend_click_fan");
                    break;
            }
        }
    };

    private void initData() {
        // This registration is paired with the unregister in onDestroy, so the fragment receives
        // FollowEvents for its whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        // The first request is sent before the rows exist. The response handler writes into
        // mFriendLayout and the other rows, so it depends on initView having assigned them.
        FriendNumController.getInstance().requestFriendNum(mResponseHandler, REQUEST_TAG);
    }

    public void refresh(){
        // Cancelling by tag first drops an earlier request with the same tag before the new one is
        // started.
        FriendNumController.getInstance().cancelRequestByTag(REQUEST_TAG);
        FriendNumController.getInstance().requestFriendNum(mResponseHandler, REQUEST_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted FollowEvent. A follow change affects
     * the counts, so it runs the same cancel-then-request sequence as refresh().
     */
    public void onEventMainThread(FollowEvent event) {
        FriendNumController.getInstance().cancelRequestByTag(REQUEST_TAG);
        FriendNumController.getInstance().requestFriendNum(mResponseHandler, REQUEST_TAG);
    }

    private BaseResponseHandler<FriendNumParser> mResponseHandler = new BaseResponseHandler<FriendNumParser>() {

        @Override
        public void onSuccessPostExecute(FriendNumParser response) {
            // All three rows are filled from the same FriendNumItem in a single pass.
            mFriendLayout.setDescription(response.getFriendNumItem().getFriend_num());
            mFollowerLayout.setDescription(response.getFriendNumItem().getFollower_num());
            mFansLayout.setDescription(response.getFriendNumItem().getFans_num());
        }
    };
}
