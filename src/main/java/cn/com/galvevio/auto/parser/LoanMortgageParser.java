/*
 * Parses the "data" object of a response into a LoanMortgageItem after the base parser's status
 * step, storing it for getLoanMortgageItem, which returns null until an object has been parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.LoanMortgageItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 车贷到我验车的Parser
 *
 */
public class LoanMortgageParser extends BaseParser {
    private LoanMortgageItem loanMortgageItem;

    public LoanMortgageItem getLoanMortgageItem() {
        return loanMortgageItem;
    }

    public void setLoanMortgageItem(LoanMortgageItem loanMortgageItem) {
        this.loanMortgageItem = loanMortgageItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            // optJSONObject returns null for an absent or non-object "data", which the helper then
            // ignores.
            setLoanMortgageItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setLoanMortgageItem(JSONObject currentData) {
        if (currentData != null) {
            loanMortgageItem = new LoanMortgageItem().parserItem(currentData);
        }
    }
}
