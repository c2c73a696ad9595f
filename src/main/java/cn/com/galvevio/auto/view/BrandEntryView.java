/*
 * Shows one brand entry as a title, a subtitle and a logo, and turns a click on it into navigation
 * to another screen. setItem stores the item, fills the texts and loads the logo through the
 * shared ImageLoader. When the bitmap arrives, the logo's size is set from the view width and the
 * current Mode. setMode records the Mode that this sizing reads and also replaces the logo's
 * layout parameters, so the order of calls changes the result. click reads the stored item's type,
 * sub_type and data to choose the target screen, then logs one statistics event.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.BrandEntryItem;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.core.util.android.DensityUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BrandEntryView extends RelativeLayout {
    private TextView mTitle;
    private TextView mDesc;
    private ImageView mImg;
    private DisplayImageOptions options;

    /**
     * Set only by setItem with a non-null item; click does nothing while it is null.
     */
    private BrandEntryItem mItem;

    public static final int GROUP = 1;
    public static final int ACTIVITY = 2;
    public static final int TRY = 3;

    public enum Mode{
        top,
        center,
        bottom
    }
    /**
     * Read when a logo finishes loading to pick its width ratio; starts as center.
     */
    private Mode mMode;

    public BrandEntryView(Context context) {
        this(context, null);
    }

    public BrandEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true must happen before init, because init looks up the
        // child views by id inside this layout.
        LayoutInflater.from(context).inflate(R.layout.brand_entry_view, this, true);
        init();
    }

    private void init(){
        // Transparent placeholders for loading, failure and empty URIs, plus memory and disk
        // caching, are shared by both image-loading paths of this view.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(cn.com.galvevio.base.R.color.transparent)
                .showImageOnLoading(cn.com.galvevio.base.R.color.transparent)
                .showImageForEmptyUri(cn.com.galvevio.base.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        mTitle = (TextView) findViewById(R.id.brand_entry_title);
        mDesc = (TextView) findViewById(R.id.brand_entry_desc);
        mImg = (ImageView) findViewById(R.id.brand_entry_img);
        mMode = Mode.center;
    }

    public void setTitle(String title){
    	mTitle.setText(title);
    }

    public void setDesc(String desc){
    	mDesc.setText(desc);
    }
    
    public TextView getDesc(){
    	return mDesc;
    }

    /**
     * Loads an image URL into the logo without the resizing listener used by setItem, so the logo
     * keeps its current layout parameters.
     */
    public void setData(String data){
        ImageLoader.getInstance().displayImage(data, mImg, options);
    }

    public void setTextColor(int color){
        mDesc.setTextColor(color);
    }

    public void setItem(final BrandEntryItem item){
        // A null item is ignored, leaving the previous item, texts and image in place.
        if(item != null){
            mItem = item;
            mTitle.setText(item.getTitle());
            mDesc.setText(item.getSub_title());
            ImageLoader.getInstance().displayImage(item.getLogo(), mImg, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(loadedImage != null){
                        // image width as a share of the view width, height keeps the aspect ratio
                        double rate = 0.4;
                        // The ratio only changes for items whose posid is the string "1": bottom
                        // mode widens it to 0.7, while center and top keep 0.4. Any other posid
                        // uses 0.4.
                        if("1".equals(item.getPosid())){
                            switch (mMode){
                                case center:
                                    rate = 0.4;
                                    break;
                                case bottom:
                                    rate = 0.7;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Example: a 1000 px wide view in bottom mode with posid "1" gives w =
                        // 700; a 200 x 100 bitmap then gets height 100 * 700 / 200 = 350.
                        // Multiplying before dividing keeps integer precision.
                        int w = (int)(getWidth()*rate);
                        mImg.getLayoutParams().width = w;
                        mImg.getLayoutParams().height = loadedImage.getHeight()*w/loadedImage.getWidth();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    public BrandEntryItem getItem() {
        return mItem;
    }

    public void setImageVisibility(int visibility){
        mImg.setVisibility(visibility);
    }

    public void click(){
        // Nothing happens, not even the statistics event, unless an item is set and its type is
        // non-empty. type, and sub_type for types 2 to 4, must be numeric text because both go
        // through Integer.parseInt.
        if(mItem != null && mItem.getType() != null && !"".equals(mItem.getType())){
            // Type 1 opens data as a URL in the inner browser; types 2, 3 and 4 each branch again
            // on sub_type. A type or sub_type that matches no case opens nothing.
            switch (Integer.parseInt(mItem.getType())){
                case 1://html页面
                    IntentUtils.intentToInnerBrowser(getContext(), getContext().getString(R.string.web_page), mItem.getData());
                    break;
                case 2://购车相关
                    switch (Integer.parseInt(mItem.getSub_type())){
                        case 1:
                            IntentUtils.intentToAutoBuyDetailAct(getContext(), mItem.getData());
                            break;
                        case 2://车商
                            IntentUtils.intentToSalesStoreAct(getContext(), mItem.getData());
                            break;
                        case 3://获取brandid进入购车大厅
                            // The brand list screens take a DataItem, so one is built that holds
                            // only the data string as its id.
                            DataItem item = new DataItem();
                            item.setId(mItem.getData());
                            IntentUtils.intentToAutoBigBrandBuyListAct(getContext(), item);
                            break;
                        case 4://购车促销
                            IntentUtils.intentToSalesDetailAct(getContext(), mItem.getData());
                            break;
                        case 5://品牌下的车系
                            DataItem item1 = new DataItem();
                            item1.setId(mItem.getData());
                            IntentUtils.intentToAutoSubBrandBuyListAct(getContext(), item1);
                            break;
                        default:
                            break;
                    }
                    break;
                case 3://试驾
                    switch (Integer.parseInt(mItem.getSub_type())){
                        case 1://预约试驾
                            // Without a logged-in user, the login screen opens from the current
                            // activity instead, passing 3 here and 2 in the type 4 branch.
                            if(AutoApplication.getAutoApplication().getUserModel() == null){
                                IntentUtils.intentToMineLoginAct(AutoApplication.getAutoApplication().getCurrentActivity(), 3);
                            }else{
                                IntentUtils.intentToBookingAct(getContext());
                            }
                            break;
                        case 2:
                            IntentUtils.intentToAutoDetailAct(getContext(), mItem.getData());
                            break;
                        case 3:
                            IntentUtils.intentToSpecialAct(getContext(), mItem);
                            break;
                        case 4://品牌试驾
                            IntentUtils.intentToBrandAct(getContext(), mItem.getData());
                            break;
                    }
                    break;
                case 4:
                    switch (Integer.parseInt(mItem.getSub_type())){
                        case 1:
                            // Here data must be numeric text, because it is parsed to a long.
                            IntentUtils.intentToGroupInfoAct(AutoApplication.getAutoApplication().getCurrentActivity(), Long.parseLong(mItem.getData()));
                            break;
                        case 2:
                            if(AutoApplication.getAutoApplication().getUserModel() == null){
                                IntentUtils.intentToMineLoginAct(AutoApplication.getAutoApplication().getCurrentActivity(), 2);
                            }else{
                                IntentUtils.intentToActListAct(AutoApplication.getAutoApplication().getCurrentActivity(), mItem.getData(), true);
                            }
                            break;
                    }
                    break;
            }
            // Logged once per click with a non-empty type, whichever branch ran, including one
            // that matched nothing.
            StatisticsUtils.addEvents("auto_bc_home_seminar_click");
        }
    }

    /**
     * Call this before the logo finishes loading. The new mode picks the width ratio in setItem's
     * listener, and the fresh WRAP_CONTENT parameters built here replace any width and height that
     * listener already set.
     */
    public void setMode(Mode mode){
        mMode = mode;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every mode aligns the logo to the right with a 12 dp margin. Top adds nothing else,
        // center adds vertical centering, and bottom also aligns to the bottom with a 17 dp right
        // margin and a 12 dp bottom margin.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtil.dip2px(getContext(), 12);
        switch (mode){
            case bottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.rightMargin = DensityUtil.dip2px(getContext(), 17);
                params.bottomMargin = DensityUtil.dip2px(getContext(), 12);
                break;
            case top:
                break;
            case center:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            default:
                break;
        }
        mImg.setLayoutParams(params);
    }
}
