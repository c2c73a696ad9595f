package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List shown inside a scrolling page: it is as tall as all its rows and does not scroll itself.
 */
public class BrandListView extends ListView {

    public BrandListView(Context context) {
        super(context);
    }

    public BrandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
