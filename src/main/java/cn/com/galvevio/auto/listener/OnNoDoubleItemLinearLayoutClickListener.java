/*
 * Forwards item clicks from LinearLayoutForListView to onNoDoubleItemClick only when isDouble from
 * NoDoubleListener accepts them.
 */
package cn.com.galvevio.auto.listener;

import android.view.View;

import cn.com.galvevio.view.widgets.LinearLayoutForListView;

/**
 * 禁止连续点击两次，默认1秒钟识别为点两次
 */
public abstract class OnNoDoubleItemLinearLayoutClickListener extends NoDoubleListener
        implements LinearLayoutForListView.OnItemClickListener {

    @Override
    public void onItemClick(LinearLayoutForListView parent, View view, int position, long id) {
        // The window is shared by every item in the list, so a second tap on any item within one
        // second is dropped.
        if (isDouble()) {
            onNoDoubleItemClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleItemClick(LinearLayoutForListView parent, View view, int position, long id);
}
