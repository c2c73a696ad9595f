/*
 * Reads the "data" object of a response into a LoanNewCarItem after the base status handling; the
 * item is read through getLoanNewCarItem and may also be replaced through the public setter.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.LoanNewCarItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 车贷新车Parser
 *
 */
public class LoanNewCarParser extends BaseParser {
    private LoanNewCarItem loanNewCarItem;

    public LoanNewCarItem getLoanNewCarItem() {
        return loanNewCarItem;
    }

    public void setLoanNewCarItem(LoanNewCarItem loanNewCarItem) {
        this.loanNewCarItem = loanNewCarItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setLoanNewCarItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setLoanNewCarItem(JSONObject currentData) {
        if (currentData != null) {
            // Left unchanged when no object is present, so a reused parser keeps the last item.
            loanNewCarItem = new LoanNewCarItem().parserItem(currentData);
        }
    }
}
