/*
 * Text view for money amounts that uses a font loaded from the "money.otf" asset whenever it holds
 * text, and the monospace typeface when emptied, unless switching is turned off with
 * setNormal(false).
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoanMoneyTextView extends TextView {
    /**
     * Loaded once and shared by every instance; volatile plus the second null check under the lock
     * keep concurrent first constructions from creating it twice.
     */
    private static volatile Typeface moneyFont;
    private boolean normal = true;
    
    public LoanMoneyTextView(Context context) {
        this(context, null);
    }
    
    public LoanMoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }
    
    private void setCustomFont(Context context) {
        if (moneyFont == null) {
            synchronized (MoneyTextView.class) {
                if (moneyFont == null) {
                    moneyFont = Typeface.createFromAsset(context.getAssets(), "money.otf");
                }
            }
        }
        
        // Added after super has applied any XML text, so that initial text triggers no font
        // switch; only later changes do.
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
                if (normal) {
                    setTypeface(s.length() == 0 ? Typeface.MONOSPACE : moneyFont);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    /**
     * false stops the switching; whatever typeface is already set stays.
     */
    public void setNormal(boolean normal) {
        this.normal = normal;
    }
    
}
