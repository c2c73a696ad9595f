/*
 * Shows an avatar full screen. The small bitmap passed as bytes appears at once and also serves as
 * the placeholder, failure and empty-URI image while Universal Image Loader fetches the full-size
 * image from the "origin_avatar" extra. A loading dialog covers the fetch and is dismissed on
 * failure, completion or cancel. Tapping the image closes the screen.
 */
package cn.com.galvevio.auto.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.galvevio.auto.dialog.LoadingDialog;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像大图界面
 */
public class AvatarActivity extends BaseActivity {

    private Bitmap mAvatar;

    private String mOriginAvatar;

    private ImageView mAvatarImg;

    private LoadingDialog mLoadingDialog;

    /**
     * Every ending callback dismisses the dialog. Start does nothing because initView has already
     * shown it.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mLoadingDialog.dismiss();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mLoadingDialog.dismiss();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mLoadingDialog.dismiss();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar_img:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_activity);
        initData();
        // initData closes the screen when either image is missing; it then shows and loads nothing.
        if (!isFinishing()) {
            initView();
        }
    }

    private void initData() {
        byte[] avatar = getIntent().getByteArrayExtra("avatar");
        mAvatar = avatar != null ? BitmapFactory.decodeByteArray(avatar, 0, avatar.length) : null;
        mOriginAvatar = getIntent().getStringExtra("origin_avatar");
        // Both extras are needed: a missing byte array or an empty origin string closes the
        // screen. The bytes are decoded before this check.
        if (StringUtil.isEmpty(mOriginAvatar) || avatar == null) {
            finish();
        }
    }

    private void initView() {
        // The title bar is hidden so the image fills the screen.
        navBarLayout.setVisibility(View.GONE);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        mAvatarImg = (ImageView) findViewById(R.id.avatar_img);
        mAvatarImg.setImageBitmap(mAvatar);
        Drawable drawable = new BitmapDrawable(mAvatar);
        // The small bitmap fills all three fallback slots, so it stays visible while the full
        // image loads and after a failure. EXIF orientation is applied, and the result is cached
        // in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(drawable).showImageOnLoading(drawable).showImageForEmptyUri(drawable)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        // The listener callbacks close the loading dialog shown above.
        ImageLoader.getInstance().displayImage(mOriginAvatar, mAvatarImg, options, mImageLoadingListener);
        mAvatarImg.setOnClickListener(mOnClickListener);
    }

}
