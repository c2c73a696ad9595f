/*
 * Lays out every adapter row as a child of a vertical LinearLayout, with divider Views between
 * rows and no scrolling. setAdapter and notifyDataSetChanged() rebuild all children through
 * bindView, append adds only rows past the last recorded count, and notifyDataSetChanged(int)
 * refreshes one kept row. Each row's click listener reads the OnItemClickListener at click time,
 * so one set after binding still gets clicks. Divider settings apply only on the next build.
 */
package cn.com.galvevio.view.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import cn.com.galvevio.core.util.android.CompatibilityUtils;
import cn.com.galvevio.core.util.android.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutForListView extends LinearLayout {

    private Adapter mAdapter;

    /**
     * Number of adapter rows present as children; append builds rows from this index up to the
     * adapter's current count.
     */
    private int mCount;

    private Drawable mDivider;

    private int mDividerHeight;

    private boolean mTopDivider;

    private boolean mBottomDivider;

    /**
     * Row views in position order, dividers excluded, so an adapter position indexes it directly.
     */
    private List<View> mView;

    private OnItemClickListener mOnItemClickListener;

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Default divider thickness is 1dp in pixels; the divider drawable stays null until
        // setDivider is called.
        mDividerHeight = DensityUtil.dip2px(getContext(), 1.0f);
        mTopDivider = true;
        mBottomDivider = true;
        mView = new ArrayList<View>();
    }

    public void setAdapter(Adapter adapter) {
        this.mAdapter = adapter;
        bindView();
    }

    private void bindView() {
        if (mAdapter != null) {
            mView.clear();
            // Old rows and dividers are all dropped, so each row is built anew with no
            // convertView.
            removeAllViews();
            final int count = mAdapter.getCount();
            mCount = count;
            for (int i = 0; i < count; i++) {
                final int position = i;
                View itemView = mAdapter.getView(i, null, this);
                final View view = itemView;
                itemView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (LinearLayoutForListView.this.mOnItemClickListener != null) {
                            LinearLayoutForListView.this.mOnItemClickListener.onItemClick(LinearLayoutForListView.this, view,
                                    position, mAdapter.getItemId(position));
                        }
                    }
                });
                // With both flags set and 2 rows the children are: divider, row 0, divider, row 1,
                // divider; with no rows no divider is added.
                if (i == 0 && this.mTopDivider) {
                    addDivider();
                }
                addView(itemView);
                mView.add(itemView);
                if (i != count - 1) {
                    addDivider();
                } else if (this.mBottomDivider) {
                    addDivider();
                }
            }
        }
    }

    public void append() {
        if (mAdapter != null) {
            // Example: 3 rows built and 5 now in the adapter gives count 2, adding positions 3 and
            // 4; if the adapter shrank, count is negative and only mCount changes.
            final int count = mAdapter.getCount() - mCount;
            final int start = mCount;
            for (int i = 0; i < count; i++) {
                final int position = start + i;
                View itemView = mAdapter.getView(start + i, null, this);
                final View view = itemView;
                itemView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (LinearLayoutForListView.this.mOnItemClickListener != null) {
                            LinearLayoutForListView.this.mOnItemClickListener.onItemClick(LinearLayoutForListView.this, view, position, mAdapter.getItemId(position));
                        }
                    }
                });
                // A bottom divider from the last build already separates old and new rows; without
                // one, a divider is added first.
                if (i == 0 && !this.mBottomDivider) {
                    addDivider();
                }
                addView(itemView);
                mView.add(itemView);
                if (i != count - 1) {
                    addDivider();
                } else if (this.mBottomDivider) {
                    addDivider();
                }
            }
            mCount = mAdapter.getCount();
        }
    }

    /**
     * The returned view is ignored, so the adapter must update the passed view in place; an
     * adapter must be set and position must be below mView's size.
     */
    public void notifyDataSetChanged(int position) {
        mAdapter.getView(position, mView.get(position), this);
    }

    public void notifyDataSetChanged() {
        bindView();
    }

    private void addDivider() {
        View divider = new View(getContext());
        CompatibilityUtils.setBackground(divider, this.mDivider);
        // -1 is MATCH_PARENT, so each divider spans the full width at mDividerHeight pixels tall.
        LayoutParams params = new LayoutParams(-1, this.mDividerHeight);
        addView(divider, params);
    }

    public void setDivider(Drawable divider) {
        this.mDivider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.mDividerHeight = dividerHeight;
    }

    public void setTopDivider(boolean topDivider) {
        this.mTopDivider = topDivider;
    }

    public void setBottomDivider(boolean bottomDivider) {
        this.mBottomDivider = bottomDivider;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(LinearLayoutForListView parent, View view, int position, long id);
    }
}
