/*
 * Wraps an UpFreshListView in a FrameLayout and lays a floating group header over its top edge.
 * The caller's StickyListHeadersAdapter is wrapped by AdapterWrapper, which gives each row a
 * WrapperView holding the item and, for a group's first row, that group's header. On every scroll
 * the internal listener first forwards the event to the list's own handling and to the caller's
 * listener, then calls updateHeader. updateHeader picks the group of the first visible item,
 * rebuilds the floating header only when the group id changes, and slides it up as the next inline
 * header arrives. mHeaderId is shared by updateHeader, setAdapter and the data observer, and
 * clearing it forces the next scroll to fetch the header view again.
 */
package cn.com.galvevio.view.widgets.stickylistheaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.galvevio.view.R;
import cn.com.galvevio.view.widgets.OnHeaderRefreshListener;
import cn.com.galvevio.view.widgets.UpFreshListView;

/**
 * 分组头悬停的列表：包着一个UpFreshListView（第0个子View），每组第一项的上方显示该组的头，列表顶部
 * 悬停当前组的头，下一组的头到达时把它顶上去。
 * 位置（点击、setSelection、getHeaderViewsCount）不计UpFreshListView自己的刷新头，与没有刷新头的
 * ListView一致；getFirstVisiblePosition是内部列表的原始位置。
 */
public class StickyListHeadersListView extends FrameLayout {

    // UpFreshListView自带的刷新头个数
    private static final int REFRESH_HEAD_COUNT = 1;

    /**
     * The list is added first, so the floating header added later sits above it in the frame and
     * draws over the rows.
     */
    private UpFreshListView mList;
    private StickyListHeadersAdapter mAdapter;
    private AdapterWrapper mAdapterWrapper;
    /**
     * The floating header view, passed back to getHeaderView as its convert view so the adapter
     * can reuse it.
     */
    private View mHeader;
    /**
     * The group id now shown in the floating header, boxed so that null can mean that no header is
     * shown and the next scroll must rebuild it.
     */
    private Long mHeaderId;
    /**
     * The caller's listener; it receives each scroll event after the list's own handling has run.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new UpFreshListView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickyListHeadersListView);
        // Divider, divider height and selector are set only when the XML gives them, so ListView's
        // defaults stay otherwise; the cache colour hint falls back to 0 when it is absent.
        if (a.hasValue(R.styleable.StickyListHeadersListView_android_divider)) {
            mList.setDivider(a.getDrawable(R.styleable.StickyListHeadersListView_android_divider));
        }
        if (a.hasValue(R.styleable.StickyListHeadersListView_android_dividerHeight)) {
            mList.setDividerHeight(a.getDimensionPixelSize(R.styleable.StickyListHeadersListView_android_dividerHeight, 0));
        }
        if (a.hasValue(R.styleable.StickyListHeadersListView_android_listSelector)) {
            mList.setSelector(a.getDrawable(R.styleable.StickyListHeadersListView_android_listSelector));
        }
        mList.setCacheColorHint(a.getColor(R.styleable.StickyListHeadersListView_android_cacheColorHint, 0));
        a.recycle();
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list's own callbacks run first, so its refresh handling still sees each
                // event while this listener is installed on it.
                mList.onScrollStateChanged(view, scrollState);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Runs on every scroll, after both listeners, so the floating header follows the
                // list position.
                updateHeader(firstVisibleItem);
            }
        });
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 列表总是占满整个控件：高度来自最小高度（如放在ScrollView里）时，FrameLayout不会替唯一的
     * MATCH_PARENT子View按它重新测量。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the list came out at another height, it is measured again at exactly its own
        // measured width and this view's height; for example, a frame of 600 with a list of 0
        // gives a list of 600.
        if (mList.getMeasuredHeight() != getMeasuredHeight()) {
            mList.measure(MeasureSpec.makeMeasureSpec(mList.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * 按首个可见项显示悬停的组头，并让下一组的行内组头把它顶上去。
     */
    private void updateHeader(int firstVisibleItem) {
        // firstVisibleItem counts the refresh head and any added header views. With one of each, a
        // first visible item of 2 gives data position 0.
        int position = firstVisibleItem - mList.getHeaderViewsCount();
        // With no adapter, or while a list header row is on top, the floating header is hidden.
        // Clearing the id makes the next data row rebuild it.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            if (mHeader != null) {
                mHeader.setVisibility(GONE);
            }
            mHeaderId = null;
            return;
        }
        long headerId = mAdapter.getHeaderId(position);
        // The adapter is asked for a header only when the group changes, not on every scroll
        // event.
        if (mHeaderId == null || mHeaderId != headerId) {
            View header = mAdapter.getHeaderView(position, mHeader, this);
            // When the adapter returns a new view rather than reusing mHeader, the old one is
            // removed and the new one is added at the top of the frame, full width.
            if (header != mHeader) {
                if (mHeader != null) {
                    removeView(mHeader);
                }
                mHeader = header;
                addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            mHeaderId = headerId;
        }
        mHeader.setVisibility(VISIBLE);
        // Before the header's first layout its height is 0, so the loop below stops at once and
        // the offset stays 0.
        int headerHeight = mHeader.getHeight();
        int offset = 0;
        // Row 0 lies under the floating header, so the scan starts at row 1 and stops at the first
        // row that reaches below the header. The first such row carrying an inline header starts
        // the next group. For example, with a header height of 40 and that row's top at 25, the
        // offset is -15, so the floating header moves up until its bottom meets the inline header.
        for (int i = 1; i < mList.getChildCount(); i++) {
            View child = mList.getChildAt(i);
            if (child.getTop() >= headerHeight) {
                break;
            }
            if (child instanceof WrapperView && ((WrapperView) child).mHeader != null) {
                offset = child.getTop() - headerHeight;
                break;
            }
        }
        mHeader.setTranslationY(offset);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // mAdapterWrapper exists only when mAdapter is set, so the old adapter stops notifying the
        // wrapper it no longer belongs to.
        if (mAdapterWrapper != null) {
            mAdapter.unregisterDataSetObserver(mAdapterWrapper.mObserver);
        }
        mAdapter = adapter;
        // A null adapter gives a null wrapper, which empties the inner list.
        mAdapterWrapper = adapter == null ? null : new AdapterWrapper();
        // The floating header belongs to the old adapter, so it is dropped and the id is cleared;
        // the next scroll then builds the header from the new adapter.
        mHeaderId = null;
        if (mHeader != null) {
            removeView(mHeader);
            mHeader = null;
        }
        mList.setAdapter(mAdapterWrapper);
    }

    /**
     * 内部的列表（UpFreshListView）。
     */
    public ListView getWrappedList() {
        return mList;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            mList.setOnItemClickListener(null);
            return;
        }
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by the refresh head, so with no added header views
                // the first data row reports 0 and not 1. Any header views added through
                // addHeaderView still count.
                listener.onItemClick(parent, view, position - REFRESH_HEAD_COUNT, id);
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setSelection(int position) {
        // Adds the refresh head back, so setSelection(0) selects the first row after it.
        mList.setSelection(position + REFRESH_HEAD_COUNT);
    }

    public int getHeaderViewsCount() {
        return mList.getHeaderViewsCount() - REFRESH_HEAD_COUNT;
    }

    public int getFirstVisiblePosition() {
        return mList.getFirstVisiblePosition();
    }

    public void addHeaderView(View view) {
        // Added views come after the refresh head and count in the positions that clicks report.
        // updateHeader skips them because it subtracts the list's header count.
        mList.addHeaderView(view);
    }

    public void setDivider(Drawable divider) {
        mList.setDivider(divider);
    }

    public void setSelector(int resID) {
        mList.setSelector(resID);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mList.setOnHeaderRefreshListener(listener);
    }

    public void setRefreshable(boolean refreshable) {
        mList.setRefreshable(refreshable);
    }

    public void onPreRefreshView() {
        mList.onPreRefreshView();
    }

    public void onRefreshComplete() {
        mList.onRefreshComplete();
    }

    /**
     * 一行：组的第一项带组头（在上），其余只有项本身。
     */
    private static class WrapperView extends LinearLayout {
        /**
         * The inline group header, or null on rows that do not start a group. updateHeader checks
         * it to find where the next group begins.
         */
        private View mHeader;
        private View mItem;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * A child is swapped only when the adapter returns a different view, so a recycled row
         * whose views are reused keeps its children in place. The item is appended at the end, and
         * the header is inserted at index 0, so the header stays above the item.
         */
        void update(View item, View header) {
            if (mItem != item) {
                if (mItem != null) {
                    removeView(mItem);
                }
                mItem = item;
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            if (mHeader != header) {
                if (mHeader != null) {
                    removeView(mHeader);
                }
                mHeader = header;
                if (header != null) {
                    // 点组头不算点了该组的第一项
                    header.setClickable(true);
                    addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    private class AdapterWrapper extends BaseAdapter {

        /**
         * Any data change clears the shown group id, so the floating header is rebuilt, and the
         * change is forwarded to the inner list.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                mHeaderId = null;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                mHeaderId = null;
                notifyDataSetInvalidated();
            }
        };

        AdapterWrapper() {
            // Registered as soon as the wrapper is built, which is why a wrapper is only made for
            // a non-null adapter; setAdapter unregisters it.
            mAdapter.registerDataSetObserver(mObserver);
        }

        /**
         * Counts, items, ids, view types and enabled states all come straight from the caller's
         * adapter, so wrapper positions equal the caller's positions.
         */
        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any WrapperView is recycled, and its old item and header go back to the adapter as
            // convert views.
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
                    : new WrapperView(getContext());
            View item = mAdapter.getView(position, wrapper.mItem, wrapper);
            View header = null;
            // A row gets an inline header when it is first or when its group id differs from the
            // previous row's. Ids 5, 5, 7 give headers on rows 0 and 2.
            if (position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1)) {
                header = mAdapter.getHeaderView(position, wrapper.mHeader, wrapper);
            }
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
