/*
 * One legend row: a swatch filled with a solid colour, a title, and a money-styled value text
 * whose hint shows until a value is set. Each setter writes straight to its child view.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;

public class PieSymbolView extends FrameLayout {
    
    private ImageView mSymbolImg;
    private TextView mSymbolTitle;
    private LoanMoneyTextView mSymbolText;
    
    public PieSymbolView(Context context) {
        this(context, null);
    }

    public PieSymbolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pie_chart_symbol_view, this, true);
        init();
    }
    
    /**
     * Views come from the inflated pie_chart_symbol_view layout; the value view must be a
     * LoanMoneyTextView for the cast to hold.
     */
    private void init() {
        mSymbolImg = (ImageView) findViewById(R.id.symbol_img);
        mSymbolTitle = (TextView) findViewById(R.id.symbol_title);
        mSymbolText = (LoanMoneyTextView) findViewById(R.id.symbol_text);
    }
    
    public void setColor(int color) {
        mSymbolImg.setImageDrawable(new ColorDrawable(color));
    }
    
    /**
     * The int overloads take string resource ids, as TextView.setText(int) and setHint(int) do,
     * not numbers to display.
     */
    public void setTitle(int title) {
        mSymbolTitle.setText(title);
    }
    
    public void setTitle(String title) {
        mSymbolTitle.setText(title);
    }
    
    public void setHint(int hint) {
        mSymbolText.setHint(hint);
    }
    
    public void setHint(String hint) {
        mSymbolText.setHint(hint);
    }
    
    public void setText(int text) {
        mSymbolText.setText(text);
    }
    
    public void setText(String text) {
        mSymbolText.setText(text);
    }
    
    /**
     * Passes through to the value view's font switching.
     */
    public void setNormal(boolean normal) {
        mSymbolText.setNormal(normal);
    }

}
