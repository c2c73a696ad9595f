/*
 * getView inflates a row only when the list view offers no recycled view, builds its holder once
 * and stores it as that view's tag. Recycled rows reuse the stored holder, and every call binds
 * the item at the requested position.
 */
package cn.com.galvevio.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局、从条目View建ViewHolder、把数据绑定到ViewHolder。
 *
 * @param <T> 条目数据
 * @param <H> ViewHolder，保存在条目View的tag里复用
 */
public abstract class AbsListAdapter<T, H> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public AbsListAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no items and getItem is never
        // reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemViewLayout(), parent, false);
            holder = buildItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        // Binding runs for every row shown, recycled or new, so bindDataToView must set every
        // field, not only the ones that differ from the layout's defaults.
        bindDataToView(getItem(position), holder);
        return convertView;
    }

    protected abstract int getItemViewLayout();

    protected abstract H buildItemViewHolder(View convertView);

    protected abstract void bindDataToView(T object, H holder);
}
