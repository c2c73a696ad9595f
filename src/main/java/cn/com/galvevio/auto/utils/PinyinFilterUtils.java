/*
 * Subclasses supply publishResults. Callers replace the data source through setOriginalDatas, and
 * each later filtering pass reads that source.
 */
package cn.com.galvevio.auto.utils;

import android.widget.Filter;

import cn.com.galvevio.auto.model.IFilterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 按名称或拼音过滤列表：条目的过滤关键字（名称+拼音）包含输入内容（不区分大小写）即保留，
 * 输入为空时保留全部。结果总是新的列表，由子类的publishResults显示。
 */
public abstract class PinyinFilterUtils<T extends IFilterModel> extends Filter {

	private List<T> mOriginalDatas;

	public PinyinFilterUtils(List<T> dataList) {
		setOriginalDatas(dataList);
	}

	public List<T> getOriginalDatas() {
		return mOriginalDatas;
	}

	/**
	 * 保存一份副本作为过滤的数据源，显示列表被清空重填时不受影响
	 */
	public void setOriginalDatas(List<T> dataList) {
		mOriginalDatas = dataList == null ? new ArrayList<T>() : new ArrayList<T>(dataList);
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// performFiltering runs on the Filter's worker thread. Copying first means the loop never
		// walks the list returned by getOriginalDatas while other code may change it.
		List<T> datas = new ArrayList<T>(mOriginalDatas);
		// The input is trimmed and lower-cased, so " BM " matches a key containing "bm". Items
		// with a null key match only empty input.
		String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
		List<T> result = new ArrayList<T>();
		for (T item : datas) {
			String filterKey = item.getFilterKey();
			if (key.length() == 0 || (filterKey != null && filterKey.toLowerCase(Locale.getDefault()).contains(key))) {
				result.add(item);
			}
		}
		FilterResults results = new FilterResults();
		results.values = result;
		results.count = result.size();
		return results;
	}
}
