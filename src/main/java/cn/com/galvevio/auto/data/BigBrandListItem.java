/*
 * Parses a JSON object holding "selling" and "recommend" arrays into two lists of
 * BigBrandItem.BrandItem. Every element goes through BrandItem.parserItem, so entries in both
 * lists carry the same derived searchKey. Returns null for null input; otherwise both lists are
 * non-null.
 */
package cn.com.galvevio.auto.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigBrandListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<BigBrandItem.BrandItem> bigBrandList;
    private List<BigBrandItem.BrandItem> recommendList;

    public List<BigBrandItem.BrandItem> getBigBrandList() {
        return bigBrandList;
    }

    public void setBigBrandList(List<BigBrandItem.BrandItem> bigBrandList) {
        this.bigBrandList = bigBrandList;
    }

    public List<BigBrandItem.BrandItem> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<BigBrandItem.BrandItem> recommendList) {
        this.recommendList = recommendList;
    }

    public BigBrandListItem parserItem(JSONObject itemJson) {
        if (itemJson != null) {
            JSONArray sellingArray = itemJson.optJSONArray("selling");
            // Created before the array is checked, so a missing "selling" key yields an empty list
            // instead of null.
            bigBrandList = new ArrayList<>();
            if (sellingArray != null) {
                int len = sellingArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject json = sellingArray.optJSONObject(i);
                    // A non-object element gives null json here, and BrandItem.parserItem returns
                    // null for it. That null is still added, keeping one list entry per array
                    // element.
                    BigBrandItem.BrandItem sellItem = new BigBrandItem.BrandItem().parserItem(json);
                    bigBrandList.add(sellItem);
                }
            }

            JSONArray recommendArray = itemJson.optJSONArray("recommend");
            // Same handling as the selling list, applied to the "recommend" array, including the
            // empty list when the key is absent.
            recommendList = new ArrayList<>();
            if (recommendArray != null) {
                int len = recommendArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject json = recommendArray.optJSONObject(i);
                    BigBrandItem.BrandItem recommendItem = new BigBrandItem.BrandItem().parserItem(json);
                    recommendList.add(recommendItem);

                }
            }
        } else {
            return null;
        }
        return this;
    }
}
