/*
 * Feeds a looping image strip: every position up to Integer.MAX_VALUE is wrapped onto the item
 * list by modulo, and each one is drawn in a FocusImageView that is reused when the list hands
 * back an old view.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.galvevio.auto.data.FocusItem;
import cn.com.galvevio.auto.view.FocusImageView;

import java.util.List;

public class FocusAdapter extends BaseAdapter {

    private Context mContext;
    private List<FocusItem> mFocusList;

    public FocusAdapter(Context context, List<FocusItem> data) {
        mContext = context;
        mFocusList = data;
    }

    @Override
    public int getCount() {
        // 设置最大值，实现无限轮播效果
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same wrap as getView, so with 3 items position 7 gives item 1. An empty list
        // makes the modulo throw ArithmeticException.
        return mFocusList.get(position % mFocusList.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FocusImageView view;
        if (convertView == null) {
            view = new FocusImageView(mContext);
        } else {
            view = (FocusImageView) convertView;
        }
        // 将数据集合的尺寸作为模，把position映射到该集合的位置
        view.setData(mFocusList.get(position % mFocusList.size()));
        return view;
    }

}
