/*
 * Turns the "data" array of a response into one LoanBrandListItem after the base status handling;
 * the array overload is named setFriendListItem and is public, so callers can also feed it an
 * array directly.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.LoanBrandListItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车贷品牌列表Parser
 *
 */
public class LoanBrandListParser extends BaseParser {
    private LoanBrandListItem loanBrandListItem;

    public LoanBrandListItem getLoanBrandListItem() {
        return loanBrandListItem;
    }

    public void setLoanBrandListItem(LoanBrandListItem loanBrandListItem) {
        this.loanBrandListItem = loanBrandListItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setFriendListItem(currentStatus.optJSONArray("data"));
        }
    }

    public void setFriendListItem(JSONArray currentData) {
        // A null array, from a missing or non-array "data", leaves loanBrandListItem unchanged.
        if (currentData != null) {
            loanBrandListItem = new LoanBrandListItem().parserItem(currentData);
        }
    }
}
