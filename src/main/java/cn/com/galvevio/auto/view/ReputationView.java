/*
 * Lays out reputation items as bordered single-line labels, three per row, inside a horizontally
 * scrollable container. setReputationItem empties the vertical root and rebuilds it.
 * generateReputationView slices the list into rows, generateLinearLayout turns each slice into a
 * horizontal row, and generateTextView builds each label from a keyword and a percent. A null or
 * empty list leaves the earlier labels on screen.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.AutoItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.List;

/**
 * 口碑标签view
 */
public class ReputationView extends HorizontalScrollView {
    /**
     * Labels per row; the last row gets size % COLUMN of them, or a full row when that is 0.
     * With 7 items: (7 + 2) / 3 = 3 rows, holding 3, 3 and 1 labels.
     */
    private static final int COLUMN = 3;

    private Context mContext;
    /**
     * Vertical holder of the row layouts. The scroll view is given only this one child, because a
     * HorizontalScrollView accepts a single direct child.
     */
    private LinearLayout mRootView;

    public ReputationView(Context context) {
        this(context, null);
    }

    public ReputationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Only the bar is hidden, so a row wider than the view can still be scrolled sideways.
        setHorizontalScrollBarEnabled(false);
        mRootView = new LinearLayout(mContext);
        mRootView.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    public void setReputationItem(List<AutoItem.ReputationItem> reputation) {
        // A null or empty list returns before removeAllViews, so labels from an earlier call stay
        // visible.
        if (reputation == null || reputation.size() == 0) {
            return;
        }
        mRootView.removeAllViews();
        generateReputationView(reputation);
    }

    private void generateReputationView(List<AutoItem.ReputationItem> reputation) {
        int size = reputation.size();
        int row = (size + COLUMN - 1) / COLUMN;
        // Zero here means the last row is full. With 6 items the remainder is 0, so both rows take
        // 3 labels.
        int column = size % COLUMN;
        int margin = DensityUtil.dip2px(mContext, 5);
        for (int i = 0; i < row; i++) {
            int columnnum = COLUMN;
            if (i == row - 1 && column != 0) {
                columnnum = column;
            }

            // Each slice ends at COLUMN * i + columnnum, which never passes size. For 8 items the
            // last row is subList(6, 8).
            LinearLayout rowView = generateLinearLayout(
                    reputation.subList(COLUMN * i,
                            COLUMN * i + columnnum));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 5dp top margin goes only between rows, so the first row sits flush with the top.
            if (i != 0) {
                params.topMargin = margin;
            }
            mRootView.addView(rowView, params);
        }
    }

    private LinearLayout generateLinearLayout(List<AutoItem.ReputationItem> reputation) {
        // This local shadows the field. The new LinearLayout keeps the default horizontal
        // orientation, so the labels line up side by side.
        LinearLayout mRootView = new LinearLayout(mContext);
        int size = reputation.size();
        int margin = DensityUtil.dip2px(mContext, 6);
        for (int i = 0; i < size; i++) {
            TextView label = generateTextView(reputation.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 6dp left gap is added only between labels, never before the first one.
            if (i != 0) {
                params.leftMargin = margin;
            }
            mRootView.addView(label, params);
        }
        return mRootView;
    }

    private TextView generateTextView(AutoItem.ReputationItem reputation) {
        TextView label = new TextView(mContext);
        label.setBackgroundResource(R.drawable.auto_detail_reputation_border);
        int padding = DensityUtil.dip2px(mContext, 6);
        label.setPadding(padding, padding, padding, padding);
        label.setSingleLine(true);
        // Width is capped at 8 ems and the text is kept to one line, so long keywords do not wrap.
        label.setMaxEms(8);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTextColor(mContext.getResources().getColor(R.color.auto_detail_reputation_text));
        // The format string resource receives the keyword first and the percent second, so its
        // placeholders must follow that order.
        label.setText(String.format(mContext.getString(R.string.reputation_text),reputation.getKeyword(),
                reputation.getPercent()));
        return label;
    }
}
