/*
 * Parses the "data" object of the home response into a HomeItem and copies its two links into the
 * application-wide object, after the base status step.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.HomeItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 首页Parser
 *
 */
public class HomeParser extends BaseParser {
    private HomeItem homeItem;

    public HomeItem getHomeItem() {
        return homeItem;
    }

    public void setHomeItem(HomeItem homeItem) {
        this.homeItem = homeItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            JSONObject data = currentStatus.optJSONObject("data");
            setHomeItem(data);
            // The two links are set only when data exists; otherwise the application keeps its
            // earlier values, and a missing key stores optString's default.
            if (data != null) {
                AutoApplication.getAutoApplication().setAgreementUrl(data.optString("agreement_url"));
                AutoApplication.getAutoApplication().setCouponUrl(data.optString("coupon_url"));
            }
        }
    }

    public void setHomeItem(JSONObject currentData) {
        if (currentData != null) {
            homeItem = new HomeItem().parserItem(currentData);
        }
    }
}
