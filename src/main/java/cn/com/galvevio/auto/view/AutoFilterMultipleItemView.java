/*
 * Multiple-choice filter grid: each tap toggles a cell, and the chosen indexes are kept in
 * mSelectedList. getValue and setValue turn that list into and from a comma-separated string of
 * option ids.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.galvevio.base.R;
import cn.com.galvevio.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoFilterMultipleItemView extends AutoFilterItemView {

    /**
     * Indexes into mItemView, mItemTextView and mData, in the order they were chosen.
     */
    private List<Integer> mSelectedList;

    public AutoFilterMultipleItemView(Context context) {
        this(context, null);
    }

    public AutoFilterMultipleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedList = new ArrayList<Integer>();
    }

    @Override
    protected void click(View item) {
        // The cell's index in mItemView is also its index in mItemTextView and mData.
        int index = mItemView.indexOf(item);
        if (mSelectedList.contains(index)) {
            mItemTextView.get(index).setTextColor(getResources().getColor(R.color.black));
            item.setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
            // remove with an int argument removes by position, so the position of the value is
            // found first with indexOf.
            mSelectedList.remove(mSelectedList.indexOf(index));
        } else {
            mItemTextView.get(index).setTextColor(mSelectedTextColor);
            mItemView.get(index).setBackgroundResource(mSelectedBackground);
            mSelectedList.add(index);
        }
    }

    @Override
    public String getValue() {
        if(mSelectedList.size()>0 && mData != null && mData.size()>0){
            StringBuilder sb = new StringBuilder();
            for(int i=0,size = mSelectedList.size();i<size;i++){
                sb.append(mData.get(mSelectedList.get(i)).getId()).append(",");
            }
            // Ids are joined in selection order and the trailing comma is cut: choosing the third,
            // then the first of options a, b, c gives "c,a". No selection or no data gives null.
            return sb.substring(0, sb.length() - 1);
        }else{
            return null;
        }
    }

    @Override
    public void setValue(String data) {
        if (!StringUtil.isEmpty(data)) {
            try {
                // The old selection's styling is cleared before the new one is applied, so
                // setValue replaces the selection rather than adding to it.
                for (int i = 0, size = mSelectedList.size(); i < size; i++) {
                    int selected = mSelectedList.get(i);
                    mItemTextView.get(selected).setTextColor(getResources().getColor(R.color.black));
                    mItemView.get(selected).setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
                }
                mSelectedList.clear();
                // Each id selects the first option with that id, and unknown ids are skipped; an
                // exception is swallowed, leaving whatever was applied up to that point.
                String[] ids = data.split(",");
                int size = mData.size();
                for(int j = 0,max= ids.length;j<max;j++){
                    for(int i = 0;i<size;i++){
                        if(ids[j].equals(mData.get(i).getId())){
                            mItemTextView.get(i).setTextColor(mSelectedTextColor);
                            mItemView.get(i).setBackgroundResource(mSelectedBackground);
                            mSelectedList.add(i);
                            break;
                        }
                    }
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
        // Restores the default text colour and border of each selected cell, then empties the
        // list.
        for(int i=0,size = mSelectedList.size();i<size;i++){
            int selected = mSelectedList.get(i);
            mItemTextView.get(selected).setTextColor(getResources().getColor(R.color.black));
            mItemView.get(selected).setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
        }
        mSelectedList.clear();
    }
}
