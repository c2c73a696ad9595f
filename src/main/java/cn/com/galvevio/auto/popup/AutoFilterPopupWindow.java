/*
 * Shows a full-width popup with one AutoFilterRadioItemView holding the caller's options, with the
 * current value marked. The value from setValue is pushed into the filter both by a task posted
 * from the constructor and by preShow before each display, falling back to "-1" when it is empty.
 * Picking an option stores it, passes it to an OnAutoFilterItemClickListener and closes the
 * window.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import cn.com.galvevio.auto.data.AutoListFilterItem.AutoFilterViewItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.view.AutoFilterRadioItemView;
import cn.com.galvevio.core.util.StringUtil;

import java.util.List;

public class AutoFilterPopupWindow extends CustomPopupWindow{

    private OnAutoFilterItemClickListener mOnAutoFilterItemClickListener;
    private AutoFilterRadioItemView mFilter;
    
    private List<AutoFilterViewItem> mData;
    
    private String mValue;
    
    public AutoFilterPopupWindow(Context context,
            List<AutoFilterViewItem> data) {
        super(context);
        mData = data;
        // The posted task runs after the constructor returns, so a value set right after
        // construction is applied together with the items.
        mFilter.post(new Runnable() {
            @Override
            public void run() {
                mFilter.setAutoFilterItem(mData);
                String value = mValue;
                // When StringUtil.isEmpty reports the value empty, "-1" is sent instead; a value
                // such as "5" is passed unchanged.
                if(StringUtil.isEmpty(value)){
                    value = "-1";
                }
                mFilter.setValue(value);
            }
        });
    }
    
    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    @Override
    protected void setWindowLayoutParam() {
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        mWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View getRootView() {
        return LayoutInflater.from(mContext).inflate(R.layout.auto_filter_popup_window, null);
    }

    @Override
    protected void initView(View view) {
        mFilter = (AutoFilterRadioItemView) view.findViewById(R.id.filter);
        mFilter.setCancel(false);
    }

    @Override
    protected void setListener() {
        mFilter.setOnItemClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Without a registered listener, a tap neither records the value nor closes the
                // window.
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
        // Reapplied before every show, so the marked option follows the latest setValue.
        String value = mValue;
        if(StringUtil.isEmpty(value)){
            value = "-1";
        }
        mFilter.setValue(value);
    }

    public void setOnAutoFilterItemClickListener(OnAutoFilterItemClickListener listener){
        mOnAutoFilterItemClickListener = listener;
    }
    
    public interface OnAutoFilterItemClickListener{
        void onAutoFilterItemClick(String value);
    }
}
