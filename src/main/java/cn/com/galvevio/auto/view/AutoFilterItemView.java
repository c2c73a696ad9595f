/*
 * Base view for a filter option grid: it lays a list of options out in rows of four, either as
 * bordered text cells or, when the first option has a drawable id, as cells with an image above
 * the text. setAutoFilterItem resets the subclass's selection, clears the index-aligned lists
 * mItemView and mItemTextView and rebuilds the rows. A cell click goes first to the subclass's
 * click, which changes selection and styling by the cell's index in mItemView, then to the
 * optional View.OnClickListener; text cells also report the option's position in mData to the
 * OnItemClickListener. Subclasses supply getValue, setValue and reset, which map selection to
 * option ids.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.base.R;
import cn.com.galvevio.core.util.android.DensityUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoFilterItemView extends LinearLayout {

    private static final int COLUMN = 4;
    protected int mSelectedTextColor;
    /**
     * Subclasses pass this to setBackgroundResource, so it holds a resource id.
     */
    protected int mSelectedBackground;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener mOnItemClickListener;
    /**
     * Shared click handler for image cells; text cells get their own handler that also reports a
     * position.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            click(v);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v);
            }
        }
    };
    /**
     * Same length and order as mItemView: in text mode both hold the same TextView, in image mode
     * mItemView holds the cell container and this list the TextView inside it.
     */
    protected List<TextView> mItemTextView;
    protected List<View> mItemView;
    protected List<AutoListFilterItem.AutoFilterViewItem> mData;
    private DisplayImageOptions options;

    public AutoFilterItemView(Context context) {
        this(context, null);
    }

    public AutoFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        mItemView = new ArrayList<>();
        mItemTextView = new ArrayList<>();
        mSelectedTextColor = R.color.black;
        mSelectedBackground = R.color.yellow;
        options = new DisplayImageOptions.Builder().showImageOnFail(R.color.transparent)
                .showImageOnLoading(R.color.transparent)
                .showImageForEmptyUri(R.color.transparent).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    public void setSelectedBackground(int color) {
        mSelectedBackground = color;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    abstract protected void click(View item);

    public abstract String getValue();

    public abstract void setValue(String data);

    public abstract void reset();

    public void setAutoFilterItem(List<AutoListFilterItem.AutoFilterViewItem> data) {
        // Null or empty data is ignored, and the current grid and selection stay.
        if (data == null || data.size() == 0) {
            return;
        }
        mData = data;
        // reset runs before the lists are cleared because subclasses restyle the old cells through
        // their stored indexes; clearing first would leave those indexes pointing past the end of
        // the lists.
        reset();
        mItemView.clear();
        mItemTextView.clear();
        removeAllViews();
        generateAutoFilterItemView(data);
    }

    private void generateAutoFilterItemView(List<AutoListFilterItem.AutoFilterViewItem> data) {
        boolean isOnlyText = false;
        // Only the first option decides the mode for the whole grid: a resId of 0 means plain text
        // cells.
        if (data.get(0).getResId() == 0) {
            isOnlyText = true;
        }
        int max = data.size();
        // Row count and last-row size: 10 options give count 3 and mod 2, while 8 give count 2 and
        // mod 4, so an exact multiple of four never adds an empty row.
        int count = max / COLUMN + 1;
        if (max % COLUMN == 0) {
            count = max / COLUMN;
        }
        int mod = max % COLUMN;
        if (max % COLUMN == 0) {
            mod = COLUMN;
        }
        int margin = DensityUtil.dip2px(mContext, 5);
        for (int i = 0; i < count; i++) {
            // Each row takes the sub-list starting at i*4; only the last row uses mod as its
            // length.
            int num = COLUMN;
            if (i == count - 1) {
                num = mod;
            }
            LinearLayout item;
            if (isOnlyText) {
                item = generateLinearLayout(data.subList(i * COLUMN, i * COLUMN + num));
            } else {
                item = generateItem(data.subList(i * COLUMN, i * COLUMN + num));
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Rows after the first get a 5dp top margin as the gap between rows.
            if (i != 0) {
                params.topMargin = margin;
            }
            addView(item, params);
        }
    }

    private LinearLayout generateLinearLayout(
            final List<AutoListFilterItem.AutoFilterViewItem> data) {
        LinearLayout layout = new LinearLayout(mContext);
        final int max = data.size();
        int leftMargin = DensityUtil.dip2px(mContext, 5);
        // The cell width is the view width minus three 5dp gaps, split four ways. If 5dp comes to
        // 15px, a 1080px view gives (1080 - 45) / 4 = 258px. Layout weights give this split, so it
        // holds before this view has been laid out.
        int width = (getWidth() - DensityUtil.dip2px(mContext, 5) * 3) / COLUMN;
        int height = DensityUtil.dip2px(mContext, 39);
        layout.setWeightSum(COLUMN);
        // With weight sum 4 and weight 1 per cell, a short row stays left-aligned with cells as
        // wide as in a full row; the right padding stands in for the missing gaps, so a row of two
        // has one 5dp gap plus 10dp padding, matching the three gaps of a full row.
        layout.setPadding(0, 0, (COLUMN - max) * leftMargin, 0);
        for (int i = 0; i < max; i++) {
            TextView item = generateTextView(data.get(i));
            LayoutParams params = new LayoutParams(0, height, 1);
            params.bottomMargin = DensityUtil.dip2px(mContext, 1);
            if (i != 0) {
                params.leftMargin = leftMargin;
            }
            layout.addView(item, params);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    click(v);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v);
                    }
                    if (onItemClickListener != null) {
                        // The position is looked up in mData, the full list, not in the row's
                        // sub-list: in the second row, cell 1 reports 5 when options are distinct,
                        // while equal options report the first match.
                        onItemClickListener.onItemClick(v, mData.indexOf(data.get(index)));
                    }
                }
            });
            // The TextView is both the clickable cell and the styled text, so it goes into both
            // lists at the same index.
            mItemView.add(item);
            mItemTextView.add(item);
        }
        return layout;
    }

    private TextView generateTextView(AutoListFilterItem.AutoFilterViewItem data) {
        TextView item = new TextView(mContext);
        item.setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
        int padding = DensityUtil.dip2px(mContext, 8);
        int margin = DensityUtil.dip2px(mContext, 3);
        // Before the grid has been laid out getWidth returns 0, which makes this negative, so no
        // cap is set then.
        int maxWidth = (getWidth() - DensityUtil.dip2px(mContext, 5) * 3) / COLUMN;
        if (maxWidth > 0) {
            item.setMaxWidth(maxWidth);
        }
        // Long titles stay on one line and end in an ellipsis.
        item.setSingleLine(true);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        item.setText(data.getTitle());
        return item;
    }

    private LinearLayout generateItem(final List<AutoListFilterItem.AutoFilterViewItem> data) {
        LinearLayout layout = new LinearLayout(mContext);
        final int max = data.size();
        int leftMargin = DensityUtil.dip2px(mContext, 5);
        int width = (getWidth() - DensityUtil.dip2px(mContext, 5) * 3) / COLUMN;
        int height = DensityUtil.dip2px(mContext, 40);
        layout.setWeightSum(COLUMN);
        layout.setPadding(0, 0, (COLUMN - max) * leftMargin, 0);
        int width_img = DensityUtil.dip2px(mContext, 50);
        int height_img = DensityUtil.dip2px(mContext, 20);
        int topMargin = DensityUtil.dip2px(getContext(), 5);
        int padding = DensityUtil.dip2px(getContext(), 10);
        for (int i = 0; i < max; i++) {
            LinearLayout container = new LinearLayout(mContext);
            container.setOrientation(VERTICAL);
            container.setBackgroundResource(cn.com.galvevio.auto.trial.R.drawable.gray_border);
            container.setPadding(0, padding, 0, padding);

            ImageView img = new ImageView(mContext);
            LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height_img);
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            container.addView(img, imgParams);

            // The option's resId is wrapped in Universal Image Loader's drawable scheme, so the
            // image comes from a local drawable resource, with transparent placeholders.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(data.get(i).getResId())),
                    img,options);

            TextView item = generateTextView(data.get(i));
            // A transparent text background lets only the container's border show.
            item.setBackgroundResource(R.color.transparent);
            LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER_HORIZONTAL;
            itemParams.topMargin = topMargin;
            container.addView(item, itemParams);
            // The text view is added here and its container below, keeping both lists at the same
            // index.
            mItemTextView.add(item);

            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i != 0) {
                params.leftMargin = leftMargin;
            }
            layout.addView(container, params);
            // Image cells use the shared listener, so they do not report a position to the
            // OnItemClickListener.
            container.setOnClickListener(mOnClickListener);
            mItemView.add(container);

        }
        return layout;
    }

    /**
     * Position callback for text cells, kept apart from the View.OnClickListener set through the
     * other overload.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked cell and its index in the full option list.
     */
    public interface OnItemClickListener {
        public void onItemClick(View item, int position);
    }

}
