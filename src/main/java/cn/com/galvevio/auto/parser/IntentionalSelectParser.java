/*
 * Converts the "data" array of a response into a list of IntentionSelectItem, one per usable
 * element, after the base parser's status step. The list is null until an array arrives and is
 * replaced wholesale on each array.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.IntentionSelectItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意向筛选列表解析Parser
 *
 */
public class IntentionalSelectParser extends BaseParser {
    // 筛选项列表
    private List<IntentionSelectItem> itemList = null;

    public IntentionalSelectParser() {
    }

    public IntentionalSelectParser(String url) {
        super(url);
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setSelectItemList(currentStatus.optJSONArray("data"));
        }
    }

    private void setSelectItemList(JSONArray currentData) {
        if (currentData != null) {
            // A new list per array, so an empty array gives an empty list, not null.
            itemList = new ArrayList<IntentionSelectItem>();
            for (int i = 0; i < currentData.length(); i++) {
                JSONObject jSONObj = currentData.optJSONObject(i);
                // Elements that are not objects, and items parserItem returns as null, are
                // dropped: [obj, 5, obj] gives two items.
                if (jSONObj != null) {
                    IntentionSelectItem item = new IntentionSelectItem().parserItem(jSONObj);
                    if (item != null) {
                        itemList.add(item);
                    }
                }
            }
        }
    }

    public List<IntentionSelectItem> getSelectItemList() {
        return itemList;
    }

    public void setSelectItemList(List<IntentionSelectItem> itemList) {
        this.itemList = itemList;
    }
}
