/*
 * An immutable pair of an ARGB colour and a percentage, which PieChart reads to size and fill one
 * slice.
 */
package cn.com.galvevio.view.widgets.chart;

/**
 * 饼图的一块：颜色和所占百分比。
 */
public class ChartData {

    private int mColor;

    private float mPercent;

    public ChartData(int color, float percent) {
        mColor = color;
        mPercent = percent;
    }

    public int getColor() {
        return mColor;
    }

    public float getPercent() {
        return mPercent;
    }
}
