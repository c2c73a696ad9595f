/*
 * Single-choice filter state without styling: mCur tracks the chosen index, -1 for none, and
 * getValue returns that option's id. A tap on the chosen cell clears it, and any other tap selects
 * that cell.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.galvevio.core.util.StringUtil;

public class AutoFilterUnSelectedRadioItemView extends AutoFilterItemView {

    private int mCur;

    public AutoFilterUnSelectedRadioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCur = -1;
    }

    public AutoFilterUnSelectedRadioItemView(Context context) {
        this(context, null);
    }

    @Override
    protected void click(View item) {
        int index = mItemView.indexOf(item);
        // Only the index changes; no cell is restyled here.
        if (mCur == index) {
            mCur = -1;
        } else {
            mCur = index;
        }
    }

    @Override
    public String getValue() {
        if(mCur!=-1 && mData != null && mData.size()>0){
            return mData.get(mCur).getId();
        }else{
            return null;
        }
    }

    @Override
    public void setValue(String data) {
        // mCur ends as the first option whose id equals data, or keeps its old value when none
        // does; an empty string leaves it untouched rather than calling reset.
        if (!StringUtil.isEmpty(data)) {
            try {
                int tmp = mCur;
                int size = mData.size();
                for (int i = 0; i < size; i++) {
                    if (data.equals(mData.get(i).getId())) {
                        mCur = i;
                        break;
                    }
                }
                if(tmp>=mData.size() || tmp != mCur){
                    return;
                }
                mCur = tmp;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void reset() {
        mCur = -1;
    }
}
