/*
 * Reads an XML response into a UnifiedorderItem, copying the text of eleven known elements, from
 * return_code to err_code_des, into matching setters. The constructor runs parse at once, so
 * getUnifiedorderItem has a result right after construction. getParser wraps the string in a pull
 * parser, and parse walks its events.
 */
package cn.com.galvevio.auto.parser;

import android.util.Xml;

import cn.com.galvevio.auto.data.UnifiedorderItem;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.core.volley.request.BaseParser;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

public class UnifiedorderParser extends BaseParser {
    private UnifiedorderItem unifiedorderItem;

    public UnifiedorderItem getUnifiedorderItem() {
        return unifiedorderItem;
    }

    public void setUnifiedorderItem(UnifiedorderItem unifiedorderItem) {
        this.unifiedorderItem = unifiedorderItem;
    }

    /**
     * Parsing happens here, inside the constructor; calling parse again later replaces the item
     * with a fresh one.
     */
    public UnifiedorderParser(String content) {
        parse(content);
    }

    @Override
    public void parse(String content) {
        // A new item is made on each call, so elements absent from the XML stay unset instead of
        // carrying values from an earlier call.
        unifiedorderItem = new UnifiedorderItem();
        XmlPullParser parser = getParser(content);
        try {
            // The loop walks pull events until END_DOCUMENT; only START_TAG events matter, and
            // tags not listed, such as a root element, are passed over.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // nextText reads the element's text and leaves the parser on its END_TAG,
                        // which has the same name, so the later checks in this case cannot match
                        // again and the loop's next() moves past it. For example,
                        // <prepay_id>abc</prepay_id> sets prepay_id to "abc".
                        if ("return_code".equals(parser.getName())) {
                            unifiedorderItem.setReturn_code(parser.nextText());
                        }

                        if ("return_msg".equals(parser.getName())) {
                            unifiedorderItem.setReturn_msg(parser.nextText());
                        }

                        if ("appid".equals(parser.getName())) {
                            unifiedorderItem.setAppid(parser.nextText());
                        }
                        if ("mch_id".equals(parser.getName())) {
                            unifiedorderItem.setMch_id(parser.nextText());
                        }
                        if ("nonce_str".equals(parser.getName())) {
                            unifiedorderItem.setNonce_str(parser.nextText());
                        }
                        if ("sign".equals(parser.getName())) {
                            unifiedorderItem.setSign(parser.nextText());
                        }

                        if ("result_code".equals(parser.getName())) {
                            unifiedorderItem.setResult_code(parser.nextText());
                        }

                        if ("prepay_id".equals(parser.getName())) {
                            unifiedorderItem.setPrepay_id(parser.nextText());
                        }
                        if ("trade_type".equals(parser.getName())) {
                            unifiedorderItem.setTrade_type(parser.nextText());
                        }
                        if ("err_code".equals(parser.getName())) {
                            unifiedorderItem.setErr_code(parser.nextText());
                        }

                        if ("err_code_des".equals(parser.getName())) {
                            unifiedorderItem.setErr_code_des(parser.nextText());
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception ends parsing early; fields set before it stay on the item.
            e.printStackTrace();
        }
    }

    /**
     * Without content the parser is returned with no input, and parse's catch block covers any
     * exception that follows.
     */
    private XmlPullParser getParser(String content) {
        XmlPullParser parser = Xml.newPullParser();
        if (!StringUtil.isEmpty(content)) {
            ByteArrayInputStream inputStream;
            try {
                inputStream = new ByteArrayInputStream(content
                        .getBytes());
                parser.setInput(inputStream, "UTF-8");
            } catch (Exception e) {
                // parser is returned without input
            }
        }
        return parser;
    }
}
