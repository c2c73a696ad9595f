/*
 * Parses the "data" object of a response into a PersonInfoItem after the base parser's status
 * step; the url constructor passes the address to the base class, and getPersonInfoItem returns
 * the result, null until an object has been parsed.
 */
package cn.com.galvevio.auto.parser;

import cn.com.galvevio.auto.data.PersonInfoItem;
import cn.com.galvevio.core.volley.request.BaseParser;

import org.json.JSONObject;

/**
 * 个人信息解析器
 *
 */
public class PersonInfoParser extends BaseParser {
    // 个人信息
    private PersonInfoItem personInfoItem;

    public PersonInfoParser() {
    }

    public PersonInfoParser(String url) {
        super(url);
    }

    @Override
    protected void parseStatus(JSONObject currentStatus) {
        super.parseStatus(currentStatus);
        if (currentStatus != null) {
            setPersonInfo(currentStatus.optJSONObject("data"));
        }
    }

    /**
     * 个人信息设置
     */
    private void setPersonInfo(JSONObject currentData) {
        if (currentData != null) {
            personInfoItem = new PersonInfoItem();
            // The field keeps whatever parserItem returns, which need not be the instance made on
            // the line above.
            personInfoItem = personInfoItem.parserItem(currentData);
        }
    }

    /**
     * 获得个人信息
     */
    public PersonInfoItem getPersonInfoItem() {
        return personInfoItem;
    }

    /**
     * 设置个人信息
     */
    public void setPersonInfoItem(PersonInfoItem personInfoItem) {
        this.personInfoItem = personInfoItem;
    }

}
