/*
 * Robolectric tests of the BeantUtils parsers, which accept single-quoted JSON replies and turn
 * them into news, detail, comment and ad beans. The news and detail parsers give null unless code
 * is '0', while the comment parser still gives a map whose items are null.
 */
package com.calnovo.trip.xtytrip.bean;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeantUtilsTest {

    @SuppressWarnings("unchecked")
    @Test
    public void newsRepliesParseOnlyWithCodeZero() {
        Map<String, Object> m = BeantUtils.genData("{'code':'0','count':'2','data':[{'newsid':'7','title':'a'},{'newsid':'8'}]}");
        List<NewsBean> items = (List<NewsBean>) m.get("items");
        // Count stays the reply's string, not a number.
        assertEquals("2", m.get("count"));
        assertEquals(2, items.size());
        assertEquals("a", items.get(0).getTitle());
        assertEquals("8", items.get(1).getNewsid());
        assertNull(BeantUtils.genData("{'code':'1','count':'0','data':[]}"));
        // Input that is not JSON gives null rather than an exception.
        assertNull(BeantUtils.genData("<html>"));
        NewsBean d = BeantUtils.genDetilData("{'code':'0','data':{'newsid':'7','catid':'3','content':'<p>x</p>'}}");
        assertEquals("3", d.getCatid());
        assertEquals("<p>x</p>", d.getContent());
        assertNull(BeantUtils.genDetilData("{'code':'1','msg':'m'}"));
        assertNull(BeantUtils.genDetilData(null));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void commentsAndAdsParse() {
        List<CommentBean> cs = (List<CommentBean>) BeantUtils.genCommentBean(
                "{'code':'0','data':[{'id':'1','dataid':'101','username':'u','content':'c','inputtime':'5'}]}").get("items");
        assertEquals("u", cs.get(0).getUsername());
        assertEquals("c", cs.get(0).getContent());
        // Unlike genData, a failed or null reply still gives a map, only with null items.
        assertNull(BeantUtils.genCommentBean("{'code':'1'}").get("items"));
        assertNull(BeantUtils.genCommentBean(null).get("items"));
        // A bare array is parsed; the key keeps its commas as they are, and the numeric weight
        // prints as 2.
        List<AdBean> ads = BeantUtils.genAdBeans("[{'union':'qq','key':'a,,,,b','position':'info','weight':2}]");
        assertEquals("qq a,,,,b info 2", ads.get(0).getUnion() + " " + ads.get(0).getKey() + " "
                + ads.get(0).getPosition() + " " + ads.get(0).getWeight());
        // A JSON object where an array is expected gives null.
        assertNull(BeantUtils.genAdBeans("{}"));
    }
}
