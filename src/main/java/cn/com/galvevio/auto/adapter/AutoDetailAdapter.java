/*
 * Binds a list of car models to rows showing an image, a name, a spec line, a person count, a
 * starting price and a booking badge. getView inflates item_auto_detail only when there is no view
 * to recycle and stores its views in a ViewHolder kept as the view's tag. It fills every field on
 * each call, so a recycled row carries no stale data.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoDetailItem;
import cn.com.galvevio.auto.trial.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AutoDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    protected DisplayImageOptions options;
    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<AutoDetailItem> mAutoList;

    public AutoDetailAdapter(Context context, List<AutoDetailItem> itemList) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mAutoList = itemList;
        options = AutoApplication.getAutoApplication().getImageOptions();
    }

    @Override
    public int getCount() {
        return mAutoList != null ? mAutoList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Returns null for a position at or past the end instead of throwing.
        return mAutoList != null && mAutoList.size() > pos ? mAutoList.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent view, so the root's layout attributes in item_auto_detail
            // are not turned into LayoutParams here.
            convertView = mInflater.inflate(R.layout.item_auto_detail, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.iv_auto_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.info = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.personNum = (TextView) convertView.findViewById(R.id.tv_person_num);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.book = (TextView)convertView.findViewById(R.id.btn_auto_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Unlike getItem, this reads the list directly; it relies on getView being asked only for
        // positions below getCount.
        AutoDetailItem item = mAutoList.get(position);
        setPic(viewHolder.img, item.getImg());
        setText(viewHolder.name, item.getCar_name());
        // getEngine and getDerailleur are joined with no gap, then structure and model year follow
        // after two spaces each, e.g. "1.5T", "AT", "sedan", "2015" gives "1.5TAT  sedan  2015".
        setText(viewHolder.info, item.getEngine() + item.getDerailleur() + "  " + item.getStruct() + "  " + item.getCar_name_year());
        setText(viewHolder.personNum, item.getP_cnt());
        setText(viewHolder.price, String.format(mContext.getString(R.string.start_price), item.getPrice()));
        // able_order_num "0" shows the full badge and "1" the book badge; any other value, null
        // included, blanks the text and makes the background transparent so a recycled row drops
        // its previous badge.
        if ("0".equals(item.getAble_order_num())) {
            viewHolder.book.setText(R.string.auto_full);
            viewHolder.book.setBackgroundResource(R.drawable.bg_auto_detail_full);
        } else if ("1".equals(item.getAble_order_num())) {
            viewHolder.book.setText(R.string.auto_book);
            viewHolder.book.setBackgroundResource(R.drawable.bg_auto_detail_yue);
        } else {
            viewHolder.book.setText("");
            viewHolder.book.setBackgroundResource(cn.com.galvevio.base.R.color.transparent);
        }
        
        return convertView;
    }

    class ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView info;
        public TextView personNum;
        public TextView price;
        public TextView book;
    }
    
    /**
     * Loads the URL with the application-wide image options.
     */
    private void setPic(ImageView imageView, String logoUrl) {
        ImageLoader.getInstance().displayImage(logoUrl, imageView, options);
    }
    
    /**
     * Null content clears the view's current text.
     */
    private void setText(TextView textView, String content) {
        textView.setText(content != null ? content : "");
    }
}
