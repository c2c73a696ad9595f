/*
 * Reads the "rule" array, joined into newline-separated text, and the "more" string. Returns this
 * instance, or null for null input.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 规则条例和更多
 */
public class GiftRuleAndMoreItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rule;

	private String more;

	public String getRule() {
		return rule;
	}

	public String getMore() {
		return more;
	}

	public GiftRuleAndMoreItem parserItem(JSONObject itemJson) {
		if (itemJson != null) {
			JSONArray ruleArray = itemJson.optJSONArray("rule");
			// rule stays null when "rule" is missing or not an array.
			if (ruleArray != null) {
				StringBuilder sb = new StringBuilder();
				int len = ruleArray.length();
				for (int i = 0; i < len; i++) {
					// Every element gets a trailing newline, and the last one is removed below.
					// For example, ["a", "b"] becomes "a\nb\n" and then "a\nb". An empty array
					// gives "".
					sb.append(ruleArray.optString(i)).append("\n");
				}
				// 去掉最后一个换行符
				rule = sb.length() > 0 ? sb.substring(0, sb.length()-1) : "";
			}
			more = itemJson.optString("more");
		} else {
			return null;
		}
		return this;
	}

}
