/*
 * Promotional tile that shows a title and an image loaded with the application's shared image
 * options. setItem stores the item, and click opens its spread URL in the app's inner browser.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoHomeItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AutoSpreadView extends RelativeLayout {

    private TextView mTitle;
    private ImageView mImg;
    private AutoHomeItem.SpreadItem mItem;
    private DisplayImageOptions options;

    public AutoSpreadView(Context context) {
        this(context, null);
    }

    public AutoSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.auto_spread_view, this, true);
        init();
    }

    private void init() {
        options = AutoApplication.getAutoApplication().getImageOptions();
        mTitle = (TextView) findViewById(R.id.spread_title);
        mImg = (ImageView) findViewById(R.id.spread_img);
    }

    public void setItem(AutoHomeItem.SpreadItem item) {
        if (item == null) {
            // A null item is ignored, keeping the current title, image and stored item.
            return;
        }
        mItem = item;
        mTitle.setText(item.getTitle());
        ImageLoader.getInstance().displayImage(item.getUrl(), mImg,options);
    }
    
    public void click(){
        // Does nothing until setItem has stored an item; the browser page title comes from the
        // web_page string.
        if(mItem!=null){
            IntentUtils.intentToInnerBrowser(getContext(), getContext().getString(R.string.web_page), mItem.getSpread_url());
        }
    }
    
}
