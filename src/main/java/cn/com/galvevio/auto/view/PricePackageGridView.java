package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of price packages inside a scrolling page: it is as tall as all its rows.
 */
public class PricePackageGridView extends GridView {

    public PricePackageGridView(Context context) {
        super(context);
    }

    public PricePackageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
