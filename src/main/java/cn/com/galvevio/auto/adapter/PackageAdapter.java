/*
 * Shows price packages as selectable buttons or, in default mode, two fixed placeholder labels.
 * The selected index lives in mPosition, and setSelection stores it and redraws the list.
 * getSelection reports -1 in default mode, so no placeholder is ever highlighted there. getView
 * inflates item_package only for a new view and keeps its holder in the view tag for reuse.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.galvevio.auto.data.PricePackageItem;
import cn.com.galvevio.auto.trial.R;

import java.util.List;

public class PackageAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 means nothing is selected.
     */
    private int mPosition = -1;
    private List<PricePackageItem> pricePackageList;
    /**
     * Fixed at construction. When true, the list is ignored for the count, the items and the
     * labels.
     */
    private boolean isDefault;

    /**
     * The item count in default mode, matching the two strings showDefault supplies.
     */
    private static final int DEFALUT_NUM =2;

   /**
    * Suite type codes that getText maps to the half-hour and one-hour label formats.
    */
   private static final String PACKAGE_HALF_HOUR = "1";

   private static final String PACKAGE_ONE_HOUR = "2";

    public  PackageAdapter(Context mContext,List<PricePackageItem> pricePackageList, boolean isDefault) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);

        this.mContext = mContext;
        this.pricePackageList = pricePackageList;
        this.isDefault = isDefault;

    }

    @Override
    public int getCount() {
        // In default mode this always returns 2, even for a null list. Otherwise a null list gives
        // 0.
        return isDefault ? DEFALUT_NUM : (pricePackageList != null ? pricePackageList.size() : 0);
    }


    public void setSelection(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * mPosition is still stored in default mode but is never reported there.
     */
    public int getSelection() {
        return isDefault?-1:mPosition;
    }

    @Override
    public Object getItem(int position) {
        // Returns null in default mode, for a null list, or when position is at or past the end,
        // for example position 3 on a list of 3.
        return pricePackageList != null && pricePackageList.size() > position && !isDefault ? pricePackageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

   public boolean isDefault() {
      return  isDefault;
   }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_package, null);
            holder.pack = (TextView) convertView.findViewById(R.id.btn_package);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder) convertView.getTag();
        }
        if(isDefault){
            // showDefault returns the same view it was given, so this assignment does not swap the
            // row.
            convertView=showDefault(position, holder, convertView);
        }else {
            holder.pack.setText(getText(position));
        }
        // The highlight depends on getSelection(), which returns -1 in default mode, so a stored
        // selection cannot colour a placeholder.
        holder.pack.setBackgroundResource((getSelection() == position)? R.drawable.rounded_orange_bg:R.drawable.rounded_gray_bg);
        holder.pack.setTextColor((getSelection() == position) ? mContext.getResources()
                .getColor(cn.com.galvevio.base.R.color.white) : mContext.getResources()
                .getColor(cn.com.galvevio.base.R.color.gray));
        return convertView;
    }

    /**
     * Positions other than 0 and 1 keep whatever text the view already had.
     */
    private View showDefault(int position, ViewHolder holder, View convertView) {
        if(position ==0){
            holder.pack.setText(mContext.getResources().getString(R.string.booking_bag_default1));
        } else if(position ==1) {
            holder.pack.setText(mContext.getResources().getString(R.string.booking_bag_default2));
        }
        return convertView;
    }

    /**
     * Returns "" when position is past the list or the suite type is neither code. For example,
     * suite type "3" gives an empty button label.
     */
    private String getText(int position) {
        String text = "";
        if(pricePackageList != null && pricePackageList.size() >=(position+1)) {
            PricePackageItem pricePackage = pricePackageList.get(position);
            if (PACKAGE_HALF_HOUR.equals(pricePackage.getSuite_type())) {
                text = String.format(mContext.getResources().getString(R.string.booking_bag_half_hour), pricePackage.getPrice());
            } else if (PACKAGE_ONE_HOUR.equals(pricePackage.getSuite_type())) {
                text = String.format(mContext.getResources().getString(R.string.booking_bag_hour), pricePackage.getPrice());
            }
        }
        return text;
    }

    /**
     * Parses the price as a float and truncates it toward zero, so "12.9" becomes 12. A
     * non-numeric string throws NumberFormatException, and null throws NullPointerException.
     */
    private int getPrice(PricePackageItem pricePackage) {
        return (int)Float.parseFloat(pricePackage.getPrice());
    }

    class ViewHolder {
        public TextView pack;
    }
}
