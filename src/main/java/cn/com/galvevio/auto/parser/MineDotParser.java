/*
 * Pulls the "dot" string out of a response's "data" object and passes it to setData; nothing is
 * set when either object is missing.
 */
package cn.com.galvevio.auto.parser;

import org.json.JSONObject;

/**
 * 是否有新小红点parser
 *
 */
public class MineDotParser extends DataParser {

    @Override
    protected void parseData(JSONObject currentStatus) {
        if (currentStatus != null) {
            JSONObject data = currentStatus.optJSONObject("data");
            if (data != null) {
                setData(data.optString("dot"));
            }
        }
    }
}
