/*
 * Lays out reputation keywords in rows of three, like ReputationView, but inside a plain
 * FrameLayout that does not scroll. setReputationItem clears the vertical root and rebuilds it
 * through the same row and label steps. Each label shows only its keyword in yellow, ellipsized at
 * the end. A label's width cap comes from getWidth() at the moment setReputationItem runs, so
 * results depend on whether layout has already happened.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.ReputationItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.List;

public class SalesReputationView extends FrameLayout {

    /**
     * The width cap in generateTextView also divides by 3, matching this row size.
     */
    private static final int COLUMN = 3;
    private Context mContext;
    private LinearLayout mRootView;

    public SalesReputationView(Context context) {
        this(context, null);
    }

    public SalesReputationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        setHorizontalScrollBarEnabled(false);
        mRootView = new LinearLayout(mContext);
        mRootView.setOrientation(LinearLayout.VERTICAL);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRootView, params);
    }

    public void setReputationItem(List<ReputationItem> reputation) {
        if (reputation == null || reputation.size() == 0) {
            return;
        }
        mRootView.removeAllViews();
        generateReputationView(reputation);
    }

    private void generateReputationView(List<ReputationItem> reputation) {
        int size = reputation.size();
        // Ceiling division done in two steps. 5 items give 5 / 3 + 1 = 2 rows, while 6 items drop
        // to 6 / 3 = 2 rows instead of 3.
        int row = size / COLUMN + 1;
        if (size % COLUMN == 0) {
            row = size / COLUMN;
        }

        // Holds the label count of the last row and is never 0. 5 items leave 2, and 6 items set
        // it back to 3, so the last-row check below needs no zero test.
        int column = size % COLUMN;
        if (size % COLUMN == 0) {
            column = COLUMN;
        }
        int margin = DensityUtil.dip2px(mContext, 5);
        for (int i = 0; i < row; i++) {
            int columnnum = COLUMN;
            if (i == row - 1) {
                columnnum = column;
            }

            LinearLayout rowView = generateLinearLayout(
                    reputation.subList(COLUMN * i,
                            COLUMN * i + columnnum));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 5dp top margin separates rows and is skipped for the first row.
            if (i != 0) {
                params.topMargin = margin;
            }
            mRootView.addView(rowView, params);
        }
    }

    private LinearLayout generateLinearLayout(List<ReputationItem> reputation) {
        LinearLayout mRootView = new LinearLayout(mContext);
        int size = reputation.size();
        // This 10dp gap between labels matches the two 10dp gaps subtracted from the width in
        // generateTextView.
        int margin = DensityUtil.dip2px(mContext, 10);
        for (int i = 0; i < size; i++) {
            TextView label = generateTextView(reputation.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = margin;
            }
            mRootView.addView(label, params);
        }
        return mRootView;
    }

    private TextView generateTextView(ReputationItem reputation) {
        TextView label = new TextView(mContext);
        label.setBackgroundResource(R.drawable.sales_reputation_border);
        int paddingLR = DensityUtil.dip2px(mContext, 8);
        int paddingTB = DensityUtil.dip2px(mContext, 3);
        label.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        // The cap is a third of the width left after two gaps. A 1000px view with 30px gaps gives
        // (1000 - 60) / 3 = 313px per label.
        int textViewMaxWidth = (getWidth() - (DensityUtil.dip2px(
                mContext, 10) * 2)) / 3;
        // Before layout getWidth() is 0, so the result is negative and no cap is set. Labels built
        // before layout are therefore unbounded.
        if (textViewMaxWidth > 0) {
            label.setMaxWidth(textViewMaxWidth);
        }
        label.setSingleLine(true);
        // With one line and end ellipsizing, a keyword wider than the cap ends in an ellipsis
        // instead of wrapping.
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(mContext.getResources().getColor(cn.com.galvevio.base.R.color.yellow));
        label.setText(reputation.getKeyword());
        return label;
    }
}
