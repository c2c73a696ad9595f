/*
 * Parses one page of orders: parseStatus first runs BaseParser's status handling, then passes the
 * "data" array to setOrderList, which turns each element into an OrderListItem.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单列表Parser: "data" is the array of one page.
 */
public class OrderListParser extends BaseParser {
    private List<OrderListItem> orderList;

    public List<OrderListItem> getOrderList() {
        return orderList;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setOrderList(obj.optJSONArray("data"));
        }
    }

    /**
     * Replaces the list only when data is an array; non-object entries are skipped.
     */
    private void setOrderList(JSONArray data) {
        if (data != null) {
            // The list is rebuilt on every parse; if "data" is missing or not an array, the old
            // list is kept, and getOrderList stays null until a page with an array arrives.
            orderList = new ArrayList<OrderListItem>();
            for (int i = 0; i < data.length(); i++) {
                OrderListItem item = new OrderListItem().parserItem(data.optJSONObject(i));
                if (item != null) {
                    orderList.add(item);
                }
            }
        }
    }
}
