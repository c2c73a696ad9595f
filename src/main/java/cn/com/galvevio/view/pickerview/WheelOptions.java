/*
 * Drives up to three WheelViews as one cascading picker. setPicker stores the nested lists, hides
 * wheels that have no list and selects 0,0,0. When linkage is on, it also installs listeners:
 * picking on wheel 1 reloads wheels 2 and 3, and picking on wheel 2 reloads wheel 3, each reset to
 * index 0. setCurrentItems loads each dependent list from its parent indexes before selecting in
 * it, so the indexes must be valid for the nested lists.
 */
package cn.com.galvevio.view.pickerview;

import android.view.View;

import cn.com.galvevio.view.R;
import cn.com.galvevio.view.pickerview.lib.WheelView;
import cn.com.galvevio.view.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 一到三级的滚轮选择：view里id为options1、options2、options3的三个WheelView。
 * 联动时第二级显示第一级选中项下的列表，第三级显示前两级选中项下的列表；不联动时第二、三级显示
 * 各自的第一个列表。没有数据的一级隐藏。
 */
public class WheelOptions<T1, T2, T3> {

    private final WheelView mWvOption1;
    private final WheelView mWvOption2;
    private final WheelView mWvOption3;

    /**
     * One second-level list per option1 index; when not linked, only element 0 is ever shown.
     */
    private ArrayList<ArrayList<T2>> mOptions2Items;
    /**
     * One third-level list per option1 and option2 pair; when not linked, only [0][0] is shown.
     */
    private ArrayList<ArrayList<ArrayList<T3>>> mOptions3Items;
    private boolean mLinkage;

    public WheelOptions(View view) {
        mWvOption1 = (WheelView) view.findViewById(R.id.options1);
        mWvOption2 = (WheelView) view.findViewById(R.id.options2);
        mWvOption3 = (WheelView) view.findViewById(R.id.options3);
    }

    public void setPicker(ArrayList<T1> options1Items, ArrayList<ArrayList<T2>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<T1> options1Items, ArrayList<ArrayList<T2>> options2Items,
            ArrayList<ArrayList<ArrayList<T3>>> options3Items, boolean linkage) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mLinkage = linkage;
        mWvOption1.setItems(options1Items);
        // A null level is hidden, and its wheel keeps whatever items it had before.
        mWvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // Loads the dependent lists for index 0 even without linkage; this is how unlinked wheels
        // get their fixed first lists.
        setCurrentItems(0, 0, 0);
        if (!linkage) {
            return;
        }
        mWvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The new list is set before selecting, so index 0 refers to it. Wheel 3 is then
                // loaded for option2 0; e.g. picking item 2 shows options2[2] and options3[2][0].
                setOption2Items(index);
                mWvOption2.setCurrentItem(0);
                setOption3Items(index, 0);
                mWvOption3.setCurrentItem(0);
            }

            @Override
            public void onItemSelected(int index1, int index2, int index3) {
            }
        });
        mWvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reads wheel 1's settled selection, which setCurrentItem and the selection
                // message keep up to date.
                setOption3Items(mWvOption1.getCurrentItem(), index);
                mWvOption3.setCurrentItem(0);
            }

            @Override
            public void onItemSelected(int index1, int index2, int index3) {
            }
        });
    }

    private void setOption2Items(int option1) {
        if (mOptions2Items != null) {
            // With linkage off, the first list is shown whatever option1 is.
            mWvOption2.setItems(mOptions2Items.get(mLinkage ? option1 : 0));
        }
    }

    private void setOption3Items(int option1, int option2) {
        if (mOptions3Items != null) {
            // When linked, option1 and option2 must index existing nested lists, or get throws
            // IndexOutOfBoundsException.
            mWvOption3.setItems(mLinkage ? mOptions3Items.get(option1).get(option2) : mOptions3Items.get(0).get(0));
        }
    }

    /**
     * 文字大小，单位sp。
     */
    public void setTextSize(float size) {
        mWvOption1.setTextSize(size);
        mWvOption2.setTextSize(size);
        mWvOption3.setTextSize(size);
    }

    /**
     * 三级是否都循环滚动
     */
    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mWvOption1.setCyclic(cyclic1);
        mWvOption2.setCyclic(cyclic2);
        mWvOption3.setCyclic(cyclic3);
    }

    /**
     * 三级各自选中的位置
     */
    public int[] getCurrentItems() {
        // Each value is a wheel's last settled index, not its position in the middle of a scroll.
        return new int[] { mWvOption1.getCurrentItem(), mWvOption2.getCurrentItem(), mWvOption3.getCurrentItem() };
    }

    /**
     * WheelView.setCurrentItem fires no listener, so each dependent list is loaded explicitly
     * here, in the order 1, 2, 3.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        mWvOption1.setCurrentItem(option1);
        setOption2Items(option1);
        mWvOption2.setCurrentItem(option2);
        setOption3Items(option1, option2);
        mWvOption3.setCurrentItem(option3);
    }
}
