/*
 * A banner view that inflates a layout with an image gallery, a page indicator and caption text
 * views, and shows details of the selected item under the picture. setItems stores the item list
 * and gives the gallery a FocusAdapter built from the items' images. When the gallery selects a
 * position, that position is taken modulo the indicator's page count to choose the indicator page
 * and the caption item. Call setNumPages before startAutoScroll, because auto scrolling reads the
 * page count and starts only when it is above one. A Handler then posts a tick that steps the
 * gallery right and posts itself again; detaching from the window cancels it and reattaching
 * restarts it.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.com.galvevio.auto.adapter.FocusAdapter;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.data.FindGalleryItem;
import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.view.widgets.CancleInertiaGallery;
import cn.com.galvevio.view.widgets.PagerControl;

import java.util.ArrayList;
import java.util.List;

public class FindGalleryView extends RelativeLayout {
    private Context mContext;
    
    /**
     * Delay between auto-scroll ticks in milliseconds. startAutoScroll(long) overwrites it, so
     * every later tick and the no-argument overload reuse the last delay given.
     */
    private long millionseconds = 5000;
    /**
     * Message code for the auto-scroll tick. The same code is used to post a tick, remove it and
     * test whether one is pending.
     */
    private static int TICK_WHAT = 5;
    
    /**
     * Copy of the indicator page count, refreshed by startAutoScroll and notifyPagerControler. The
     * tick handler wraps the indicator back to page 0 once the page reaches this count minus one.
     */
    private int contentItemCount = 0;
    
    /**
     * Text sizes in sp, applied with COMPLEX_UNIT_SP by the caption builders below. The
     * bottom-left size is also used for the price unit label.
     */
    private int contntLeftTopSize = 13;//sp

    private int contntLeftButtomSize = 11;//sp

    private int contntRightPriceSize = 24;//sp
    
    /**
     * View id given to the price unit label, so the price number can be placed to its left with a
     * LEFT_OF rule.
     */
    private int ID_GALLERY_CONTENT_PRICE = 100001;
    
    private CancleInertiaGallery imggallery; //主要的无限循环展示的图库
    /**
     * Set only by setItems with a non-empty list, so it is null before that. Indexes come from a
     * gallery position modulo the page count, so the page count must not exceed the list size.
     */
    private List<AutoDetailItem> mItems;
    private PagerControl pagercontrol; //主要的无限循环展示的图库的指示器
    
    /**
     * First looked up in the inflated layout by initView. The builder methods below assign new
     * views to leftTopText, leftButtomText and rightButtomNumView when they run.
     */
    private TextView leftTopText,leftButtomText,centerButtomText,rightButtomNumView,rightButtomView;
    
    /**
     * Outside click listener. The gallery's own listener forwards to it, so it can be set or
     * replaced at any time after construction.
     */
    private AdapterView.OnItemClickListener mItemClicklistener;
    
    /**
     * Every constructor ends here, so each instance inflates its layout and wires its gallery
     * listeners exactly once.
     */
    public FindGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    
    public FindGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }
    
    public FindGalleryView(Context context) {
        this(context, null);
    }
    
    private void initView(){
        // attachToRoot is true, so the layout's children are added directly to this view and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.find_gallery_view, this, true);
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        imggallery = (CancleInertiaGallery) findViewById(R.id.gallery_view);
        // No edge fading, sound effects taken from a shared boolean resource, and a 500 ms
        // animation for each gallery step.
        imggallery.setFadingEdgeLength(0);
        imggallery.setSoundEffectsEnabled(getContext().getResources().getBoolean(cn.com.galvevio.base.R.bool.gallery_sound_effects_enabled));
        imggallery.setAnimationDuration(500);

        pagercontrol= (PagerControl) findViewById(R.id.pager_control);
        
        leftTopText = (TextView) findViewById(R.id.left_top_text);
        leftButtomText = (TextView) findViewById(R.id.left_bottom_text);
        // Until an item is selected, the captions show their format strings filled with empty
        // values and a count of 0. The count text is parsed as HTML, so any markup in that string
        // resource is rendered.
        leftButtomText.setText(String.format(getContext().getString(R.string.find_car_gear), "", "", "", ""));

        centerButtomText = (TextView) findViewById(R.id.center_bottom_text);
        centerButtomText.setText(Html.fromHtml(String.format(getContext().getString(R.string.p_cnt), 0)));
        
        
        rightButtomNumView = (TextView) findViewById(R.id.right_bottom_large_text);
        rightButtomView = (TextView) findViewById(R.id.right_bottom_text);
        rightButtomView.setText(String.format(getContext().getString(R.string.find_price_text), ""));
        
        // The click is forwarded only when an outside listener is set; without one, taps on the
        // gallery do nothing here.
        imggallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if(mItemClicklistener != null){
                    mItemClicklistener.onItemClick(parent, view, position, id);
                }
            }
        });
        
        imggallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Skipped while the page count is 0, which avoids a division by zero in the
                // modulo. Example: with 4 pages, gallery position 9 maps to page 1 and item 1.
                if(pagercontrol.getNumPages() != 0){
                pagercontrol.setCurrentPage(position%pagercontrol.getNumPages());
                updateContentInfo(position%pagercontrol.getNumPages());
                }
                // The outside listener gets the raw gallery position, not the value reduced modulo
                // the page count.
                if(mItemSelectedlistener != null){
                    mItemSelectedlistener.onBannerItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(mItemSelectedlistener != null){
                    mItemSelectedlistener.onBannerNothingSelected(parent);
                }
            }
        });

    }
    
    /**
     * Builds, in code, a 52dp caption strip aligned to the parent bottom, with 9dp padding and a
     * background color resource. It holds the left text column and the right price block.
     */
    private RelativeLayout initContentView(){
        RelativeLayout layoutContent = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams param  = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(mContext, 52));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutContent.setLayoutParams(param);
        int padding = DensityUtil.dip2px(mContext, 9);
        layoutContent.setPadding(padding, padding, padding, padding);
        int contentBg = mContext.getResources().getColor(R.color.find_gallery_content_bg);
        layoutContent.setBackgroundColor(contentBg);
        
        LinearLayout layoutLeft = initLeftContentView(param);
        RelativeLayout layoutRight = initRightContentView(param);
        
        layoutContent.addView(layoutLeft);
        layoutContent.addView(layoutRight);
        return layoutContent;
    }
    
    /**
     * Vertical column aligned left and centered vertically. It holds a title text and a gear text
     * sized from the sp fields.
     */
    private LinearLayout initLeftContentView(RelativeLayout.LayoutParams param){
        LinearLayout layoutLeft = new LinearLayout(mContext);
        RelativeLayout.LayoutParams param1  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutLeft.setLayoutParams(param1);
        layoutLeft.setOrientation(LinearLayout.VERTICAL);
        
        leftTopText = new TextView(mContext);
        RelativeLayout.LayoutParams param2  = 
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTopText.setLayoutParams(param2);
        leftTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contntLeftTopSize);
        layoutLeft.addView(leftTopText);
        
        leftButtomText = new TextView(mContext);
        RelativeLayout.LayoutParams param3  = 
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftButtomText.setLayoutParams(param3);
        leftButtomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contntLeftButtomSize);
        layoutLeft.addView(leftButtomText);
        
        return layoutLeft;
    }
    
    /**
     * Fills the right side: a 60x20dp page indicator in the top-right corner and, at the bottom
     * right, the large price number placed left of a fixed unit label.
     */
    private RelativeLayout initRightContentView(RelativeLayout.LayoutParams param){
        RelativeLayout layoutRight = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams param1  
                = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutRight.setLayoutParams(param1);
        
        pagercontrol = new PagerControl(mContext, null);
        RelativeLayout.LayoutParams param2  = 
                new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 60), DensityUtil.dip2px(mContext, 20));
        param2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pagercontrol.setLayoutParams(param2);
        pagercontrol.setCircleRadius(2);
        layoutRight.addView(pagercontrol);
        
        TextView rightButtomText = new TextView(mContext);
        // The id must be set before the LEFT_OF rule below refers to it; without it the price
        // number could not be positioned against the label.
        rightButtomText.setId(ID_GALLERY_CONTENT_PRICE);
        RelativeLayout.LayoutParams param3  = 
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightButtomText.setLayoutParams(param3);
        String str="元/半小时";
        rightButtomText.setText(str);
        rightButtomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, contntLeftButtomSize);
        layoutRight.addView(rightButtomText);
        
        rightButtomNumView = new TextView(mContext);
        RelativeLayout.LayoutParams param4  = 
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param4.addRule(RelativeLayout.LEFT_OF, rightButtomText.getId());
        // A 5dp right margin keeps the price number apart from its unit label.
        param4.setMargins(0, 0, DensityUtil.dip2px(mContext, 5), 0);
        rightButtomNumView.setLayoutParams(param4);
        rightButtomNumView.setTextColor(mContext.getResources().getColor(R.color.statistics));
        rightButtomNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contntRightPriceSize);
        layoutRight.addView(rightButtomNumView);
        
        
        
        return layoutRight;
    }
    
    
    
    /**
     * Also gives every direct child the same visibility, so a child that was shown or hidden on
     * its own is brought back in line with this view.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        final int childCount = this.getChildCount(); 
        for (int i = 0; i < childCount; i++) { 
            this.getChildAt(i).setVisibility(visibility); 
        } 
    }

    /**
     * Fills the captions from the item at this index. The index must be valid for mItems; the
     * selection listener ensures this by taking the position modulo the page count.
     */
    private void updateContentInfo(int position){
        AutoDetailItem item = mItems.get(position);
        if(item != null){
            leftTopText.setText(item.getCar_name());
            leftButtomText.setText(String.format(getContext().getString(
                    R.string.find_car_gear), item.getEngine(), item.getDerailleur(), item.getStruct(), item.getCar_name_year()));
            centerButtomText.setText(Html.fromHtml(String.format(getContext().getString(
                    R.string.p_cnt), item.getP_cnt())));
            rightButtomNumView.setText(item.getPrice());
            rightButtomView.setText(String.format(getContext().getString(
                    R.string.find_price_text), item.getSuite_name()));
        }else{
            leftTopText.setText("无");
            leftButtomText.setText("无");
            rightButtomNumView.setText("0");
        }
    }
   
   /**
    * Joins the five top info fields with single spaces. For example, values A, B, C, D and E give
    * "A B C D E".
    */
   private String getLeftTopData(FindGalleryItem data){
        String msg = data.getTopInfo1() + " "
                + data.getTopInfo2() + " "
                + data.getTopInfo3() + " "
                + data.getTopInfo4() + " "
                + data.getTopInfo5() ;
        
        return msg;
    }
    
    /**
     * Same joining as above, but the fourth field is wrapped in a font tag. When the result is
     * passed through setLeftButtomText, that field is rendered in a different color.
     */
    private String getLeftButtomData(FindGalleryItem data){
        String msg = data.getButtomInfo1() + " "
                + data.getButtomInfo2() + " "
                + data.getButtomInfo3() + " "
                + "<font color=#ff5a00>"+data.getButtomInfo4() + "</font>"+ " "
                + data.getButtomInfo5() ;
        
        return msg;
    }
    
    
    public void setAdapter(SpinnerAdapter adapter){
        if(imggallery!=null){
            imggallery.setAdapter(adapter);
        }
    }

    public SpinnerAdapter getAdapter(){
        return imggallery != null ? imggallery.getAdapter() : null;
    }
    
    /**
     * A null or empty list is ignored, keeping the previous items and adapter. Otherwise only each
     * item's image is copied into a FocusItem, and a new adapter replaces the gallery's. The
     * indicator page count is not changed here; it is set separately through setNumPages.
     */
    public void setItems(List<AutoDetailItem> items){
        if(items!=null&&items.size()>0){
            mItems = items;
            List<FocusItem> focusList = new ArrayList<FocusItem>();
            int size = items.size();
            for(int i=0;i<size ;i++){
                FocusItem focusItem = new FocusItem();
                focusItem.setImg(items.get(i).getImg());
                focusList.add(focusItem);
            }
            FocusAdapter adapter = new FocusAdapter(getContext(), focusList);
            imggallery.setAdapter(adapter);
        }
    }
    
    /**
     * Selection callbacks relayed from the gallery. They carry the raw gallery position.
     */
    public interface OnBannerItemSelectedListener {  
        /** 
         * Callback method to be invoked when an item in this  view has been 
         * selected. 
         */  
        public void onBannerItemSelected(AdapterView<?> parent,  
                View view, int position, long id);  
  
        /** 
         * Callback method to be invoked when the selection disappears from this 
         * view. The selection can disappear for instance when touch is activated 
         * or when the adapter becomes empty. 
         */  
        public void onBannerNothingSelected(AdapterView<?> parent);  
    }

    /**
     * Set through the OnBannerItemSelectedListener method; null means no selection callbacks.
     */
    private OnBannerItemSelectedListener mItemSelectedlistener;
    
    /**
     * Sets the indicator page count and lets the gallery scroll only when there is more than one
     * page. For example, 1 page locks the gallery and 3 pages unlock it.
     */
    public void setNumPages(int numPages){
        pagercontrol.setNumPages(numPages);
        imggallery.setScrollable(numPages>1);
    }
    
    public void notifyPagerControler(){
        // Refreshes contentItemCount from the indicator, which the tick handler reads for
        // wrapping.
        contentItemCount = pagercontrol.getNumPages();
        if(pagercontrol.getNumPages() == 0 && contentItemCount > 1){
            pagercontrol.setNumPages(contentItemCount);
            // More than five pages get 4dp indicator pages; five or fewer get 8dp.
            if(contentItemCount>5){
                pagercontrol.setPageWidth(DensityUtil.dip2px(mContext, 4));
            }else{
                pagercontrol.setPageWidth(DensityUtil.dip2px(mContext, 8));
            }
        }
    }
    
    /**
     * Does nothing with one page or fewer. Otherwise any pending tick is removed first, so
     * repeated calls leave a single pending tick. The first tick fires after mint ms, and the same
     * delay is kept for every later tick.
     */
    public void startAutoScroll(long mint) {
        contentItemCount = pagercontrol.getNumPages();
        if(contentItemCount > 1){// 有要轮播的图片活着大于1，允许显示指示器
            mHandler.removeMessages(TICK_WHAT);
            mHandler.sendMessageDelayed(
                    Message.obtain(mHandler, TICK_WHAT), mint);
            millionseconds = mint;
            notifyPagerControler();
        }
    }

    public void startAutoScroll() {
        startAutoScroll(millionseconds);
    }

    /**
     * Records across a detach whether a tick was pending, so auto scroll resumes on reattach only
     * if it was running.
     */
    private boolean resumeAutoScrollOnAttach = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeAutoScrollOnAttach) {
            resumeAutoScrollOnAttach = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Read before the messages are removed, because afterwards hasMessages would always report
        // false.
        resumeAutoScrollOnAttach = mHandler.hasMessages(TICK_WHAT);
        mHandler.removeMessages(TICK_WHAT);
        super.onDetachedFromWindow();
    }

    /**
     * Handler bound to the looper of the thread that builds the view. Each tick posts itself again
     * after millionseconds, so the loop runs until the tick message is removed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message m) {
            int item;
            // When the gallery reports its wait flag, this tick only clears the flag and does not
            // advance, so a move made some other way is not followed at once by an automatic one.
            if (!imggallery.isWaitHander()) {// 防止其他方式引进去图片仍然自动循环
                // Example with 4 pages and contentItemCount 4: selected position 7 gives page 3,
                // the last one, so the indicator wraps to 0; position 5 gives page 1, which
                // advances to 2.
                item = imggallery.getSelectedItemPosition()%pagercontrol.getNumPages();
                if (item < contentItemCount - 1) {
                    item++;
                } else {
                    item = 0;
                }
                // A simulated right key press moves the gallery one item using its own animation;
                // a null event is passed.
                imggallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                pagercontrol.setCurrentPage(item);
            } else {
                imggallery.setWaitHander(false);
            }
            this.sendMessageDelayed(
                    Message.obtain(this, TICK_WHAT), millionseconds);
        }
    };

    public CancleInertiaGallery getImggallery() {
        return imggallery;
    }

    public PagerControl getPagercontrol(){
        return pagercontrol;
    }

    
    /**
     * Adds a RelativeLayout rule such as ALIGN_PARENT_LEFT to the indicator's current params, and
     * earlier rules stay in place. The params must be RelativeLayout.LayoutParams, or the cast
     * fails.
     */
    public void setPagerControlRelativeParamRole(int relativeParam) {
        RelativeLayout.LayoutParams param  = (LayoutParams) pagercontrol.getLayoutParams();
        param.addRule(relativeParam);
        pagercontrol.setLayoutParams(param);
    }
    
    /**
     * 设置标题文字
     * @param content
     */
    public void setLeftTopText(String content) {
        this.leftTopText.setText(content);
    }

    /**
     * 设置下底部coont文字
     * @param content
     */
    public void setLeftButtomText(String content) {
        // The content is parsed as HTML, so markup such as the font tag built by getLeftButtomData
        // is rendered instead of shown as text.
        this.leftButtomText.setText(Html.fromHtml(content));
    }
    
    /**
     * 设置下底部价格的文字
     * @param content
     */
    public void setRightPriceText(String content){
        this.rightButtomNumView.setText(content);
    }
    
    /**
     * 为了加载成功能直接加载一个listener
     * @param onitemSelected
     */
    public void OnBannerItemSelectedListener(OnBannerItemSelectedListener onitemSelected){
        // Replaces any earlier listener. Passing null stops the callbacks, while the indicator and
        // captions still update on selection.
        mItemSelectedlistener = onitemSelected;
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mItemClicklistener = listener;
    }
}
