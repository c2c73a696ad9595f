/*
 * Loads the signed-in user's profile, shows it for editing, and saves the nickname, sex and
 * profile text or uploads a new avatar. The user info request starts in onCreate. mUserItem stays
 * null until a response with a non-null UserItem arrives, and until then every click is ignored.
 * Saving validates both text fields and sends them with the chosen sex through
 * MineSaveUserInfoController. On success, the same values are copied into the application's cached
 * UserEntity, the entity is stored, and the screen closes. Avatar changes go through RendaRo's
 * photo picker, and its result is passed to MineAvatarUploadController.
 */
package cn.com.galvevio.auto.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.MineAvatarUploadController;
import cn.com.galvevio.auto.controller.MineSaveUserInfoController;
import cn.com.galvevio.auto.controller.MineUserController;
import cn.com.galvevio.auto.controller.listener.AvatarSubmitResponseHandler;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.data.UserItem;
import cn.com.galvevio.auto.entity.UserEntity;
import cn.com.galvevio.auto.parser.DataParser;
import cn.com.galvevio.auto.parser.MineUserParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.AutoDbUtils;
import cn.com.galvevio.auto.utils.RongIMUtils;
import cn.com.galvevio.auto.utils.SensitiveWordsUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.UnderlineLabelPromptEditText;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.view.widgets.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaro.util.RendaRo;

/**
 * @ClassName: MineEditActivity.java
 * @Description:个人信息编辑Activity
 */
public class MineEditActivity extends BaseActivity {

    /**
     * Input limits for the two editable fields; a stored value longer than its limit widens that
     * field's limit when it is displayed.
     */
    public static final int MAX_NICKNAME_LENGTH = 10;
    public static final int MAX_PROFILE_LENGTH = 30;
    /**
     * Sex codes that are sent to the server and compared with UserItem.getSex; any other value
     * leaves both boxes unchecked.
     */
    public static final String MAN = "1";
    public static final String WOMAN = "2";

    /**
     * Null until user info has loaded; onClick checks it so that no save or selection happens
     * before the form is filled.
     */
    private UserItem mUserItem;

    private ViewGroup mHeadPortraitLayout;
    private ViewGroup mWomanLayout;
    private ViewGroup mManLayout;
    private CircleImageView mHeadPortrait;
    private UnderlineLabelPromptEditText mUserMobile;
    private UnderlineLabelPromptEditText mNickName;
    private UnderlineLabelPromptEditText mUserProfile;
    private ImageView mWoman;
    private ImageView mMan;
    /**
     * The nickname and profile are captured at submit time, so the success handler writes exactly
     * what was sent rather than any later edits.
     */
    private String mNickNameText;
    private String mProfileTtext;
    /**
     * The current sex selection; it starts from the server value and is changed by the two sex
     * layouts.
     */
    private String mSex;

    /**
     * Created on the first picker result and reused for every later upload.
     */
    private AvatarSubmitResponseHandler mAvatarSubmitResponseHandler;
    private DisplayImageOptions mDisplayImageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_edit_activity);
        // initData builds the image options that setUserItem needs and starts the user info
        // request.
        initData();
        initView();
    }

    /**
     * @return void
     * @Title: initView
     * @Description: 初始化view
     */
    private void initView() {
        initView(R.string.mine_edit);
        // The base activity's right title button acts as the save button; its id
        // com_base_toptitle_right_txt is handled in onClick.
        rightTxtBtn.setVisibility(View.VISIBLE);
        rightTxtBtn.setText(R.string.save);

        mHeadPortraitLayout = (ViewGroup) findViewById(R.id.head_portrait_layout);
        mHeadPortrait = (CircleImageView) findViewById(R.id.head_portrait);

        mUserMobile = (UnderlineLabelPromptEditText) findViewById(R.id.user_mobile);
        mUserMobile.setLabel(R.string.mine_account);
        // The account number is shown read-only, in grey text.
        mUserMobile.setEditEnabled(false);
        mUserMobile.setEditTextColor(getResources().getColor(cn.com.galvevio.base.R.color.gray));
        mUserMobile.setUnderlineColor(getResources().getColor(R.color.divider));

        mNickName = (UnderlineLabelPromptEditText) findViewById(R.id.nick_name);
        mNickName.setLabel(R.string.mine_nick_name);
        mNickName.setMaxLength(MAX_NICKNAME_LENGTH);
        mNickName.setUnderlineColor(getResources().getColor(R.color.divider));

        mUserProfile = (UnderlineLabelPromptEditText) findViewById(R.id.user_profile);
        mUserProfile.setLabel(R.string.mine_profile);
        mUserProfile.setMaxLength(MAX_PROFILE_LENGTH);
        mUserProfile.setUnderlineColor(getResources().getColor(R.color.divider));

        mWomanLayout = (ViewGroup) findViewById(R.id.mine_woman_layout);
        mWoman = (ImageView) findViewById(R.id.mine_woman);
        mManLayout = (ViewGroup) findViewById(R.id.mine_man_layout);
        mMan = (ImageView) findViewById(R.id.mine_man);

        setListener();
    }

    /**
     * @return void
     * @Title: initData
     * @Description: 获取信息
     */
    private void initData() {
        // Uses the default head drawable while loading, on failure and for an empty address, and
        // caches the image in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_head).showImageOnLoading(R.drawable.ic_head)
                .showImageForEmptyUri(R.drawable.ic_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        MineUserController.getInstance().requestUserInfo(mLoadingResponseHandler);
    };

    /**
     * 用于响应获取用户信息
     */
    private LoadingResponseHandler<MineUserParser> mLoadingResponseHandler = new LoadingResponseHandler<MineUserParser>(this) {
        @Override
        public void onSuccessPostExecute(MineUserParser response) {
            // The base handling runs first; the form is filled only when the response actually
            // contains a user.
            super.onSuccessPostExecute(response);
            UserItem userItem = response.getUserItem();
            if (userItem != null) {
                mUserItem = userItem;
                setUserItem(userItem);
            }
        }
    };

    @Override
    protected void performNetErrorClick() {
        MineUserController.getInstance().requestUserInfo(mLoadingResponseHandler);
    }

    private void setUserItem(UserItem userItem) {
        // 头像显示
        ImageLoader.getInstance().displayImage(userItem.getAvatar(), mHeadPortrait, mDisplayImageOptions);

        String mobile = userItem.getMobile();
        // Masks the middle of the mobile number by keeping the first three characters and
        // everything from index 7 onward. For example, "13812345678" becomes "138****5678".
        mobile = mobile.subSequence(0, 3) + "****" + mobile.substring(7);
        mUserMobile.setText(mobile);

        String nickName = userItem.getNickname();
        // Raises the field limit to the stored length before setting the text, so a nickname
        // longer than 10 characters is not held to the usual limit when shown.
        if (nickName != null && nickName.length() > MAX_NICKNAME_LENGTH) {
            mNickName.setMaxLength(nickName.length());
        }
        mNickName.setText(nickName);

        String profile = userItem.getProfile();
        if (profile != null && profile.length() > MAX_PROFILE_LENGTH) {
            mUserProfile.setMaxLength(profile.length());
        }
        mUserProfile.setText(profile);

        mSex = userItem.getSex();
        // Each box is checked only when mSex equals its code.
        mWoman.setImageResource(WOMAN.equals(mSex) ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        mMan.setImageResource(MAN.equals(mSex) ? R.drawable.ic_checked : R.drawable.ic_unchecked);
    }

    /**
     * @return void
     * @Title: setListener
     * @Description: 设置监听
     */
    private void setListener() {
        mHeadPortraitLayout.setOnClickListener(mOnClickListener);
        mWomanLayout.setOnClickListener(mOnClickListener);
        mManLayout.setOnClickListener(mOnClickListener);
        rightTxtBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks made before user info has loaded have no effect.
            if (null != mUserItem) {
                switch (v.getId()) {
                    case R.id.head_portrait_layout:
                        // 选择头像
                        RendaRo.getInstance().selectPhoto(MineEditActivity.this, 10110, 500, 500, false);
                        StatisticsUtils.addEvents("auto_bc_my_edit_photo_click");
                        break;
                    case R.id.mine_woman_layout:
                        // Only the local selection changes here; the server receives it when the
                        // user saves.
                        mSex = WOMAN;
                        mWoman.setImageResource(R.drawable.ic_checked);
                        mMan.setImageResource(R.drawable.ic_unchecked);
                        StatisticsUtils.addEvents("auto_bc_my_edit_girl_set");
                        break;
                    case R.id.mine_man_layout:
                        mSex = MAN;
                        mWoman.setImageResource(R.drawable.ic_unchecked);
                        mMan.setImageResource(R.drawable.ic_checked);
                        StatisticsUtils.addEvents("auto_bc_my_edit_boy_set");
                        break;
                    case R.id.com_base_toptitle_right_txt:
                        // 保存个人信息
                        submitUserInfo();
                        StatisticsUtils.addEvents("auto_bc_my_edit_submit_click");
                        break;
                }
            }
        }
    };

    /**
     * @return boolean
     * @Title: checkNickName
     * @Description: 检查昵称是否合法
     */
    private boolean checkNickName() {
        // Stops at the first rule that fails and shows its prompt. The checks run in this order:
        // the nickname is empty, its length is outside 2 to 10, or SensitiveWordsUtils.check
        // returns false. For example, "A" shows the length prompt. The prompt is hidden only when
        // every check passes.
        boolean isNickNameCheckOk = false;
        String nickName = mNickName.getEditText();
        if (!StringUtil.isEmpty(nickName)) {
            if (nickName.length() >= 2 && nickName.length() <= 10) {
                if (SensitiveWordsUtils.check(nickName)) {
                    isNickNameCheckOk = true;
                    mNickName.setPromptVisibility(false);
                } else {
                    mNickName.setPromptText(R.string.mine_sensitive_words_prompt);
                    mNickName.setPromptVisibility(true);
                }
            } else {
                mNickName.setPromptText(R.string.mine_nick_name_limit_prompt);
                mNickName.setPromptVisibility(true);
            }
        } else {
            mNickName.setPromptText(R.string.mine_nick_name_prompt);
            mNickName.setPromptVisibility(true);
        }
        return isNickNameCheckOk;
    }

    /**
     * @return boolean
     * @Title: checkProfile
     * @Description: 检查自我描述是否合法
     */
    private boolean checkProfile() {
        boolean isProfileCheckOk = false;
        String profile = mUserProfile.getEditText();
        // An empty profile is accepted and hides the prompt. A non-empty profile must be at most
        // 30 characters and pass the sensitive-words check.
        if (!StringUtil.isEmpty(profile)) {
            if (profile.length() >= 0 && profile.length() <= 30) {
                if (SensitiveWordsUtils.check(profile)) {
                    isProfileCheckOk = true;
                    mUserProfile.setPromptVisibility(false);
                } else {
                    mUserProfile.setPromptText(R.string.mine_sensitive_words_prompt);
                    mUserProfile.setPromptVisibility(true);
                }
            } else {
                mUserProfile.setPromptText(R.string.mine_profile_limit_prompt);
                mUserProfile.setPromptVisibility(true);
            }
        } else {
            isProfileCheckOk = true;
            mUserProfile.setPromptVisibility(false);
        }
        return isProfileCheckOk;
    }

    /**
     * @return void
     * @Title: submitUserInfo
     * @Description: 提交userInfo
     */
    private void submitUserInfo() {
        // Both checks are called before their results are combined, so each field's prompt is
        // updated even when the other field fails; writing them inside one && would skip the
        // second check.
        boolean isNickNameCheckOk = checkNickName();
        boolean isProfileCheckOk = checkProfile();
        boolean isCheckOk = false;
        if (isProfileCheckOk && isNickNameCheckOk) {
            isCheckOk = true;
        } else {
            isCheckOk = false;
        }
        if (isCheckOk) {
            mNickNameText = mNickName.getEditText();
            mProfileTtext = mUserProfile.getEditText();
            // The sex sent here is the server value unless one of the sex layouts changed it.
            MineSaveUserInfoController.getInstance().requestSaveUserInfo(mNickNameText, mSex, mProfileTtext, mSubmitResponseHandler);
        }
    }

    SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this, true) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            mSubmitResponseHandler.setSubmitShow(false);
            // Copies the submitted values into the cached user entity, saves it to the database
            // and refreshes the chat user info. Any exception in these steps is caught, and the
            // screen closes anyway.
            try {
                UserEntity user = AutoApplication.getAutoApplication().getUserEntity();
                if (null != user) {
                    user.setNickname(mNickNameText);
                    user.setSex(mSex);
                    user.setProfile(mProfileTtext);
                    AutoDbUtils.save(user);
                }
                RongIMUtils.getInstance().setCurrentUserInfo();
            } catch (Exception e) {

            }
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result starts an upload, so a cancelled pick sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10110:
                    // Built with the head portrait view and adds a statistics event after the base
                    // success handling.
                    if (null == mAvatarSubmitResponseHandler) {
                        mAvatarSubmitResponseHandler = new AvatarSubmitResponseHandler(this, mHeadPortrait, true) {
                            @Override
                            public void onSuccessPostExecute(DataParser response) {
                                super.onSuccessPostExecute(response);
                                StatisticsUtils.addEvents("auto_bc_my_edit_photo_upload");
                            }
                        };
                    }
                    // The result of RendaRo.onActivityResult is passed on as the upload
                    // input.
                    MineAvatarUploadController.getInstance().requestAvatarUpload(
                            RendaRo.getInstance().onActivityResult(requestCode, resultCode, data),
                            mAvatarSubmitResponseHandler);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This event is logged every time the screen is destroyed, including after a successful
        // save.
        StatisticsUtils.addEvents("auto_bc_my_edit_cancel_click");
    }

}
