/*
 * Checks the response parsers the way requests use them: each test builds a parser, calls parse
 * with a raw body, then reads the envelope (code, msg, raw json) and the typed items it filled.
 * The cases pin down behaviour that is easy to break: array entries that are not objects, null
 * entries, missing or empty data, error codes and a body that is not JSON at all. The last test
 * covers PayResult, which splits a key={value};… payment answer string.
 */
package cn.com.galvevio.auto.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.galvevio.auto.data.ActItem;
import cn.com.galvevio.auto.data.AutoCommentListItem.CommentItem;
import cn.com.galvevio.auto.data.OrderListItem;
import cn.com.galvevio.auto.data.PayResult;
import cn.com.galvevio.auto.data.TimeItem;

import java.util.List;

import org.junit.Test;

/**
 * The parsers as NFRequest uses them: parse(body), then the envelope and the items are read.
 */
public class ParsersTest {

    @Test
    public void listSkipsNonObjectsAndReadsNestedShare() {
        ActParser parser = new ActParser();
        // The third array element is a bare string; the expected size of 2 shows it is dropped
        // rather than turned into an item. The first object spells isJoin and the second isjoin,
        // yet both are expected in getIsjoin.
        parser.parse("{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":\"7\",\"group_id\":\"3\",\"name\":\"自驾游\","
                + "\"isJoin\":\"1\",\"status\":\"1\",\"number\":\"12\",\"share\":{\"title\":\"来报名\",\"img\":\"s.png\"}},"
                + "\"x\",{\"id\":\"8\",\"isjoin\":\"0\"}]}");
        assertEquals(0, parser.getCode());
        assertEquals("ok", parser.getMsg());
        List<ActItem> acts = parser.getActList();
        assertEquals(2, acts.size());
        ActItem act = acts.get(0);
        assertEquals("7", act.getId());
        assertEquals("3", act.getGroup_id());
        assertEquals("1", act.getIsjoin());
        // title and img come from the nested share object and are read straight off the item.
        assertEquals("来报名", act.getTitle());
        assertEquals("s.png", act.getShareImg());
        // address is absent from the JSON yet expected as an empty string, while the absent share
        // title of the second item stays null, so missing fields do not all default alike.
        assertEquals("", act.getAddress());
        assertEquals("0", acts.get(1).getIsjoin());
        assertNull(acts.get(1).getTitle());
    }

    @Test
    public void nestedCommentsAndOrders() {
        AutoCommentListParser comments = new AutoCommentListParser();
        comments.parse("{\"code\":0,\"data\":{\"count\":\"1\",\"comment\":[{\"id\":\"c1\",\"type\":\"1\","
                + "\"nickname\":\"小王\",\"zan\":\"4\",\"score\":\"4.5\"}]}}");
        CommentItem comment = comments.getAutoCommentListItem().getCommentList().get(0);
        assertEquals("小王", comment.getNickname());
        assertEquals("4", comment.getZan());
        assertEquals("4.5", comment.getScore());
        // isZan is false although the zan count is 4: the count and the flag are separate values.
        assertFalse(comment.isZan());

        OrderListParser orders = new OrderListParser();
        orders.parse("{\"code\":0,\"data\":[{\"order_id\":\"o1\",\"status\":\"1\",\"haspingjia\":\"0\"}]}");
        OrderListItem order = orders.getOrderList().get(0);
        assertEquals("o1", order.getOrder_id());
        assertEquals("1", order.getStatus());
    }

    @Test
    public void missingDataKeepsNullAndFailuresKeepCode() {
        MineCouponParser coupons = new MineCouponParser();
        // An error code with no data leaves the list null, not empty, so callers must check for
        // null before iterating.
        coupons.parse("{\"code\":1062,\"msg\":\"请重新登录\"}");
        assertEquals(1062, coupons.getCode());
        assertEquals("请重新登录", coupons.getMsg());
        assertNull(coupons.getCouponList());

        // The same parser is reused: an empty data array gives an empty, non-null list.
        coupons.parse("{\"code\":0,\"data\":[]}");
        assertTrue(coupons.getCouponList().isEmpty());

        AutoCommentListParser comments = new AutoCommentListParser();
        // An empty data object still yields an item whose comment list is empty rather than null.
        comments.parse("{\"code\":0,\"data\":{}}");
        assertTrue(comments.getAutoCommentListItem().getCommentList().isEmpty());

        OrderListParser broken = new OrderListParser();
        // A body that is not JSON sets code to -1, keeps the raw text for getJson and leaves the
        // list null.
        broken.parse("<html>502</html>");
        assertEquals(-1, broken.getCode());
        assertEquals("<html>502</html>", broken.getJson());
        assertNull(broken.getOrderList());
    }

    @Test
    public void everyTimeSlotBecomesAnItem() {
        TimeParser parser = new TimeParser();
        // The trailing null still becomes an item with null fields, unlike the bare string in the
        // activity list, which is skipped.
        parser.parse("{\"code\":0,\"data\":[{\"date\":\"05-01\",\"hour\":\"09\",\"minite\":\"30\"},null]}");
        List<TimeItem> times = parser.getTimeList();
        assertEquals(2, times.size());
        assertEquals("30", times.get(0).getMinite());
        assertNull(times.get(1).getDate());
    }

    @Test
    public void alipayResultString() {
        // Each value sits in braces, and the getters return the text between them; a null string
        // gives null fields instead of throwing.
        PayResult result = new PayResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("6001", result.getResultStatus());
        assertEquals("用户取消", result.getMemo());
        assertNull(new PayResult(null).getResultStatus());
    }
}
