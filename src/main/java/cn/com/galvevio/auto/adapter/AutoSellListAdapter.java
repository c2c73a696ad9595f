/*
 * Fills rows listing sellers of a car. Each row shows the seller's avatar and name, the business
 * name, a business-type badge, and the price with its own text style. Tapping the avatar or name
 * opens that seller's store, and tapping the phone view dials the seller. Every tap also logs a
 * statistics event.
 */
package cn.com.galvevio.auto.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.auto.data.AutoBuyItem;
import cn.com.galvevio.auto.data.AutoBuyItem.SellItem;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.IntentUtils;
import cn.com.galvevio.auto.utils.StatisticsUtils;
import cn.com.galvevio.base.adapter.AbsListAdapter;
import cn.com.galvevio.core.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AutoSellListAdapter extends
		AbsListAdapter<AutoBuyItem.SellItem, AutoSellListAdapter.ViewHolder> {

	/**
	 * Kept for string and style lookups and as the context for navigation and dialing intents.
	 */
	private Context mContext;

	private DisplayImageOptions mOptions;

	public AutoSellListAdapter(Context mcontext, List<SellItem> list) {
		super(mcontext, list);
		mContext = mcontext;
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_group_head)
				.showImageOnLoading(R.drawable.ic_group_head)
				.showImageForEmptyUri(R.drawable.ic_group_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	@Override
	protected int getItemViewLayout() {

		return R.layout.auto_sell_list_item;
	}

	@Override
	protected ViewHolder buildItemViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.mSellerAvatar = (ImageView) convertView
				.findViewById(R.id.seller_avatar);
		holder.mSellerName = (TextView) convertView
				.findViewById(R.id.seller_name);
		holder.mBizName = (TextView) convertView
				.findViewById(R.id.biz_name);
		holder.mBizTypeName = (TextView) convertView
				.findViewById(R.id.biz_type_name);
		holder.mTel = (TextView) convertView.findViewById(R.id.telephone_bargain);
		holder.mPrice = (TextView) convertView.findViewById(R.id.merchant_price);
		return holder;
	}

	@Override
	protected void bindDataToView(final SellItem object, ViewHolder holder) {
		ImageLoader.getInstance().displayImage(object.getSeller_avatar(),
				holder.mSellerAvatar, mOptions);
		holder.mSellerName.setText(object.getSeller_name());
		holder.mBizName.setText(object.getBiz_name());
		// The badge is hidden when the type name is empty. Its text and background are still set
		// on every bind.
		holder.mBizTypeName.setVisibility(StringUtil.isEmpty(object.getBiz_type_name()) ? View.GONE : View.VISIBLE);
		// A biz_type of "1" gets one background, and any other value, null included, gets the
		// other. Calling equals on the constant means a null type does not throw.
		holder.mBizTypeName.setBackgroundResource("1".equals(object.getBiz_type()) ? R.drawable.expel_user_submit_bg : R.drawable.auto_detail_integrated_shop_bg);
		holder.mBizTypeName.setText(object.getBiz_type_name());
		holder.mPrice.setText(object.getPrice());
		// 价格部分使用单独的文字样式
		String sellerPrice = object.getPrice();
		// The price is put into the sales_price format resource and needs to be non-null, because
		// its length is used for the span.
		String sellerPriceText = String.format(mContext.getString(R.string.sales_price), sellerPrice);
		SpannableString spannableString = new SpannableString(sellerPriceText);
		// The span starts at index 1 and covers exactly the price's characters, which assumes the
		// format puts the price right after one leading character. Example: for the price "12.5"
		// the span covers indexes 1 to 5.
		spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.twenty_one_statistics_text), 1, sellerPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Replaces the plain price text set a few lines above with the styled version.
		holder.mPrice.setText(spannableString, TextView.BufferType.SPANNABLE);
		setListener(object, holder);
	}

	/**
	 * A new listener is built on each bind, so it holds this row's seller id and phone number.
	 */
	private void setListener(final SellItem object, ViewHolder holder) {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.seller_avatar:
				case R.id.seller_name:
					// The avatar and name both open the seller's store using seller_id.
					IntentUtils.intentToSalesStoreAct(mContext,
							object.getSeller_id());
					StatisticsUtils.addEvents("auto_bc_detail_sales_click");
					break;

				case R.id.telephone_bargain:
					// Starts a dial intent with the seller's phone number.
					IntentUtils.intentToDialAct(mContext, object.getTel());
					StatisticsUtils.addEvents("auto_bc_detail_call_click");
					break;
				}

			}

		};

		holder.mSellerAvatar.setOnClickListener(onClickListener);
		holder.mSellerName.setOnClickListener(onClickListener);
		holder.mTel.setOnClickListener(onClickListener);
	}

	static class ViewHolder {
		private ImageView mSellerAvatar;
		private TextView mSellerName;
		private TextView mBizName;
		private TextView mBizTypeName;
		private TextView mTel;
		private TextView mPrice;
	}

}
