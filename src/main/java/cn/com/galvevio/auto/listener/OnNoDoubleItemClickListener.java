/*
 * Forwards AdapterView item clicks to onNoDoubleItemClick only when isDouble from NoDoubleListener
 * accepts them.
 */
package cn.com.galvevio.auto.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 禁止连续点击两次，默认1秒钟识别为点两次
 */
public abstract class OnNoDoubleItemClickListener extends NoDoubleListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One window covers all positions, so a tap on another row within a second is also
        // dropped.
        if (isDouble()) {
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
