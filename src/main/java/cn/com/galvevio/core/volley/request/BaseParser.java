/*
 * Parses a response once, keeping the raw text, the code and the message. Anything that fails
 * during parsing, including in a subclass, leaves code -1 and the fixed message.
 */
package cn.com.galvevio.core.volley.request;

import org.json.JSONObject;

/**
 * 解析返回数据：{"code":0,"msg":"…","data":…}，code为0表示成功。
 * 子类重写parseStatus，先调用super.parseStatus再读取data。无法解析时code为-1。
 */
public class BaseParser {

    public static final int SUCCESS_CODE = 0;
    public static final int PARSE_ERROR_CODE = -1;
    private static final String PARSE_ERROR_MSG = "数据解析失败";

    /**
     * Stays -1 until a parse sets it, so an unparsed instance never reads as success.
     */
    private int mCode = PARSE_ERROR_CODE;
    private String mMsg = "";
    private String mJson;

    public BaseParser() {
    }

    public BaseParser(String json) {
        parse(json);
    }

    /**
     * 保留原始数据并解析；任何异常都记为无法解析
     */
    public void parse(String content) {
        mJson = content;
        try {
            parseStatus(new JSONObject(content));
        } catch (Exception e) {
            mCode = PARSE_ERROR_CODE;
            mMsg = PARSE_ERROR_MSG;
        }
    }

    /**
     * 解析状态码和提示信息，obj可以为null
     */
    protected void parseStatus(JSONObject obj) {
        if (obj != null) {
            // A missing code also gives -1, and a missing msg gives an empty string.
            mCode = obj.optInt("code", PARSE_ERROR_CODE);
            mMsg = obj.optString("msg");
        }
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getJson() {
        return mJson;
    }
}
