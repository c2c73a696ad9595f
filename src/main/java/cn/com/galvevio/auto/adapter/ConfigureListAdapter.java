/*
 * Shows vehicle configuration entries under sticky headers that group items by id and are labelled
 * with the item title. Each row shows a name, an optional formatted unit, and a value. A value of
 * "0", "1" or "2" shows one icon for none, optional or standard. A pair such as "2/1" shows two
 * icons side by side. Any other value is shown as text.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.ConfigureListItem.ConfigureItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public class ConfigureListAdapter extends AbsListAdapter<ConfigureItem, ConfigureListAdapter.ViewHolder>
        implements StickyListHeadersAdapter {
    /**
     * These value codes select the none, optional and standard icons. They are matched against the
     * whole value or against each half of a slash pair.
     */
    public static final String CONFIGURE_NONE = "0";
    public static final String CONFIGURE_OPTIONAL = "1";
    public static final String CONFIGURE_STANDARD = "2";

    private List<ConfigureItem> mConfigureList;
    private LayoutInflater mInflater;
    private Context mContext;

    public ConfigureListAdapter(Context mcontext, List<ConfigureItem> list) {
        super(mcontext, list);
        mConfigureList = list;
        mContext = mcontext;
        mInflater = LayoutInflater.from(mcontext);
    }

    @Override
    public long getHeaderId(int position) {
        // The item id widens to long, so adjacent items with the same id share one sticky header.
        return (long) mConfigureList.get(position).getId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.configure_list_header_item, parent, false);
            headerViewHolder.mPartition = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        headerViewHolder.mPartition.setText(String.valueOf(mConfigureList.get(position).getTitle()));
        return convertView;
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.configure_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
        viewHolder.mUnit = (TextView) convertView.findViewById(R.id.unit);
        viewHolder.mValue = (TextView) convertView.findViewById(R.id.value);
        viewHolder.mImg = (ImageView) convertView.findViewById(R.id.img);
        viewHolder.mImgLayout = (ViewGroup) convertView.findViewById(R.id.img_layout);
        viewHolder.mLeftImg = (ImageView) convertView.findViewById(R.id.left_img);
        viewHolder.mRightImg = (ImageView) convertView.findViewById(R.id.right_img);
        return viewHolder;
    }

    @Override
    protected void bindDataToView(ConfigureItem object, ViewHolder holder) {
        holder.mName.setText(object.getName());
        if (StringUtil.isEmpty(object.getUnit())) {
            holder.mUnit.setText("");
        } else {
            // The unit is inserted into the auto_zan_count format string. An empty unit clears the
            // text so a recycled row shows no stale unit.
            holder.mUnit.setText(String.format(mContext.getString(R.string.auto_zan_count), object.getUnit()));
        }
        String value = object.getValue();
        // Each branch sets all three of the text, single-icon and icon-pair views, because a
        // recycled row may still be showing the other layout.
        if (CONFIGURE_NONE.equals(value)
                || CONFIGURE_OPTIONAL.equals(value)
                || CONFIGURE_STANDARD.equals(value)) {
            holder.mValue.setVisibility(View.GONE);
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mImgLayout.setVisibility(View.GONE);
            if (CONFIGURE_NONE.equals(value)) {
                holder.mImg.setImageResource(R.drawable.ic_auto_configure_none);
            } else if (CONFIGURE_OPTIONAL.equals(value)) {
                holder.mImg.setImageResource(R.drawable.ic_auto_configure_optional);
            } else if (CONFIGURE_STANDARD.equals(value)) {
                holder.mImg.setImageResource(R.drawable.ic_auto_configure_standard);
            }
        } else if (value.contains("/")) {
            String[] valueArr = value.split("/");
            // Both halves must be codes for the two-icon layout. For example, "2/1" shows standard
            // on the left and optional on the right. "2/1/0" splits into 3 parts, and "2/x" has a
            // non-code half, so both fall back to plain text.
            if (valueArr.length == 2
                    && (CONFIGURE_NONE.equals(valueArr[0])
                            || CONFIGURE_OPTIONAL.equals(valueArr[0])
                            || CONFIGURE_STANDARD.equals(valueArr[0]))
                    && (CONFIGURE_NONE.equals(valueArr[1])
                            || CONFIGURE_OPTIONAL.equals(valueArr[1])
                            || CONFIGURE_STANDARD.equals(valueArr[1]))) {
                holder.mValue.setVisibility(View.GONE);
                holder.mImg.setVisibility(View.GONE);
                holder.mImgLayout.setVisibility(View.VISIBLE);
                if (CONFIGURE_NONE.equals(valueArr[0])) {
                    holder.mLeftImg.setImageResource(R.drawable.ic_auto_configure_none);
                } else if (CONFIGURE_OPTIONAL.equals(valueArr[0])) {
                    holder.mLeftImg.setImageResource(R.drawable.ic_auto_configure_optional);
                } else if (CONFIGURE_STANDARD.equals(valueArr[0])) {
                    holder.mLeftImg.setImageResource(R.drawable.ic_auto_configure_standard);
                }
                if (CONFIGURE_NONE.equals(valueArr[1])) {
                    holder.mRightImg.setImageResource(R.drawable.ic_auto_configure_none);
                } else if (CONFIGURE_OPTIONAL.equals(valueArr[1])) {
                    holder.mRightImg.setImageResource(R.drawable.ic_auto_configure_optional);
                } else if (CONFIGURE_STANDARD.equals(valueArr[1])) {
                    holder.mRightImg.setImageResource(R.drawable.ic_auto_configure_standard);
                }
            } else {
                holder.mValue.setVisibility(View.VISIBLE);
                holder.mImg.setVisibility(View.GONE);
                holder.mImgLayout.setVisibility(View.GONE);
                holder.mValue.setText(object.getValue());
            }
        } else {
            holder.mValue.setVisibility(View.VISIBLE);
            holder.mImg.setVisibility(View.GONE);
            holder.mImgLayout.setVisibility(View.GONE);
            holder.mValue.setText(object.getValue());
        }
    }

    static class HeaderViewHolder {
        private TextView mPartition;
    }

    static class ViewHolder {
        private TextView mName;
        private TextView mUnit;
        private TextView mValue;
        private ImageView mImg;
        private ViewGroup mImgLayout;
        private ImageView mLeftImg;
        private ImageView mRightImg;
    }
}
