/*
 * Derives an upper-case index letter for a name from PinyinUtils and sorts brand items by that
 * letter. sortList orders a copy of the input, so the caller's list keeps its order.
 */
package cn.com.galvevio.auto.utils;

import cn.com.galvevio.auto.data.AutoBrandSelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 品牌、城市等名称的首字母索引：A-Z，其他归入"#"
 */
public class FirstLetterUtils {

	public static final char OTHER = '#';

	private static FirstLetterUtils mInstance;

	private FirstLetterUtils() {
	}

	public static synchronized FirstLetterUtils getInstance() {
		if (mInstance == null) {
			mInstance = new FirstLetterUtils();
		}
		return mInstance;
	}

	/**
	 * 名称的首字母（大写），不是字母时为'#'
	 */
	public char getFirstLetter(String name) {
		String pinyin = PinyinUtils.getInstance().getPinyins(name, "");
		if (pinyin.length() > 0) {
			// Only the first converted character counts. An empty name, or one whose first
			// character is a digit, a symbol or an unmapped Chinese character, falls through to
			// OTHER.
			char first = Character.toUpperCase(pinyin.charAt(0));
			if (first >= 'A' && first <= 'Z') {
				return first;
			}
		}
		return OTHER;
	}

	/**
	 * 按首字母排序的新列表（'#'排在最后），同一字母内按拼音排序
	 */
	public List<AutoBrandSelectItem> sortList(List<AutoBrandSelectItem> list) {
		List<AutoBrandSelectItem> sortedList = new ArrayList<AutoBrandSelectItem>(list);
		Collections.sort(sortedList, new Comparator<AutoBrandSelectItem>() {
			@Override
			public int compare(AutoBrandSelectItem lhs, AutoBrandSelectItem rhs) {
				int result = getSortLetter(lhs) - getSortLetter(rhs);
				if (result != 0) {
					return result;
				}
				return PinyinUtils.getInstance().getPinyins(lhs.getText(), "")
						.compareTo(PinyinUtils.getInstance().getPinyins(rhs.getText(), ""));
			}
		});
		return sortedList;
	}

	private int getSortLetter(AutoBrandSelectItem item) {
		char letter = getFirstLetter(item.getText());
		// '#' itself is code 35, which sorts before 'A'. Mapping it to 'Z' + 1 places these items
		// after every letter.
		return letter == OTHER ? 'Z' + 1 : letter;
	}
}
