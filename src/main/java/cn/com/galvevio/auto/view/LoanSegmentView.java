/*
 * Horizontal row of equal-width, single-line text segments built from a DataItem list, with thin
 * divider views between them. setData rebuilds the row and clears the selection; a tap on a
 * segment highlights it through setIndex and then reports its DataItem to the registered listener.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.DataItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanSegmentView extends DividerLinearLayout {

    private Context mContext;
    
    /**
     * The list passed to setData, kept by reference; click callbacks read from it by index.
     */
    private List<DataItem> mData;
    
    /**
     * Index of the highlighted segment, -1 when none; reset on every rebuild because the old views
     * are removed.
     */
    private int mCurIndex = -1;
    /**
     * Segment views only, in data order, so an index here matches an index into mData even though
     * dividers sit between the children.
     */
    private List<TextView> mLoanTextViewList;
    
    private int mDividerSize;
    /**
     * Divider width in dp, turned into pixels in init.
     */
    private final static int DIVIDER = 1;
    
    private OnLoanSegmentItemClickListener mOnLoanSegmentItemClickListener;
    
    public LoanSegmentView(Context context) {
        this(context, null);
    }
    
    public LoanSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mDividerSize = DensityUtil.dip2px(getContext(), DIVIDER);
        mLoanTextViewList = new ArrayList<TextView>();
    }
    
    /**
     * Null or empty input is ignored and leaves the current row as it is. Otherwise every child is
     * removed and rebuilt, and no segment is highlighted until setIndex is called.
     */
    public void setData(List<DataItem> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        mData = data;
        
        mLoanTextViewList.clear();
        mCurIndex = -1;
        removeAllViews();
        
        generateLoanSegmentView(data);
    }
    
    /**
     * Adds a divider after every segment but the last, so n items give 2n - 1 children; three
     * items give segment, divider, segment, divider, segment.
     */
    private void generateLoanSegmentView(List<DataItem> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            TextView textView = generateTextView(data.get(i), i);
            addView(textView);
            mLoanTextViewList.add(textView);
            if (i != size - 1) {
                addView(generateDividerView());
            }
        }
    }
    
    private TextView generateTextView(final DataItem data, final int index) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(data.getName());
        
        int padding = DensityUtil.dip2px(getContext(), 5);
        textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
        
        // Zero width with weight 1 splits the row width evenly among the segments.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        textView.setLayoutParams(params);
        
        // The index is captured at build time, so the callback reports the item at that position
        // of mData.
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                setIndex(index);
                if (mOnLoanSegmentItemClickListener != null) {
                    mOnLoanSegmentItemClickListener.onLoanSegmentItemClick(mData.get(index));
                }
            }
        };
        
        textView.setOnClickListener(onClickListener);
        
        return textView;
    }
    
    private View generateDividerView() {
        View view = new View(mContext);
        view.setBackgroundColor(getResources().getColor(R.color.divider));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDividerSize, LayoutParams.MATCH_PARENT);
        
        view.setLayoutParams(params);
        return view;
    }
    
    /**
     * Moves the highlight: the previous segment's background becomes transparent and the new one
     * gets loan_segment_bg, while the same index does nothing. The index must lie within the
     * current segments. Example: from 0 to 2, segment 0 is cleared, segment 2 highlighted and
     * mCurIndex becomes 2.
     */
    public void setIndex(int index) {
        if (mCurIndex != index) {
            // 如果mCurIndex == -1, 说明首次，此时mCurIndex还没有初始化
            if (mCurIndex != -1) {
                mLoanTextViewList.get(mCurIndex).setBackgroundColor(getResources().getColor(cn.com.galvevio.base.R.color.transparent));
            }

            mLoanTextViewList.get(index).setBackgroundResource(R.drawable.loan_segment_bg);
            mCurIndex = index;
        }
    }
    
    public void setOnLoanSegmentItemClickListener(OnLoanSegmentItemClickListener onLoanSegmentItemClickListener) {
        mOnLoanSegmentItemClickListener = onLoanSegmentItemClickListener;
    }
    
    public interface OnLoanSegmentItemClickListener {
        void onLoanSegmentItemClick(DataItem data);
    }
    
    
}
