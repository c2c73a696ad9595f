/*
 * Single-choice filter grid: mCur holds the selected index, or -1 for none, and tapping a cell
 * moves the highlight to it. With mCancel true, tapping the selected cell again clears the
 * selection. getValue and setValue map the index to and from one option id.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.galvevio.base.R;
import cn.com.galvevio.core.util.StringUtil;

public class AutoFilterRadioItemView extends AutoFilterItemView {

    private int mCur;
    /**
     * Defaults to true, which lets a second tap on the selected cell deselect it.
     */
    private boolean mCancel;

    public AutoFilterRadioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCur = -1;
        mCancel = true;
    }

    public AutoFilterRadioItemView(Context context) {
        this(context, null);
    }

    public boolean isCancel(){
        return mCancel;
    }
    
    public void setCancel(boolean cancel){
        mCancel = cancel;
    }
    
    @Override
    protected void click(View item) {
        int index = mItemView.indexOf(item);
        // With mCancel false a second tap takes the else branch and applies the selected style
        // again, so the cell stays chosen.
        if (mCur == index && mCancel) {
            mItemTextView.get(index).setTextColor(getResources().getColor(R.color.black));
            item.setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
            mCur = -1;
        } else {
            // The previous cell gets its default styling back before the new one is highlighted.
            if(mCur!=-1){
                mItemTextView.get(mCur).setTextColor(getResources().getColor(R.color.black));
                mItemView.get(mCur).setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
            }
            mItemTextView.get(index).setTextColor(mSelectedTextColor);
            mItemView.get(index).setBackgroundResource(mSelectedBackground);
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
        if (!StringUtil.isEmpty(data)) {
            try {
                // tmp keeps the old index so its styling can be undone once the new one is found.
                int tmp = mCur;
                int size = mData.size();
                for (int i = 0; i < size; i++) {
                    if (mData.get(i).getId().equals(data)) {
                        mCur = i;
                        break;
                    }
                }
                // Returns without restyling when no option matched or the match is already
                // selected.
                if(tmp>=mData.size() || tmp == mCur){
                    return;
                }
                if(mCur!=-1){
                    mItemTextView.get(mCur).setTextColor(mSelectedTextColor);
                    mItemView.get(mCur).setBackgroundResource(mSelectedBackground);
                }
                if(tmp!=-1){
                    mItemTextView.get(tmp).setTextColor(getResources().getColor(R.color.black));
                    mItemView.get(tmp).setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
                }
            } catch (Exception e) {
            }
        } else {
            // A null or empty string clears the selection.
            reset();
        }
    }

    @Override
    public void reset() {
        // Does nothing when no cell is selected.
        if(mCur!=-1){
            mItemTextView.get(mCur).setTextColor(getResources().getColor(R.color.black));
            mItemView.get(mCur).setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
            mCur = -1;
        }
    }
}
