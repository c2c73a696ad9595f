/*
 * Shows a form after login where the user confirms a nickname, picks a sex and may replace the
 * avatar, seeded from the UserEntity passed in the intent extra "user"; without that extra the
 * screen closes at once. onCreate sets the layout, initData reads the entity and builds image
 * options, initView fills the widgets, and setListener sends every click to one shared listener.
 * The login button submits nickname and sex only after check() passes, and on success the handler
 * writes them into the application's user entity, saves it and closes. A picked photo returns
 * through onActivityResult and is uploaded on its own, apart from the nickname and sex submit.
 */
package cn.com.galvevio.auto.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.controller.MineAvatarUploadController;
import cn.com.galvevio.auto.controller.MineSaveUserInfoController;
import cn.com.galvevio.auto.controller.listener.AvatarSubmitResponseHandler;
import cn.com.galvevio.auto.controller.listener.SubmitResponseHandler;
import cn.com.galvevio.auto.entity.UserEntity;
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
 * 登录补充信息的Activity.
 */
public class MineLoginSupplementActivity extends BaseActivity {
    /**
     * Sex code compared with the entity's sex to tick the matching box, and sent as-is on submit.
     */
    public static final String MAN = "1";

    public static final String WOMAN = "2";

    private DisplayImageOptions mDisplayImageOptions;

    private ImageView mExitBtn;

    private TextView mCancelBtn;

    private ViewGroup mHeadPortraitLayout;

    private CircleImageView mHeadPortrait;

    private TextView mNickNameText;

    private UnderlineLabelPromptEditText mNickName;

    private ViewGroup mWomanLayout;

    private ImageView mWoman;

    private ViewGroup mManLayout;

    private ImageView mMan;

    private TextView mLoginBtn;

    /**
     * Starts as the entity's sex and changes only when a gender row is tapped; this is the value
     * submitted and saved, so it stays whatever the entity held if the user never taps.
     */
    private String mSex;
    /**
     * Only used to seed the widgets; a successful submit writes into the application's user
     * entity, not into this one.
     */
    private UserEntity mUserEntity;

    /**
     * Single listener for all six clickable views, dispatched by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exit_btn:
                case R.id.cancel_btn:
                    // Exit and cancel share this branch and close without saving anything.
                    finish();
                    StatisticsUtils.addEvents("auto_bc_sign_edit_back_click");
                    break;
                case R.id.head_portrait_layout:
                    // 10110 is the request code handled in onActivityResult
                    RendaRo.getInstance().selectPhoto(MineLoginSupplementActivity.this,
                            10110, 500, 500, false);
                    StatisticsUtils.addEvents("auto_bc_sign_edit_photo_click");
                    break;
                case R.id.mine_woman_layout:
                    // Sets the code and swaps both icons so only the tapped row shows as checked.
                    mSex = WOMAN;
                    mWoman.setImageResource(R.drawable.ic_checked);
                    mMan.setImageResource(R.drawable.ic_unchecked);
                    StatisticsUtils.addEvents("auto_bc_sign_edit_gender_click");
                    break;
                case R.id.mine_man_layout:
                    mSex = MAN;
                    mWoman.setImageResource(R.drawable.ic_unchecked);
                    mMan.setImageResource(R.drawable.ic_checked);
                    StatisticsUtils.addEvents("auto_bc_sign_edit_gender_click");
                    break;
                case R.id.login_btn:
                    // Nothing is sent unless check() accepts the nickname.
                    login();
                    StatisticsUtils.addEvents("auto_bc_sign_edit_login_click");
                    break;
            }
        }
    };

    /**
     * 保存用户信息的回调.
     */
    SubmitResponseHandler<BaseParser> mSubmitResponseHandler = new SubmitResponseHandler<BaseParser>(this, true) {
        @Override
        public void onSuccessPostExecute(BaseParser response) {
            // Runs before the save so that work is done first even if the save below throws.
            mSubmitResponseHandler.setSubmitShow(false);
            // 保存到内存和持久层
            try {
                // Writes into the application's current user rather than mUserEntity; if there is
                // none, only the IM user info refresh runs. The nickname is read from the field
                // again at response time.
                UserEntity user = AutoApplication.getAutoApplication().getUserEntity();
                if (user != null) {
                    user.setNickname(mNickName.getEditText());
                    user.setSex(mSex);
                    AutoDbUtils.save(user);
                }
                // Any exception from saving or the IM refresh is caught and dropped, so the screen
                // still closes below.
                RongIMUtils.getInstance().setCurrentUserInfo();
            } catch (Exception e) {
            }
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_login_supplement_activity);
        initData();
    }

    private void initData() {
        // Without a "user" extra the activity finishes and returns before initView, so no widget
        // is ever looked up.
        mUserEntity = (UserEntity) getIntent().getSerializableExtra("user");
        if (mUserEntity == null) {
            finish();
            return;
        }
        mSex = mUserEntity.getSex();
        // One placeholder image covers loading, failure and an empty avatar URI; results are
        // cached in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_head)
                .showImageOnLoading(R.drawable.ic_head).showImageForEmptyUri(R.drawable.ic_head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        initView();
    }

    private void initView() {
        navBarLayout.setVisibility(View.GONE);
        mExitBtn = (ImageView) findViewById(R.id.exit_btn);
        mCancelBtn = (TextView) findViewById(R.id.cancel_btn);

        mHeadPortraitLayout = (ViewGroup) findViewById(R.id.head_portrait_layout);
        mHeadPortrait = (CircleImageView) findViewById(R.id.head_portrait);
        ImageLoader.getInstance().displayImage(mUserEntity.getAvatar(), mHeadPortrait, mDisplayImageOptions);
        mNickNameText = (TextView) findViewById(R.id.nick_name_text);
        mNickNameText.setText(mUserEntity.getNickname());
        mNickName = (UnderlineLabelPromptEditText) findViewById(R.id.nick_name);
        mNickName.setLabel(R.string.mine_nick_name);
        // Max length is 10, or the current nickname's length if longer, so a prefilled name is not
        // cut; for a 14-character name the field allows 14, yet check() still rejects anything
        // over 10.
        if (mUserEntity.getNickname() != null && mUserEntity.getNickname().length() > 10) {
			mNickName.setMaxLength(mUserEntity.getNickname().length());
		}
		else{
			mNickName.setMaxLength(10);
		}
        mNickName.setUnderlineColor(getResources().getColor(R.color.divider));
        mNickName.setPromptText(R.string.mine_nick_name_prompt);
        mNickName.setText(mUserEntity.getNickname());

        mWomanLayout = (ViewGroup) findViewById(R.id.mine_woman_layout);
        mWoman = (ImageView) findViewById(R.id.mine_woman);
        // Ticks come from the entity's sex; a value matching neither code leaves both rows
        // unchecked.
        mWoman.setImageResource(WOMAN.equals(mUserEntity.getSex()) ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        mManLayout = (ViewGroup) findViewById(R.id.mine_man_layout);
        mMan = (ImageView) findViewById(R.id.mine_man);
        mMan.setImageResource(MAN.equals(mUserEntity.getSex()) ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        mLoginBtn = (TextView) findViewById(R.id.login_btn);

        setListener();
    }

    private void setListener() {
        mExitBtn.setOnClickListener(mOnClickListener);
        mCancelBtn.setOnClickListener(mOnClickListener);
        mHeadPortraitLayout.setOnClickListener(mOnClickListener);
        mWomanLayout.setOnClickListener(mOnClickListener);
        mManLayout.setOnClickListener(mOnClickListener);
        mLoginBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 判断昵称是否合法.
     */
    private boolean check() {
        // Checks run in order: empty, then length, then sensitive words, and each failure shows
        // its own prompt; for example "A" fails the 2 to 10 length rule and shows the limit
        // prompt.
        boolean flag = false;
        String nickName = mNickName.getEditText();
        if (!StringUtil.isEmpty(nickName)) {
            if (nickName.length() < 2 || nickName.length() > 10) {
                mNickName.setPromptText(R.string.mine_nick_name_limit_prompt);
                mNickName.setPromptVisibility(true);
            } else {
                // A true result means the word check passed, which is the only path that sets flag
                // and hides the prompt.
                if (SensitiveWordsUtils.check(nickName)) {
                    flag = true;
                    mNickName.setPromptVisibility(false);
                } else {
                    mNickName.setPromptText(R.string.mine_sensitive_words_prompt);
                    mNickName.setPromptVisibility(true);
                }
            }
        } else {
            mNickName.setPromptText(R.string.mine_nick_name_prompt);
            mNickName.setPromptVisibility(true);
        }
        return flag;
    }

    private void login() {
        if (check()) {
            // The field text is read again here, after check() has accepted it.
            MineSaveUserInfoController.getInstance().requestSaveUserInfo(mNickName.getEditText(), mSex, "",
                    mSubmitResponseHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10110:
                    // Created once on the first successful pick and reused for later uploads; it
                    // is bound to the round avatar view.
                    if (mAvatarSubmitResponseHandler == null) {
                        mAvatarSubmitResponseHandler = new AvatarSubmitResponseHandler(MineLoginSupplementActivity.this,
                                mHeadPortrait, true);
                    }
                    // The picker's result for this request is passed straight to the upload
                    // controller with the shared handler.
                    MineAvatarUploadController.getInstance().requestAvatarUpload(
                            RendaRo.getInstance().onActivityResult(requestCode, resultCode, data),
                            mAvatarSubmitResponseHandler);
                    break;
            }
        }
    }

    /**
     * Null until the first successful photo pick.
     */
    private AvatarSubmitResponseHandler mAvatarSubmitResponseHandler;

}
