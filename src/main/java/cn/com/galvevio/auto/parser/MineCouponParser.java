/*
 * Parses one page of coupons: after BaseParser's own status handling, parseStatus hands the "data"
 * array to setCouponList, which builds one CouponItem per element.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.CouponItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠券列表Parser: "data" is the array of one page.
 */
public class MineCouponParser extends BaseParser {
    private List<CouponItem> couponList;

    public List<CouponItem> getCouponList() {
        return couponList;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);
        if (obj != null) {
            setCouponList(obj.optJSONArray("data"));
        }
    }

    /**
     * Replaces the list only when data is an array; non-object entries are skipped.
     */
    private void setCouponList(JSONArray data) {
        if (data != null) {
            // Each parse builds a fresh list; when "data" is absent or not an array, optJSONArray
            // yields null and the previous list stays, so getCouponList returns null if no array
            // has been parsed yet.
            couponList = new ArrayList<CouponItem>();
            for (int i = 0; i < data.length(); i++) {
                CouponItem item = new CouponItem().parserItem(data.optJSONObject(i));
                if (item != null) {
                    couponList.add(item);
                }
            }
        }
    }
}
