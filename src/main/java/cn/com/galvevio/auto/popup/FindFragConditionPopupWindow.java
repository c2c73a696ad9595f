/*
 * Drop-down list of filter choices for one of three categories (brand, level or price), picked by
 * the index passed to showPopupWindow. Brand data and the shared level and price constants are
 * fetched by POST requests and cached until they are cleared. showPopupWindow stores the index and
 * condition. requestCondition then either rebuilds the rows from the cache or fetches the data and
 * rebuilds on success through setItemData. setItemData fills itemList, refreshes the adapter and
 * resizes the list. Tapping a row writes that choice's id and name into the shared condition and
 * dismisses the window, which hands the condition to the listener.
 */
package cn.com.galvevio.auto.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.BrandConditionItem;
import cn.com.galvevio.auto.data.ConstantItem;
import cn.com.galvevio.auto.model.FindFragCondition;
import cn.com.galvevio.auto.parser.BrandConditionParser;
import cn.com.galvevio.auto.parser.ConstantParser;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.HttpUtils;
import cn.com.galvevio.core.util.android.DensityUtil;
import cn.com.galvevio.core.volley.request.BaseParser;
import cn.com.galvevio.core.volley.request.NFRequest;
import cn.com.galvevio.core.volley.request.NFRequestDispatcher;
import cn.com.galvevio.core.volley.request.ResquestHandler;
import cn.com.galvevio.core.volley.request.VolleyRequestManager;
import cn.com.galvevio.core.xutils.LogUtils;
import cn.com.galvevio.view.popup.PopupWindows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindFragConditionPopupWindow extends PopupWindows {

	private ListView mListview;
	private ImageView btnDimiss;

	private PopWindowAdapter adapter;

	private OnPopWindowListener listener;

	/**
	 * Row labels for the current index, rebuilt by setItemData. The adapter and the click handler
	 * read them, and their positions line up with the source list they were built from.
	 */
	private List<String> itemList;
	/**
	 * Brand and constant data are cached across showings. Null means not loaded, and
	 * requestCondition fetches only in that case.
	 */
	private List<BrandConditionItem> brandList;
	private ConstantItem constant;

	/**
	 * Shared with the caller: row clicks write into this same object, and dismiss hands it back to
	 * the listener.
	 */
	private FindFragCondition condition;

	/**
	 * The category shown, one of BRAND, LEVEL or PRICE. Any other value builds no rows, and clicks
	 * change nothing.
	 */
	private int index;
	private final int BRAND = 1;
	private final int LEVEL = 2;
	private final int PRICE = 3;

	public FindFragConditionPopupWindow(Context context) {
		super(context);
	}

	@Override
	protected View getRootViewLayout() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.pop_find_frag_select_condition, null);

		// initData must run first because initView attaches the adapter that initData creates.
		initData();
		initView(view);
		return view;
	}

	@Override
	protected void setWindowLayoutParam() {
		LinearLayout.LayoutParams params;
		// Each row is 47dp, so eight rows fill exactly 376dp, not counting dividers. A ninth row
		// caps the list at 376dp so it scrolls, while eight or fewer rows let the list wrap its
		// content.
		if (itemList != null && itemList.size() > 8)
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) DensityUtil.dip2px(mContext, 376));
		else
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		params.setMargins((int) DensityUtil.dip2px(mContext, 10), 0, (int) DensityUtil.dip2px(mContext, 10), 0);
		mListview.setLayoutParams(params);
		mListview.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.divider)));
		mListview.setDividerHeight(1);
		mWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private void initData() {
		itemList = new ArrayList<String>();
		adapter = new PopWindowAdapter();
	}

	private void initView(View rootView) {
		btnDimiss = (ImageView) rootView.findViewById(R.id.btn_dismiss);
		btnDimiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the base dismiss directly and skips the override that reports the
				// condition, so closing with this button does not notify the listener.
				FindFragConditionPopupWindow.super.dismiss();
			}
		});

		mListview = (ListView) rootView.findViewById(R.id.lv_condition);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are matched back to the source data by name. The first item with an equal
				// name wins, and if none matches, the condition is left as it was.
				String name = itemList.get(position);

				switch (index) {
				case BRAND:
					if (brandList == null)
						break;
					for (BrandConditionItem item : brandList) {
						if (name.equals(item.getName())) {
							condition.setBrandId(item.getId());
							condition.setBrandName(item.getName());
							break;
						}
					}
					break;
				case LEVEL:
					if (constant == null)
						break;
					for (int i = 0; i < constant.getAutoTypeList().size(); i++) {
						if (name.equals(constant.getAutoTypeList().get(i).getName())) {
							condition.setLevelId(constant.getAutoTypeList().get(i).getId());
							condition.setLevelName(constant.getAutoTypeList().get(i).getName());
							break;
						}
					}
					break;
				case PRICE:
					if (constant == null)
						break;
					for (int i = 0; i < constant.getFilterPriceList().size(); i++) {
						if (name.equals(constant.getFilterPriceList().get(i).getName())) {
							condition.setPriceId(constant.getFilterPriceList().get(i).getId());
							condition.setPriceName(constant.getFilterPriceList().get(i).getName());
							break;
						}
					}
					break;
				default:
					break;
				}

				// Goes through the overriding dismiss, so every row click reports the condition to
				// the listener, even when no name matched.
				dismiss();
			}
		});

	}

	class PopWindowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				// A new TextView is made only when there is nothing to recycle. Height, text and
				// colour are reset below because a recycled row may carry the selected colour from
				// another position.
				view = new TextView(mContext);
			} else
				view = (TextView) convertView;

			view.setHeight((int) DensityUtil.dip2px(mContext, 47));
			view.setText(itemList.get(position));
			view.setTextColor(mContext.getResources().getColorStateList(
					cn.com.galvevio.base.R.color.black));
			view.setGravity(Gravity.CENTER_VERTICAL);

			// The row whose id equals the condition's current id for this category is drawn in the
			// selected colour. Position indexes the source list directly, which works because
			// itemList was built from that list in the same order.
			switch (index) {
			case BRAND:
				if (brandList == null)
					break;
				if (condition.getBrandId().equals(brandList.get(position).getId()))
					view.setTextColor(mContext.getResources().getColorStateList(R.color.find_condition_txt_selected));
				break;
			case LEVEL:
				if (constant == null)
					break;
				if (condition.getLevelId().equals(constant.getAutoTypeList().get(position).getId()))
					view.setTextColor(mContext.getResources().getColorStateList(R.color.find_condition_txt_selected));
				break;
			case PRICE:
				if (constant == null)
					break;
				if (condition.getPriceId().equals(constant.getFilterPriceList().get(position).getId()))
					view.setTextColor(mContext.getResources().getColorStateList(R.color.find_condition_txt_selected));
				break;
			default:
				break;
			}
			return view;
		}

	}

	/**
	 * The window shows at once. When data must be fetched, the rows appear only when the response
	 * arrives, and until then itemList still holds whatever the last build left.
	 */
	public void showPopupWindow(View anchor, int index, FindFragCondition condition) {
		this.index = index;
		this.condition = condition;
		requestCondition();
		show(anchor);
	}

	@Override
	public void dismiss() {
		// The condition goes to the listener before the window closes.
		if (listener != null)
			listener.onDismiss(condition);
		super.dismiss();
	}

	protected void setItemData() {
		// Precondition: the cache for the current index is non-null. requestCondition and the
		// success handlers call this only for a loaded category.
		itemList.clear();
		switch (index) {
		case BRAND:
			for (BrandConditionItem item : brandList) {
				itemList.add(item.getName());
			}
			break;
		case LEVEL:
			for (int i = 0; i < constant.getAutoTypeList().size(); i++) {
				itemList.add(constant.getAutoTypeList().get(i).getName());
			}
			break;
		case PRICE:
			for (int i = 0; i < constant.getFilterPriceList().size(); i++) {
				itemList.add(constant.getFilterPriceList().get(i).getName());
			}
			break;
		default:
			break;
		}

		// After the rows change, setWindowLayoutParam recomputes the list height for the new row
		// count.
		adapter.notifyDataSetChanged();
		setWindowLayoutParam();
	}

	private void requestCondition() {
		// Any other index sends no request and builds no rows.
		switch (index) {
		case BRAND:
			if (brandList == null)
				requestBrand();
			else
				setItemData();
			break;
		case LEVEL:
		case PRICE:
			if (constant == null)
				requestConstant();
			else
				setItemData();
			break;
		}
	}

	private void requestBrand() {
		final BrandConditionParser brandParser = new BrandConditionParser();
		Map<String, String> map = HttpUtils.getMap();
		// Brands are requested for the application's current city.
		map.put("city", AutoApplication.getAutoApplication().getCity());
		NFRequest request = NFRequestDispatcher.getInstance().requestByPost(
				HttpUtils.generateURL("http://auto-api.example/interface/car/getBrands", map), map, new ResquestHandler<BaseParser>() {

					@Override
					public void onSuccessPostExecute(BaseParser response) {
						// Each success replaces the cache with a new list copied from the parser.
						brandList = new ArrayList<BrandConditionItem>();
						brandList.addAll(brandParser.getBrandList());
						// Rows are built only if brands are still the current index when the response arrives.
						if (index == BRAND)
							setItemData();
					}

					@Override
					public void onPreExcute() {
					}

					@Override
					public void onFailurePostExecute(String failureMsg) {
					}

					@Override
					public void onCompleteExcute() {
					}
				}, brandParser);
		VolleyRequestManager.getInstance().addRequest(request, request.toString());
	}

	private void requestConstant() {
		final ConstantParser constantParser = new ConstantParser();
		NFRequest request = NFRequestDispatcher.getInstance().requestByPost(
				HttpUtils.generateURL("http://auto-api.example/interface/base/business", null), null,
				new ResquestHandler<BaseParser>() {

					@Override
					public void onSuccessPostExecute(BaseParser response) {
						// Level and price share this one result, so loading either category also
						// serves the other.
						constant = constantParser.getConstantItem();
						// Rows are built only if level or price is still the current index when the response arrives.
						if (index == LEVEL || index == PRICE)
							setItemData();
					}

					@Override
					public void onPreExcute() {
					}

					@Override
					public void onFailurePostExecute(String failureMsg) {
						LogUtils.d(failureMsg);
					}

					@Override
					public void onCompleteExcute() {
					}
				}, constantParser);
		VolleyRequestManager.getInstance().addRequest(request, request.toString());
	}

	/**
	 * Clearing the cache forces the next brand showing to fetch the data again.
	 */
	public void clearBrandList() {
		brandList = null;
	}

	/**
	 * Clears the shared level and price data, so the next showing of either category fetches it
	 * again.
	 */
	public void clearConstant() {
		constant = null;
	}

	public void setPopWindowListener(OnPopWindowListener listener) {
		this.listener = listener;
	}

	public interface OnPopWindowListener {
		/**
		 * Receives the shared condition, with any row choice already written into it, when a row
		 * is picked or dismiss is called.
		 */
		public void onDismiss(FindFragCondition condition);
	}

}
