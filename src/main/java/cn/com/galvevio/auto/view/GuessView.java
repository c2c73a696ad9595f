/*
 * Fills a card layout for one GuessItem: an image view, name and summary text, and a price line in
 * two text sizes. The layout is inflated into this view itself, so init can find the children with
 * findViewById only after that inflation.
 */
package cn.com.galvevio.auto.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.galvevio.auto.data.GuessItem;
import cn.com.galvevio.auto.trial.R;

public class GuessView extends RelativeLayout {
	private FocusImageView mFocusImageView;
	private TextView mGuessName;
	private TextView mGuessSummary;
	private TextView mGuessPrice;

	public GuessView(Context context) {
		this(context, null);
	}

	public GuessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.guess_view, this, true);
		init();
	}

	private void init() {
		mFocusImageView = (FocusImageView) findViewById(R.id.guess_img);
		mGuessName = (TextView) findViewById(R.id.guess_name);
		mGuessSummary = (TextView) findViewById(R.id.guess_summary);
		mGuessPrice = (TextView) findViewById(R.id.guess_price);
	}

	public void setItem(GuessItem item) {
		// A null item leaves the previous contents on screen.
		if (item != null) {
			mFocusImageView.setData(item.getThumb_img());
			mGuessName.setText(item.getCar_title());
			mGuessSummary.setText(item.getSummary());

			String sellerPrice = item.getSeller_price();
			String sellerPriceText = String.format(getContext().getString(R.string.all_guess_price), item.getSeller_price());
			SpannableString spannableString=new SpannableString(sellerPriceText);
			// The first character gets the thirteen style and the next sellerPrice.length()
			// characters get the twenty_one style, so the price must start at index 1 of the
			// formatted string. For example, a price "12.5" gives spans 0..1 and 1..5.
			spannableString.setSpan(new TextAppearanceSpan(getContext(),R.style.thirteen_statistics_text),0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new TextAppearanceSpan(getContext(),R.style.twenty_one_statistics_text),1, sellerPrice.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mGuessPrice.setText(spannableString,TextView.BufferType.SPANNABLE);
		}
	}
}
