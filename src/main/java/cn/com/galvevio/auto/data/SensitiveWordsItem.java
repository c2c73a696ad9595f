/*
 * Parses a sensitive-word payload into its time string and a list of words, both of which can also
 * be read and replaced through the accessors.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensitiveWordsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;
	private List<String> words;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public List<String> getWords() {
		return words;
	}
	public void setWords(List<String> words) {
		this.words = words;
	}
	
	public SensitiveWordsItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
        	time = itemJson.optString("time");
        	// The list is recreated on each parse, and a missing words array gives zero
        	// iterations, so words is empty rather than null. Each element is stored in its string
        	// form, so ["a", 3] becomes "a" and "3".
        	words = new ArrayList<String>();
        	JSONArray wordArr = itemJson.optJSONArray("words");
        	int len = wordArr == null ? 0 : wordArr.length();
        	for (int i=0; i<len; i++) {
        		words.add(wordArr.optString(i));
        	}
        } else {
            return null;
        }

        return this;
    }
}
