/*
 * Base class for single-choice list popups: a full-width window holding a ListView of DataItem
 * entries, a selected id held by the adapter, and a dismiss button. Subclasses supply the entries
 * through getItemList and deliver them with onItemList; preShow calls getItemList only while the
 * list is empty. Tapping a row records its id in the adapter, closes the window and reports the
 * DataItem to an OnAutoBuyItemClickListener. clear empties the list, so the next show loads it
 * again.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import cn.com.galvevio.auto.adapter.AutoBuyListPopupWindowAdapter;
import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoBuyListPopupWindow extends CustomPopupWindow {

    private ListView mListview;  
    private ImageView mDimissBtn;  
    private OnAutoBuyItemClickListener mOnAutoBuyItemClickListener;
    /**
     * Refilled in place rather than replaced, so it stays the same instance that initView passed
     * to the adapter.
     */
    private List<DataItem> mItemList;
    private AutoBuyListPopupWindowAdapter mAutoBuyListPopupWindowAdapter;  

    public AutoBuyListPopupWindow(Context context) {
        super(context);
        // setListener has to run here, after super(context) returns, because mOnClickListener and
        // mOnItemClickListener are field initializers assigned only once the superclass
        // constructor finishes; an earlier call would register null listeners.
        initData();  
    }
    
    @Override
    protected View getRootView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_find_frag_select_condition, null);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        mListview = (ListView) view.findViewById(R.id.lv_condition);  
        mItemList = new ArrayList<DataItem>();
        mAutoBuyListPopupWindowAdapter = new AutoBuyListPopupWindowAdapter(mContext, mItemList);  
        // "-1" is the starting selected id, and clear restores it.
        mAutoBuyListPopupWindowAdapter.setId("-1");
        mListview.setAdapter(mAutoBuyListPopupWindowAdapter);
        mListview.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.divider)));
        mListview.setDividerHeight(1);
        
        mDimissBtn = (ImageView) view.findViewById(R.id.btn_dismiss);
    }

    @Override
    protected void setListener() {
        mDimissBtn.setOnClickListener(mOnClickListener);  
        mListview.setOnItemClickListener(mOnItemClickListener);  
    }
    
    private void initData(){
        setListener();
    }
    
    @Override
    protected void preShow() {
        super.preShow();
        // A null or empty list triggers a load; once the list is filled, later shows reuse its
        // entries until clear empties it.
        if(mItemList == null || mItemList.size() == 0){
            getItemList();
        }
    }
    
    /**
     * Implementations must deliver the entries, either now or later, by calling onItemList.
     */
    protected abstract void getItemList();
    
    @Override
    protected void setWindowLayoutParam() {
        // Sizes the list as well as the window, so the height rule in setLayoutParams applies
        // before the first show.
        setLayoutParams();
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        mWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }
    
    public void setId(String id){
        mAutoBuyListPopupWindowAdapter.setId(id);
        mAutoBuyListPopupWindowAdapter.notifyDataSetChanged();
    }
    
    public void clear(){
        mItemList.clear();
        mAutoBuyListPopupWindowAdapter.setId("-1");
        mAutoBuyListPopupWindowAdapter.notifyDataSetChanged();
    }
    
    protected void onItemList(List<DataItem> itemList){
        mItemList.clear();
        mItemList.addAll(itemList);
        mAutoBuyListPopupWindowAdapter.notifyDataSetChanged();
        // Resizes the list after the data changes, because its height depends on the item count.
        setLayoutParams();
    }
    
    /**
     * More than 8 items fixes the list at 376dp, converted to pixels, so it scrolls; for example,
     * 9 items give 376dp, while 8 items, an empty list or a null list wrap their content. Both
     * cases get 10dp side margins.
     */
    private void setLayoutParams(){
        LayoutParams params = null;
        if(mItemList != null && mItemList.size() > 8){
            params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 376));
        }else{
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        
        params.setMargins(DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10), 0);
        mListview.setLayoutParams(params);
    }
    
    public void setOnAutoBuyItemClickListener(OnAutoBuyItemClickListener listener){
        mOnAutoBuyItemClickListener = listener;
    }
    
    public interface OnAutoBuyItemClickListener{
        void onAutoBuyItemClick(DataItem dataItem);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_dismiss:
                dismiss();
                break;
            }
        }
    };
    
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Records the tapped id and closes the window before calling back, so the listener
            // sees the new selection already stored in the adapter.
            mAutoBuyListPopupWindowAdapter.setId(mItemList.get(position).getId());
            mAutoBuyListPopupWindowAdapter.notifyDataSetChanged();
            dismiss();
            if(mOnAutoBuyItemClickListener != null){
                mOnAutoBuyItemClickListener.onAutoBuyItemClick(mItemList.get(position));
            }
        }
    };
}
