/*
 * Reads the "data" object of a response into a LaunchReportItem after the base status handling,
 * keeping it in a field that getLaunchReportItem returns and the public setter can overwrite.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.LaunchReportItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 拼车报拿到信息Parser
 *
 */
public class LaunchReportParser extends BaseParser {
    private LaunchReportItem launchReportItem;

    public LaunchReportItem getLaunchReportItem() {
        return launchReportItem;
    }

    public void setLaunchReportItem(LaunchReportItem launchReportItem) {
        this.launchReportItem = launchReportItem;
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setLaunchReportItem(currentStatus.optJSONObject("data"));
        }
    }

    private void setLaunchReportItem(JSONObject currentData) {
        if (currentData != null) {
            // Skipped when "data" is missing or not an object, so the field keeps its prior value.
            launchReportItem = new LaunchReportItem().parserItem(currentData);
        }
    }
}
