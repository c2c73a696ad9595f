/*
 * Titled filter section: it inflates a layout with a divider, a title and a content area, and puts
 * a multiple- or single-choice option grid into the content area. Value, reset and click calls are
 * passed on to that grid.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.AutoListFilterItem;
import cn.com.galvevio.auto.trial.R;

public class AutoFilterView extends FrameLayout {

    private View mDivider;
    private TextView mTitle;
    private ViewGroup mContent;
    private AutoFilterItemView mAutoFilterItemView;

    public AutoFilterView(Context context) {
        this(context, null);
    }

    public AutoFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.auto_filter_view, this, true);
        init();
    }

    private void init() {
        mDivider = findViewById(R.id.divider);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (ViewGroup) findViewById(R.id.content);
        // Starts in multiple-choice mode, so mAutoFilterItemView is never null after construction.
        setMultiple(true);
    }

    public void setMultiple(boolean isMultiple) {
        // Replaces the grid with a new empty one; options, selection and the click listener set
        // earlier are lost, so this must come before setAutoFilterItem and setOnClickListener.
        mContent.removeAllViews();
        mAutoFilterItemView = isMultiple ? new AutoFilterMultipleItemView(getContext())
                : new AutoFilterRadioItemView(getContext());
        mContent.addView(mAutoFilterItemView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public void setAutoFilterItem(AutoListFilterItem.AutoFilterItem autoFilterItem) {
        if (autoFilterItem == null) {
            return;
        }
        // Shows the divider again even after hideDivider.
        mDivider.setVisibility(View.VISIBLE);
        mTitle.setText(autoFilterItem.getTitle());
        mAutoFilterItemView.setAutoFilterItem(autoFilterItem.getData());
    }

    public String getValue() {
        return mAutoFilterItemView.getValue();
    }

    public void setValue(String value) {
        mAutoFilterItemView.setValue(value);
    }

    public void reset() {
        mAutoFilterItemView.reset();
    }

    public void hideDivider(){
        mDivider.setVisibility(View.GONE);
    }
    
    @Override
    public void setOnClickListener(OnClickListener listener){
        mAutoFilterItemView.setOnItemClickListener(listener);
    }
}
