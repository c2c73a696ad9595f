/*
 * Lists location items, showing each one's name and type in a two-line row, with a view holder
 * cached on recycled rows. The list reference can be swapped through setLocationList, which does
 * not notify the list view.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.galvevio.auto.data.LocationItem;
import cn.com.galvevio.auto.trial.R;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

    private List<LocationItem> mLocationList;
    private LayoutInflater mInflater;

    public LocationAdapter(Context context, List<LocationItem> locationItem) {
        mLocationList = locationItem;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so callers must notify
     * afterwards for the rows to redraw.
     */
    public void setLocationList(List<LocationItem> data) {
        mLocationList = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since the count is read straight from it.
        return mLocationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their text views cached in the tag; recycled rows reuse the
        // cached views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.location_item, parent, false);
            holder = new ViewHolder();
            holder.mLocationName = (TextView) convertView.findViewById(R.id.location_name);
            holder.mLocationAddress = (TextView) convertView.findViewById(R.id.location_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mLocationName.setText(mLocationList.get(position).getName());
        // The second line shows the item's type value, not an address field.
        holder.mLocationAddress.setText(mLocationList.get(position).getType());
        return convertView;
    }

    static class ViewHolder {
        private TextView mLocationName;
        private TextView mLocationAddress;
    }
}
