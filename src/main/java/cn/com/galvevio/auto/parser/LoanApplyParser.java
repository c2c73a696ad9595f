/*
 * Builds a LoanApplyItem from the "data" object of a response once the base parser's status step
 * has run; getLoanApplyItem returns it, or null when no object was parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.LoanApplyItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 车贷切换到我去拿车 的Parser
 *
 */
public class LoanApplyParser extends BaseParser {
    private LoanApplyItem loanApplyItem;

    public LoanApplyItem getLoanApplyItem() {
        return loanApplyItem;
    }

    public void setLoanApplyItem(LoanApplyItem loanApplyItem) {
        this.loanApplyItem = loanApplyItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // Calls the private JSONObject overload, not the public setter that takes a built
            // item.
            setLoanApplyItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setLoanApplyItem(JSONObject currentData) {
        if (currentData != null) {
            loanApplyItem = new LoanApplyItem().parserItem(currentData);
        }
    }
}
