/*
 * Shows the detail of one activity, picked by the activity and group ids in the intent, and lets
 * the user apply to it or share it. onCreate reads the ids and starts the detail request, then
 * binds the views. Each successful detail response is stored in mActDetailItem and drawn by
 * setActivityInfo, and then setJoinStatus styles the join button from the same item. Tapping join
 * while logged out opens the login screen, and a successful login reloads the detail; tapping it
 * while logged in sends an apply request, whose success reloads the detail and posts an
 * ApplyActivityEvent. Clicks and long-clicks do nothing until a detail response has arrived.
 */
package cn.com.galvevio.auto.act;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.MemberListAdapter;
import cn.com.galvevio.auto.controller.ActDetailController;
import cn.com.galvevio.auto.controller.ApplyActivityController;
import cn.com.galvevio.auto.controller.listener.BaseResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.ActDetailItem;
import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.eventbus.event.ApplyActivityEvent;
import cn.com.galvevio.auto.model.UserModel;
import cn.com.galvevio.auto.parser.ActDetailParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.auto.utils.UmengShareUtils;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActDetailActivity extends BaseActivity {

    /**
     * Request code for the login screen; onActivityResult reloads the detail only for this code
     * with RESULT_OK.
     */
    private static final int ACTIVITY = 1;
    private TextView mName;
    private TextView mAddress;
    private TextView mTime;
    private ImageView mImg;
    private ImageView mShare;
    private GridView mMemberGridView;
    private TextView mJoin;
    private ViewGroup mMemberLayout;
    private ViewGroup mIntroduceLayout;
    private TextView mNumber;
    private TextView mIntroduce;
    private String mActivityId;
    private String mGroupId;
    private MemberListAdapter mMemberListAdapter;
    /**
     * Stays null until the first detail response succeeds; the click and long-click listeners
     * check it before acting.
     */
    private ActDetailItem mActDetailItem;
    /**
     * The same list instance is handed to mMemberListAdapter, so setActivityInfo refills it in
     * place rather than replacing it.
     */
    private List<ActDetailItem.MemberItem> mMemberList;
    private DisplayImageOptions mOptions;

    /**
     * Handles the first load and network-error retries; mResponseHandler below runs the same steps
     * for reloads after login or a successful apply.
     */
    private LoadingResponseHandler<ActDetailParser> mLoadingResponseHandler = new LoadingResponseHandler<ActDetailParser>(
            ActDetailActivity.this) {

        @Override
        public void onSuccessPostExecute(ActDetailParser response) {
            ActDetailItem item = response.getActDetailItem();
            // The field is assigned before the two calls because setJoinStatus reads the field,
            // not this local item.
            mActDetailItem = item;
            setActivityInfo(item);
            setJoinStatus();
        }

    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mActDetailItem != null) {
                switch (v.getId()) {
                case R.id.act_join:
                    UserModel userModel = AutoApplication.getAutoApplication().getUserModel();
                    if (userModel == null) {
                        // While logged out, the login screen is opened for a result instead of
                        // applying; after login the detail is reloaded but no apply request is
                        // sent, so the user taps again.
                        IntentUtils.intentToMineLoginAct(ActDetailActivity.this, ACTIVITY);
                    } else {
                        applyActivity();
                    }
                    break;
                case R.id.act_share:
                    // The share helper takes an ActItem, so the ids from the intent and the texts
                    // from the loaded detail are copied into a new one.
                    ActItem actItem = new ActItem();
                    actItem.setId(mActivityId);
                    actItem.setGroup_id(mGroupId);
                    actItem.setName(mActDetailItem.getName());
                    actItem.setImg(mActDetailItem.getImg());
                    actItem.setTitle(mActDetailItem.getTitle());
                    actItem.setShareImg(mActDetailItem.getShareImg());
                    actItem.setIntroduce(mActDetailItem.getIntroduce());
                    actItem.setShareUrl(mActDetailItem.getShareUrl());
                    actItem.setShareDesc(mActDetailItem.getShareDesc());

                    actItem.setWx_desc(mActDetailItem.getWx_desc());
                    actItem.setWb_desc(mActDetailItem.getWb_desc());
                    actItem.setAuto_desc(mActDetailItem.getAuto_desc());
                    actItem.setCircle_desc(mActDetailItem.getCircle_desc());

                    actItem.setTimeText(mActDetailItem.getTimeText());
                    actItem.setAddressText(mActDetailItem.getAddressText());
                    UmengShareUtils.shareActivity(actItem);
                    break;
                }
            }
        }

    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (mActDetailItem != null) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(mActDetailItem.getShareUrl());
                ToastUtils.showToast(R.string.act_clipboard);
            }
            // Returning true even before the detail has loaded consumes the long press, so the
            // click listener on the same view does not also fire for it.
            return true;
        }
    };

    private SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(
            ActDetailActivity.this) {

        @Override
        public void onSuccessPostExecute(BaseParser response) {
            ToastUtils.showToast(getString(R.string.im_group_acts_join_succ));
            // The detail is re-requested through mResponseHandler so the join button redraws from
            // the server's new state, and the activity id is posted on the EventBus for other
            // subscribers.
            ActDetailController.getInstance().requestActivityInfo(mActivityId, mGroupId,
                    mResponseHandler);
            EventBus.getDefault().post(
                    new ApplyActivityEvent(mActivityId));
        }
    };

    private BaseResponseHandler<ActDetailParser> mResponseHandler = new BaseResponseHandler<ActDetailParser>() {
        @Override
        public void onSuccessPostExecute(ActDetailParser response) {
            ActDetailItem item = response.getActDetailItem();
            mActDetailItem = item;
            setActivityInfo(item);
            setJoinStatus();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail_activity);
        initData();
        initView();
    }

    private void initView() {
        initView(R.string.act_detail_title);
        mName = (TextView) findViewById(R.id.act_name);
        mShare = (ImageView) findViewById(R.id.act_share);
        mImg = (ImageView) findViewById(R.id.act_img);
        mTime = (TextView) findViewById(R.id.act_time);
        mAddress = (TextView) findViewById(R.id.act_address);
        mIntroduceLayout = (ViewGroup) findViewById(R.id.introduce_layout);
        mIntroduce = (TextView) findViewById(R.id.introduce);
        mMemberLayout = (ViewGroup) findViewById(R.id.member_layout);
        mNumber = (TextView) findViewById(R.id.number);
        mMemberGridView = (GridView) findViewById(R.id.member_grid_view);
        mMemberListAdapter = new MemberListAdapter(this, mMemberList);
        mMemberGridView.setAdapter(mMemberListAdapter);
        mJoin = (TextView) findViewById(R.id.act_join);
        setListener();
    }

    private void setListener() {
        mJoin.setOnClickListener(mOnClickListener);
        mShare.setOnClickListener(mOnClickListener);
        mShare.setOnLongClickListener(mOnLongClickListener);
    }

    private void initData() {
        mActivityId = getIntent().getStringExtra("activity_id");
        mGroupId = getIntent().getStringExtra("group_id");
        // Both ids go into every request this screen makes, so a missing or empty one closes the
        // screen before any request starts.
        if (StringUtil.isEmpty(mActivityId) || StringUtil.isEmpty(mGroupId)) {
            finish();
            return;
        }
        mMemberList = new ArrayList<ActDetailItem.MemberItem>();
        mOptions = AutoApplication.getAutoApplication().getImageOptions();
        ActDetailController.getInstance().requestActivityInfo(mActivityId, mGroupId,
                mLoadingResponseHandler);
    }

    @Override
    protected void performNetErrorClick() {
        ActDetailController.getInstance().requestActivityInfo(mActivityId, mGroupId,
                mLoadingResponseHandler);
    }

    /**
     * Fills the views from one detail item; a section with nothing to show is hidden, and a later
     * reload that has data shows it again.
     */
    private void setActivityInfo(ActDetailItem item) {
        mName.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getImg(), mImg, mOptions);
        mTime.setText(String.format(getString(R.string.act_time), item.getActivityTime()));
        mAddress.setText(String.format(getString(R.string.act_address), item.getAddress()));
        String introduce = item.getIntroduce();
        if (!StringUtil.isEmpty(introduce)) {
            mIntroduceLayout.setVisibility(View.VISIBLE);
            mIntroduce.setText(introduce);
        } else {
            mIntroduceLayout.setVisibility(View.GONE);
        }
        List<ActDetailItem.MemberItem> memberList = item.getMemberList();
        // A null or empty member list hides the whole member section, count included; otherwise
        // the count string goes through Html.fromHtml, so markup in that resource is rendered.
        if (memberList != null && memberList.size() > 0) {
            mMemberLayout.setVisibility(View.VISIBLE);
            mNumber.setText(Html.fromHtml(String.format(getString(R.string.im_acts_join_num),
                    item.getNumber())));
            // Clearing first makes a reload replace the members instead of appending them;
            // notifyDataSetChanged is needed because the adapter's list is changed directly.
            mMemberList.clear();
            mMemberList.addAll(memberList);
            mMemberListAdapter.notifyDataSetChanged();
        } else {
            mMemberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Branch order matters: an ended activity (status "0") wins over joined state, and an
     * already-joined one (isJoin "1") wins over the apply labels. Otherwise a logged-out user
     * always gets act_apply, and a logged-in one gets act_apply when isJoinGroup is "1" and
     * act_join_apply otherwise. Example: status "1", isJoin "0", logged in, isJoinGroup "0" gives
     * act_join_apply in black on the login-style background.
     */
    private void setJoinStatus() {
        int firstSubmit;
        if ("0".equals(mActDetailItem.getStatus())) {
            mJoin.setText(R.string.act_end);
            mJoin.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.white));
            mJoin.setBackgroundResource(R.drawable.act_end_submit_bg);
        } else if ("1".equals(mActDetailItem.getIsJoin())) {
            mJoin.setText(R.string.act_apply_already);
            mJoin.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.white));
            mJoin.setBackgroundResource(R.drawable.act_end_submit_bg);
        } else {
            UserModel userModel = AutoApplication.getAutoApplication().getUserModel();
            if (userModel == null) {
                firstSubmit = R.string.act_apply;
            } else {
                firstSubmit = "1".equals(mActDetailItem.getIsJoinGroup()) ? R.string.act_apply
                        : R.string.act_join_apply;
            }
            mJoin.setText(firstSubmit);
            mJoin.setTextColor(getResources().getColor(cn.com.galvevio.base.R.color.black));
            mJoin.setBackgroundResource(R.drawable.mine_login_submit_bg);
        }
    }

    private void applyActivity() {
        // The request is sent only when status is exactly "1" and isJoin exactly "0"; any other
        // value, null included, returns silently.
        if (!"1".equals(mActDetailItem.getStatus()) || !"0".equals(mActDetailItem.getIsJoin())) {
            return;
        }
        ApplyActivityController.getInstance().requestApplyActivity(mActivityId, mGroupId,
                mSubmitResponseHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves the screen as it was; after a login, the reload lets
        // setJoinStatus use the logged-in user's isJoinGroup.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ACTIVITY:
                ActDetailController.getInstance().requestActivityInfo(mActivityId, mGroupId,
                        mResponseHandler);
                break;
            default:
                break;
            }

        }
    }

}
