/*
 * Shows one brand's page: the brand id comes from the launching intent, onCreate builds the views,
 * wires listeners and requests the brand page, and the response handler stores the BrandPageItem
 * and fills the screen through updateUI. Every click handler reads that shared brandPageItem,
 * which stays null until a response arrives, so clicks before then are guarded or fall back to a
 * toast. The model list starts capped at DEFAULT_CAR_NUM rows and showAllAuto swaps in the full
 * list and hides its button. A network-error click re-issues the same request.
 */
package cn.com.galvevio.auto.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.adapter.AutoDetailAdapter;
import cn.com.galvevio.auto.adapter.BrandPageGalleryAdapter;
import cn.com.galvevio.auto.controller.BrandPageController;
import cn.com.galvevio.auto.controller.listener.LoadingResponseHandler;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.data.BrandPageItem;
import cn.com.galvevio.auto.parser.BrandPageParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.auto.view.BrandListView;
import cn.com.galvevio.core.util.android.PhoneInfoUtils;
import cn.com.galvevio.view.widgets.BannerGalleryView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private BannerGalleryView mGalleryView;
    private BrandPageGalleryAdapter mGalleryAdapter;
    private String brandId;// 品牌ID
    private BrandPageItem brandPageItem;
    private ImageView ivLogo;
    private TextView tvIntroduce;
    private BrandListView mListView;
    private AutoDetailAdapter mListAdapter;
    private Button btnAllAuto;
    private RelativeLayout rltyVideo;
    private ImageView ivVideo;
    private Button btnVideo;
    private RelativeLayout llytTryOther;

    protected DisplayImageOptions options;
    /**
     * Cap on model rows shown before the all-models button is pressed.
     */
    private static final int DEFAULT_CAR_NUM = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        setListener();
        requestBrandPageInfo();
    }

    private void initData() {
        // A missing extra leaves brandId null and that null is passed on unchanged to the
        // controller request.
        brandId = getIntent().getStringExtra("brandId");
        mContext = this;
        options = AutoApplication.getAutoApplication().getImageOptions();
    }

    private void initView() {
        initView(R.string.brand);
        super.setContentView(R.layout.act_brand);
        // 轮播图
        mGalleryView = (BannerGalleryView) findViewById(R.id.brand_Banner);
        int width = PhoneInfoUtils.getScreenWidth(this);
        // The banner is as wide as the screen with a 3:2 aspect, e.g. a 1080 px wide screen gives
        // 1080 * 2 / 3 = 720 px of height.
        LinearLayout.LayoutParams galleryLayoutParams = new LinearLayout.LayoutParams(width, width * 2 / 3);
        mGalleryView.setLayoutParams(galleryLayoutParams);
        mGalleryView.getPagercontrol().setCircleRadius(3);
        mGalleryView.getPagercontrol().setPageWidth(5);
        mGalleryView.getPagercontrol().setBarColor(0xffbbbbbc);
        mGalleryView.getPagercontrol().setHighlightColor(0xfffdd601);

        // logo和介绍
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);

        // 车型
        mListView = (BrandListView) findViewById(R.id.lv_auto);
        btnAllAuto = (Button) findViewById(R.id.btn_all_auto);

        // 视频
        rltyVideo = (RelativeLayout) findViewById(R.id.rlty_video);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        // The video cover uses a 16:9 box; for a 1080 px wide screen that is 1080 * 9 / 16 = 607
        // px after integer division.
        RelativeLayout.LayoutParams videoCoverlayoutParams = new RelativeLayout.LayoutParams(
                width, width * 9 / 16);
        ivVideo.setLayoutParams(videoCoverlayoutParams);
        btnVideo = (Button) findViewById(R.id.btn_video);
        // 试驾
        llytTryOther = (RelativeLayout) findViewById(R.id.rlyt_try_other);
    }

    private void setListener() {
        mGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                StatisticsUtils.addEvents("auto_wss_brand_click_focus_pic");
            }
        });

        // The tapped row index is looked up in the full auto list; this matches what is shown
        // because the capped list in updateUI holds the first DEFAULT_CAR_NUM items in the same
        // order.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentUtils.intentToAutoDetailAct(mContext, brandPageItem.getAutoList()
                        .get(position).getCar_id());
                StatisticsUtils.addEvents("auto_wss_brand_click_list");
            }
        });

        btnAllAuto.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        llytTryOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 全部车型
            case R.id.btn_all_auto:
                showAllAuto();
                break;

            // 播放视频
            case R.id.btn_video:
                playVideo();
                StatisticsUtils.addEvents("auto_wss_brand_click_play");
                break;

            // 意向试驾其他车型
            case R.id.rlyt_try_other:
                // Navigation needs the loaded brand id and name, so it is skipped before the
                // response arrives, while the statistics event below is still recorded.
                if (brandPageItem != null) {
                    IntentUtils.intentToIntentionalAutoAct(mContext, brandPageItem.getBrandId(),
                            brandPageItem.getBrandName());
                }
                StatisticsUtils.addEvents("auto_wss_brand_click_like_yxcx");
                break;

            default:
                break;
        }

    }

    private void playVideo() {
        // Before the page loads, or when the brand has no video path, a toast is shown instead of
        // launching a player.
        if (brandPageItem != null && !TextUtils.isEmpty(brandPageItem.getVideoPath())) {
            Uri uri = Uri.parse(brandPageItem.getVideoPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An ACTION_VIEW intent with an mp4 type lets whatever installed app handles that type
            // play the stream.
            intent.setDataAndType(uri, "video/mp4");
            startActivity(intent);
        } else {
            showToast(getResources().getString(R.string.brand_can_not_play_video));
        }

    }

    /**
     * Each block only runs for fields the response filled, so empty text fields keep the layout's
     * defaults while the banner and video block are hidden when empty.
     */
    private void updateUI() {
        if (brandPageItem != null) {
            // 标题
            if (!TextUtils.isEmpty(brandPageItem.getBrandName())) {
                setTopTitleName(brandPageItem.getBrandName());
            }

            // logo
            if (!TextUtils.isEmpty(brandPageItem.getLogoPath())) {
                ImageLoader.getInstance().displayImage(brandPageItem.getLogoPath(), ivLogo,options);
            }

            // 介绍
            if (!TextUtils.isEmpty(brandPageItem.getBrandIntroduce())) {
                tvIntroduce.setText(brandPageItem.getBrandIntroduce());
            }

            // 轮播
            if (brandPageItem.getImgPathList() != null && brandPageItem.getImgPathList().size() > 0) {
                mGalleryView.setVisibility(View.VISIBLE);
                mGalleryView.setVisibility(View.VISIBLE);
                int size = brandPageItem.getImgPathList().size();
                mGalleryAdapter = new BrandPageGalleryAdapter(this, brandPageItem.getImgPathList());
                mGalleryView.setAdapter(mGalleryAdapter);
                mGalleryView.setNumPages(size);
                // 设置默认选中很大的一个位置，为了在向左滚动时，可以做到无限循环
                mGalleryView.getImggallery().setSelection(size * Math.min(100000000, Integer.MAX_VALUE / 2 / size));
                // Scrolling starts only once the adapter and page count are set.
                mGalleryView.startAutoScroll(3000);
            } else {
                mGalleryView.setVisibility(View.GONE);
            }

            // 如果车型数目小于车型列表车型显示数目则直接显示所有车型
            if(brandPageItem.getAutoList() != null && brandPageItem.getAutoList().size() <= DEFAULT_CAR_NUM) {
                showAllAuto();
            }

            // 车型
            if (brandPageItem.getAutoList() != null && brandPageItem.getAutoList().size() > 0) {
                List<AutoDetailItem> list;
                int count = brandPageItem.getAutoList().size();
                // With more than DEFAULT_CAR_NUM models only the first ones are copied, e.g. 8
                // models show indices 0 to 4 until the all-models button is pressed; otherwise
                // this adapter replaces the one showAllAuto set, with the same items.
                if (count > DEFAULT_CAR_NUM) {
                    list  = new ArrayList<AutoDetailItem>();
                    for(int i = 0; i < DEFAULT_CAR_NUM; i++) {
                        list.add((brandPageItem.getAutoList().get(i)));
                    }
                } else {
                    list  = new ArrayList<AutoDetailItem>();
                    list.addAll(brandPageItem.getAutoList());
                }

                if(list != null) {
                    mListAdapter = new AutoDetailAdapter(mContext, list);
                    mListView.setAdapter(mListAdapter);
                }
            }

            // 视频
            if (!TextUtils.isEmpty(brandPageItem.getVideoCoverPath())) {
                rltyVideo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(brandPageItem.getVideoCoverPath(), ivVideo, options);
            } else {
                rltyVideo.setVisibility(View.GONE);
            }
        }
    }

    private void setTopTitleName(String brandName) {
        if (!TextUtils.isEmpty(brandName)) {
            topTitleView.setText(brandName);
        }
    }

    /**
     * Binds the complete model list in place of the capped copy and removes the button, so
     * pressing it twice has no further effect; before the page loads nothing happens.
     */
    private void showAllAuto() {
        if (brandPageItem != null) {
            mListAdapter = new AutoDetailAdapter(mContext, brandPageItem.getAutoList());
            mListView.setAdapter(mListAdapter);
            btnAllAuto.setVisibility(View.GONE);
        }
    }

    // 网络请求品牌首页信息
    private void requestBrandPageInfo() {
        // The response arrives through mLoadingResponseHandler below, which is the only place
        // brandPageItem is assigned.
        BrandPageController.getInstance().requestBrandPageInfo(brandId, mLoadingResponseHandler);
    }

    /**
     * A response with no BrandPageItem still overwrites brandPageItem with null, but the screen is
     * left as it was.
     */
    private LoadingResponseHandler<BrandPageParser> mLoadingResponseHandler = new LoadingResponseHandler<BrandPageParser>(
            this) {
        @Override
        public void onSuccessPostExecute(final BrandPageParser response) {
            brandPageItem = response.getBrandPageItem();
            if (brandPageItem != null) {
                updateUI();
            }
        }
    };

    /**
     * Retrying after a network error repeats the same request with the same brandId from the
     * intent.
     */
    @Override
    protected void performNetErrorClick() {
        requestBrandPageInfo();
    }
}
