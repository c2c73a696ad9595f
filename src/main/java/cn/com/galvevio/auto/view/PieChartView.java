/*
 * Pie chart paired with a legend, filled in two steps: initPieChartItem gives the chart its slices
 * and builds one legend row per item with colour, title and hint, then setPieChartItem passes new
 * slice data to the chart and fills each row's value text. The row views are kept in
 * mPieSymbolViewList so later updates and setNormal reach them by position.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.view.widgets.chart.ChartData;
import cn.com.galvevio.view.widgets.chart.PieChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PieChartView extends FrameLayout {
    
    // 饼图
    private PieChart mPieChart;
    // 饼图说明字段
    private LinearLayout mSymbolLayout;
    // 饼图数据
    private List<PieChartViewItem> mData;
    // 说明字段视图
    private List<PieSymbolView> mPieSymbolViewList;
    
    private Context mContext;
    
    
    public PieChartView(Context context) {
        this(context, null);
    }
    
    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.pie_chart_view, this, true);
        init();
    }
    
    private void init() {
        mPieChart = (PieChart) findViewById(R.id.pie_chart);
        mSymbolLayout = (LinearLayout) findViewById(R.id.pie_chart_symbol_layout);
        mPieSymbolViewList = new ArrayList<PieSymbolView>();
    }
    
    /**
     * Null or empty input is ignored. Otherwise old legend rows are dropped before new ones are
     * built, so a second call replaces rather than appends.
     */
    public void initPieChartItem(List<PieChartViewItem> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        mData = data;
        
        mPieSymbolViewList.clear();
        mSymbolLayout.removeAllViews();
        
        // 初始化饼图
        initPieChart(data);
        // 产生字段
        generateSymbolLayout(data);
    }
    
    /**
     * Each item becomes one ChartData from its colour and percent, in list order, and the whole
     * list goes to initChartData.
     */
    private void initPieChart(List<PieChartViewItem> data) {
        List<ChartData> chartDataList = new ArrayList<ChartData>();
        
        int size = data.size();
        for (int i = 0; i < size; i++) {
            ChartData chartData = new ChartData(data.get(i).color, data.get(i).percent);
            chartDataList.add(chartData);
        }
        
        // 初始化mPieChart
        mPieChart.initChartData(chartDataList);
    }
    
    private void generateSymbolLayout(List<PieChartViewItem> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            PieSymbolView pieSymbolView = new PieSymbolView(mContext);
            pieSymbolView.setColor(data.get(i).color);
            pieSymbolView.setTitle(data.get(i).title);
            pieSymbolView.setHint(data.get(i).hint);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Rows after the first get an 11 dp top margin, so the spacing falls only between
            // rows.
            if (i != 0) {
                params.topMargin = DensityUtil.dip2px(mContext, 11);
            }
            mSymbolLayout.addView(pieSymbolView, params);
            
            mPieSymbolViewList.add(pieSymbolView);
        }
    }
    
    /**
     * Expects items in the same order as the list given to initPieChartItem and no more of them,
     * because legend text is set by position. Null or empty input is ignored.
     */
    public void setPieChartItem(List<PieChartViewItem> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        
        // 填充饼图
        setPieChart(data);
        // 填充说明段
        setPieSymbol(data);
    }
    
    /**
     * Same conversion as initPieChart, handed to setChartData instead.
     */
    private void setPieChart(List<PieChartViewItem> data) {
        List<ChartData> chartDataList = new ArrayList<ChartData>();
        
        int size = data.size();
        for (int i = 0; i < size; i++) {
            ChartData chartData = new ChartData(data.get(i).color, data.get(i).percent);
            chartDataList.add(chartData);
        }
        
        // 设置mPieChart
        mPieChart.setChartData(chartDataList);
    }
    
    /**
     * Sets row i's value from item i's text; an item whose text was never set passes null.
     */
    private void setPieSymbol(List<PieChartViewItem> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            mPieSymbolViewList.get(i).setText(data.get(i).text);
        }
    }
    
    // 设置饼图说明
    public void setAboutChart(String aboutChart) {
        mPieChart.setAboutChart(aboutChart);
    }
    
    /**
     * Forwards to each existing legend row's money text view, turning its font switching on or
     * off; rows built later start with switching on.
     */
    public void setNormal(boolean normal) {
        int size = mPieSymbolViewList.size();
        for (int i = 0; i < size; i++) {
            mPieSymbolViewList.get(i).setNormal(normal);
        }
    }
    
    /**
     * One slice and its legend row: percent and colour feed the chart, title and hint the row;
     * text is the row's value, set separately with setText before setPieChartItem.
     */
    public static class PieChartViewItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private float percent;
        private int color;
        private String title;
        private String hint;
        private String text;
        
        public PieChartViewItem(float percent, int color, String title, String hint) {
            this.percent = percent;
            this.color = color;
            this.title = title;
            this.hint = hint;
        }
        
        public void setPercent(float percent) {
            this.percent = percent;
        }
        
        public void setText(String text) {
            this.text = text;
        }
    }
    
}
