/*
 * Binds booking brand, series and model items to a one-text row and, as a sticky-header adapter,
 * groups rows by the first letter of their text. getHeaderId and getHeaderView share one
 * derivation: the header id is the letter's character code, and the header view turns it back into
 * a one-letter string.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.galvevio.auto.data.AutoBrandSelectItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.FirstLetterUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * 预约选车的品牌、车系、车款列表；品牌列表按首字母分组显示字母头
 */
public class BookingAutoSelectAdapter extends AbsListAdapter<AutoBrandSelectItem, BookingAutoSelectAdapter.ViewHolder>
        implements StickyListHeadersAdapter {

    /**
     * Used only to inflate header views; the rows come from getItemViewLayout.
     */
    private LayoutInflater mInflater;

    public BookingAutoSelectAdapter(Context mcontext, List<AutoBrandSelectItem> list) {
        super(mcontext, list);
        mInflater = LayoutInflater.from(mcontext);
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.loan_brand_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.mName = (TextView) convertView.findViewById(R.id.name);
        return holder;
    }

    @Override
    protected void bindDataToView(AutoBrandSelectItem object, ViewHolder holder) {
        holder.mName.setText(object.getText());
    }

    /**
     * 首字母相同的条目共用一个字母头
     */
    @Override
    public long getHeaderId(int position) {
        // Example: if getFirstLetter gives 'B', the id is 66; every row starting with that letter
        // gets the same id, and the header reads "B".
        return FirstLetterUtils.getInstance().getFirstLetter(getItem(position).getText());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Header views are recycled; the holder is stored as the view's tag on first inflation.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.brand_list_header_item, parent, false);
            holder = new ViewHolder();
            holder.mName = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Casts the id back to a char, the reverse of getHeaderId.
        holder.mName.setText(String.valueOf((char) getHeaderId(position)));
        return convertView;
    }

    /**
     * Serves both the rows (R.id.name) and the headers (R.id.textview).
     */
    static class ViewHolder {
        private TextView mName;
    }
}
