/*
 * Shows a full-screen pager of guide images, one ImageView per page, with the activity's nav bar
 * hidden. A page-change listener shows the enter button only on the last page. Tapping it stores
 * the current app version under the guide-shown key, opens the main tab screen and finishes this
 * activity.
 */
package cn.com.galvevio.auto.act;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.core.util.android.SharedPreferenceData;

/**
 * 用户引导：逐页浏览引导图，最后一页点“进入”记下本版本已看过引导，进入主页面
 */
public class UserGuideActivity extends BaseActivity {

    /**
     * Page order follows this array; its length also decides which page shows the enter button.
     */
    private static final int[] GUIDE_IMAGES = { R.drawable.user_guide_1, R.drawable.user_guide_2,
            R.drawable.user_guide_3 };

    private View mEnterBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navBarLayout.setVisibility(View.GONE);
        setContentView(R.layout.user_guide_activity);
        mEnterBtn = findViewById(R.id.navcus_enter_btn);
        mEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserGuideUtils compares this flag with the current version.
                SharedPreferenceData.writeStringSp(UserGuideActivity.this, R.string.key_guide_showed_flag,
                        PhoneInfoUtils.getAppVersionNum(UserGuideActivity.this));
                IntentUtils.intentToMainTabAct(UserGuideActivity.this);
                // Finishing after the main screen starts means back does not return to the guide.
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // mPagerAdapter is a field initializer, so it already exists when onCreate runs.
        pager.setAdapter(mPagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setEnterVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener only fires on page changes, so the state for page 0 is set directly; with
        // three images the button starts hidden.
        setEnterVisibility(0);
    }

    /** 只在最后一页显示进入按钮 */
    private void setEnterVisibility(int position) {
        // Example: three images give a last index of 2, so positions 0 and 1 hide the button; a
        // single image would show it at once.
        mEnterBtn.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built per page, and destroyItem removes the views the pager discards.
            ImageView imageView = new ImageView(UserGuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned.
            container.removeView((View) object);
        }
    };
}
