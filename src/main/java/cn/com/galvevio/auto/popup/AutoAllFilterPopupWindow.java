/*
 * Shows a full-width filter popup whose AutoFilterRadioItemView lists either price options or
 * level options, depending on a type string: "0" selects prices and "1" selects levels. The caller
 * sets the type before showing the window, and both preShow and a task posted from the constructor
 * fill the filter from it. While the window is open, the price and level tabs switch the list.
 * Picking an item stores it as the value, passes it to an OnAutoFilterItemClickListener and closes
 * the window. The back icon closes the window and also finishes the current activity.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoListFilterItem.AutoFilterViewItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.AutoFilterRadioItemView;

import java.util.List;

public class AutoAllFilterPopupWindow extends CustomPopupWindow{

    private OnAutoFilterItemClickListener mOnAutoFilterItemClickListener;
    private ImageView mBack;
    private TextView mPrice;
    private TextView mLevel;
    private TextView mMore;
    private AutoFilterRadioItemView mFilter;
    
    private List<AutoFilterViewItem> mPriceList;
    private List<AutoFilterViewItem> mLevelList;
    /**
     * Selects the list to show: "0" for prices and "1" for levels; any other value, including
     * null, leaves the filter's items unchanged.
     */
    private String mType;
    
    /**
     * The last value picked in the filter; it is updated only when a listener is registered.
     */
    private String mValue;
    
    public AutoAllFilterPopupWindow(Context context,
            List<AutoFilterViewItem> priceList,
            List<AutoFilterViewItem> levelList) {
        super(context);
        mPriceList = priceList;
        mLevelList = levelList;
        // Posting defers this choice until the filter's message queue runs it, which is after this
        // constructor returns, so a type given with setType right after construction is already in
        // place.
        mFilter.post(new Runnable() {
            @Override
            public void run() {
                if("0".equals(mType)){
                    mFilter.setAutoFilterItem(mPriceList);
                }else if("1".equals(mType)){
                    mFilter.setAutoFilterItem(mLevelList);
                }
            }
        });
    }
    
    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    protected void setWindowLayoutParam() {
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        mWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View getRootView() {
        return LayoutInflater.from(mContext).inflate(R.layout.auto_all_filter_popup_window, null);
    }

    @Override
    protected void initView(View view) {
        mBack = (ImageView) view.findViewById(R.id.back);
        mPrice = (TextView) view.findViewById(R.id.price);
        // The level list is bound to the view with id brand, so the brand case in the click
        // handler is the level tab.
        mLevel = (TextView) view.findViewById(R.id.brand);
        mMore = (TextView) view.findViewById(R.id.more);
        mFilter = (AutoFilterRadioItemView) view.findViewById(R.id.filter);
    }

    @Override
    protected void setListener() {
        OnClickListener onClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch(v.getId()){
                // Closes the popup first, then finishes the activity that the application reports
                // as current, which leaves that screen entirely.
                case R.id.back:
                    dismiss();
                    AutoApplication.getAutoApplication().getCurrentActivity().finish();
                    break;
                    
                case R.id.price:
                    mFilter.setAutoFilterItem(mPriceList);
                    break;
                    
                case R.id.brand:
                    mFilter.setAutoFilterItem(mLevelList);
                    break;
                }
            }
            
        };
        mBack.setOnClickListener(onClickListener);
        mPrice.setOnClickListener(onClickListener);
        mLevel.setOnClickListener(onClickListener);
        mMore.setOnClickListener(onClickListener);
        
        // Without a registered listener, a tap neither records the value nor closes the window.
        mFilter.setOnItemClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                if(mOnAutoFilterItemClickListener != null){
                    mValue = mFilter.getValue();
                    mOnAutoFilterItemClickListener.onAutoFilterItemClick(mFilter.getValue());
                    dismiss();
                }
            }
        });
    }
    
    @Override
    protected void preShow() {
        super.preShow();
        // Refills the list on every show, so the filter matches the type even if setType changed
        // since the last display.
        if("0".equals(mType)){
            mFilter.setAutoFilterItem(mPriceList);
        }else if("1".equals(mType)){
            mFilter.setAutoFilterItem(mLevelList);
        }
    }

    public void setOnAutoFilterItemClickListener(OnAutoFilterItemClickListener listener){
        mOnAutoFilterItemClickListener = listener;
    }
    
    public interface OnAutoFilterItemClickListener{
        void onAutoFilterItemClick(String value);
    }
}
