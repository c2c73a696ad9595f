/*
 * Lists groups under sticky section headers and supports text filtering. The same list reference
 * is handed to super, kept as mGroupList and given to the filter. Each item's type is its header
 * id, and the header text is that item's partition label. When a filter run finishes,
 * publishResults refills mGroupList in place and writes a label with each type's count onto every
 * item. It then notifies the list to redraw.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.GroupListItem.GroupItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.PinyinFilterUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.view.widgets.stickylistheaders.StickyListHeadersAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupListAdapter extends AbsListAdapter<GroupItem, GroupListAdapter.ViewHolder> implements StickyListHeadersAdapter , Filterable {
    private Context mContext;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    /**
     * Same reference that is passed to super and to the filter; the header methods index into it
     * by position, so it has to stay in step with the rows.
     */
    private List<GroupItem> mGroupList;
    private GroupListFilter mGroupListFilter;

    public GroupListAdapter(Context mcontext, List<GroupItem> list) {
        super(mcontext, list);
        mGroupList = list;
        mGroupListFilter = new GroupListFilter(list);
        mContext = mcontext;
        mInflater = LayoutInflater.from(mcontext);
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_group_head)
                .showImageOnLoading(R.drawable.ic_group_head)
                .showImageForEmptyUri(R.drawable.ic_group_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    protected int getItemViewLayout() {
        return R.layout.group_list_item;
    }

    @Override
    protected ViewHolder buildItemViewHolder(View convertView) {
        ViewHolder mHolder = new ViewHolder();
        mHolder.mGroupImg = (ImageView) convertView.findViewById(R.id.group_img);
        mHolder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);
        mHolder.mGroupIntroduce = (TextView) convertView.findViewById(R.id.group_introduce);
        return mHolder;
    }

    @Override
    protected void bindDataToView(GroupItem object, ViewHolder holder) {
        ImageLoader.getInstance().displayImage(object.getGroup_img(), holder.mGroupImg, mOptions);
        holder.mGroupName.setText(object.getGroup_name());
        holder.mGroupIntroduce.setText(object.getGroup_introduce());
    }

    @Override
    public long getHeaderId(int position) {
        // Equal types give equal ids, which is how items are grouped by type under one header.
        return mGroupList.get(position).getType();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A recycled header view already carries its holder in the tag; a new header is inflated
        // only when no view is passed in.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.group_memeber_header_item, parent, false);
            holder.mPartition = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The label is the one publishResults wrote; before any filter run it is whatever the item
        // already holds.
        holder.mPartition.setText(mGroupList.get(position).getPartition());
        return convertView;
    }

    static class ViewHolder {
        protected ImageView mGroupImg;
        protected TextView mGroupName;
        protected TextView mGroupIntroduce;
    }

    static class HeaderViewHolder {
        protected TextView mPartition;
    }

    @Override
    public Filter getFilter() {
        return mGroupListFilter;
    }

    class GroupListFilter  extends PinyinFilterUtils<GroupItem> {
        public GroupListFilter(List<GroupItem> dataList) {
            super(dataList);
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared first, so a null result leaves it empty rather than showing
            // stale rows.
            mGroupList.clear();
            if(results.values != null){
                List<GroupItem> groups = (List<GroupItem>) results.values;
                // Buckets the matching items by type only to learn each type's count; for example,
                // results with types 1, 1, 2 give buckets of sizes 2 and 1.
                HashMap<Integer,List<GroupItem>> map = new HashMap<Integer,List<GroupItem>>();
                int size = groups.size();
                for(int i=0; i<size; i++){
                    if(map.get(groups.get(i).getType()) != null){
                        List<GroupItem> group = map.get(groups.get(i).getType());
                        group.add(groups.get(i));
                    }else{
                        List<GroupItem> group = new ArrayList<GroupItem>();
                        group.add(groups.get(i));
                        map.put(groups.get(i).getType(), group);
                    }
                }
                Iterator<Map.Entry<Integer, List<GroupItem>>> iter =  map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, List<GroupItem>> entry = iter.next();
                    List<GroupItem> group = entry.getValue();
                    int groupSize = group.size();
                    for (int i=0; i<groupSize; i++){
                        // Each label is the partition name formatted with its bucket size, so in
                        // that example both type 1 items get the count 2 and the type 2 item gets
                        // 1. The items are changed in place, so the label travels with them into
                        // mGroupList.
                        group.get(i).setPartition(String.format(mContext.getString(R.string.im_group_partition),group.get(i).getPartition_name(), groupSize));
                    }
                }
                // Rows are appended in the filter's result order, not the map's, so the HashMap's
                // unordered iteration above does not affect row order.
                mGroupList.addAll((List<GroupItem>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
