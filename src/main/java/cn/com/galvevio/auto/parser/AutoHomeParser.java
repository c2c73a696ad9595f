/*
 * Parses the home response's data object into an AutoHomeItem and also stores two page URLs from
 * it on the application object.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AutoHomeItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

public class AutoHomeParser extends BaseParser {
    private AutoHomeItem autoHomeItem;

    public AutoHomeItem getAutoHomeItem() {
        return autoHomeItem;
    }

    public void setAutoHomeItem(AutoHomeItem autoHomeItem) {
        this.autoHomeItem = autoHomeItem;
    }

    @Override
    protected void parseStatus(JSONObject obj) {
        super.parseStatus(obj);

        if (obj != null) {
            // data is fetched once and reused for both the item and the URLs.
            JSONObject data = obj.optJSONObject("data");
            setAutoHomeItem(data);
            // The home page is where the app learns the agreement and coupon-rule pages.
            if (data != null) {
                // optString writes an empty string when a key is absent, replacing any URL saved
                // by an earlier home response.
                AutoApplication.getAutoApplication().setAgreementUrl(data.optString("agreement_url"));
                AutoApplication.getAutoApplication().setCouponUrl(data.optString("coupon_url"));
            }
        }
    }

    public void setAutoHomeItem(JSONObject data) {
        if (data != null) {
            autoHomeItem = new AutoHomeItem().parserItem(data);
        }
    }

}
