package cn.com.galvevio.auto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.HomeItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Service slot of the home page with a title and an image. click() opens the item's spread url
 * in the in-app browser.
 */
public class SpreadView extends RelativeLayout {

    private TextView mTitle;
    private ImageView mImg;
    private HomeItem.SpreadItem mItem;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.auto_spread_view, this, true);
        mTitle = (TextView) findViewById(R.id.spread_title);
        mImg = (ImageView) findViewById(R.id.spread_img);
    }

    /**
     * A null item keeps the previous one.
     */
    public void setItem(HomeItem.SpreadItem item) {
        if (item == null) {
            return;
        }
        mItem = item;
        mTitle.setText(item.getTitle());
        ImageLoader.getInstance().displayImage(item.getUrl(), mImg,
                AutoApplication.getAutoApplication().getImageOptions());
    }

    /**
     * Does nothing until an item has been set.
     */
    public void click() {
        if (mItem != null) {
            IntentUtils.intentToInnerBrowser(getContext(), getContext().getString(R.string.web_page),
                    mItem.getSpread_url());
        }
    }
}
