/*
 * Shows a horizontally scrolling row of colour swatches, one inflated item per colour code, each
 * filled with a ColorDrawable. setColorList rebuilds the row on each call and drops entries whose
 * code cannot become a colour.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.trial.R;

import java.util.List;

public class AutoColorListView extends HorizontalScrollView {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mRootView;

    public AutoColorListView(Context context) {
        this(context, null);
    }

    public AutoColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mRootView = new LinearLayout(context);
        addView(mRootView);
    }

    public void setColorList(List<AutoBuyItem.ColorItem> colorList) {
        // Null or empty input leaves the current swatches in place.
        if (colorList == null || colorList.size() <= 0) {
            return;
        }
        mRootView.removeAllViews();
        int count = colorList.size();
        for (int i = 0; i < count; i++) {
            AutoBuyItem.ColorItem colorItem = colorList.get(i);
            if (colorItem == null) {
                continue;
            }
            String colorcode = colorItem.getColorcode();
            // Codes are brought to the #AARRGGBB form that Color.parseColor accepts: six hex
            // digits become opaque, so 1A2B3C turns into #FF1A2B3C, and eight digits only get the
            // hash.
            if (colorcode.length() == 6) {
                colorcode = "#FF" + colorcode;
            } else if (colorcode.length() == 8) {
                colorcode = "#" + colorcode;
            }
            // Only a nine-character result is kept; a code of any other length, such as #1A2B3C at
            // seven, is skipped.
            if (colorcode.length() != 9) {
                continue;
            }
            // Color.parseColor throws on characters that are not hex, and the view is added only
            // after parsing succeeds, so a bad code adds no swatch.
            try {
                View view = mLayoutInflater.inflate(R.layout.auto_color_list_item, mRootView, false);
                ImageView image = (ImageView) view.findViewById(R.id.image_view);
                image.setImageDrawable(new ColorDrawable(Color.parseColor(colorcode)));
                mRootView.addView(view);
            } catch (Exception e) {
            }
        }
    }

}
