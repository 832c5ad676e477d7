/*
 * Checks that view texts follow the Accept-Language header that ViewServer.get sends. With "ja",
 * the status, caption and neighbor texts of the node, path and neighbor views come from the
 * Japanese bundle. With "en", with no header, or for a message the Japanese bundle lacks, the
 * texts stay in English. Each test loads PathViewTest.CHAIN first.
 */
package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Messages in the browser's language: Japanese where the bundle has them, else English. */
public class JapaneseMessagesTest {
    @Test
    public void japaneseBrowserGetsJapaneseTexts() throws Exception {
        ViewServer.topology(PathViewTest.CHAIN);
        String xml = new ViewServer().get("/nodeView?param=ALL&param=Normal&param=*.*.*.*", "ja");
        assertTrue(xml, xml.contains("<status>\u30d5\u30a3\u30eb\u30bf\u3067\u30ce\u30fc\u30c9\u3092\u9078\u5225\u4e2d...</status>"));
        // The count reads 1/4 because CHAIN holds four nodes and a.test is computed first.
        assertTrue(xml, xml.contains("<status>\u30ce\u30fc\u30c9\u3092\u8a08\u7b97\u4e2d #1/4: a.test...</status>"));

        xml = new ViewServer().get("/pathView?param=a.test&param=b.test", "ja");
        assertTrue(xml, xml.contains("<table title=\"\u30c6\u30fc\u30d6\u30eb\" caption=\"a.test \u304b\u3089 b.test \u3078\u306e\u30d1\u30b9\">"));

        xml = new ViewServer().get("/neighborView?param=a.test&param=1&param=true", "ja");
        assertTrue(xml, xml.contains(" \u306e\u30c8\u30dd\u30ed\u30b8\u6a5f\u80fd\u3092\u4f7f\u3063\u3066\u8fd1\u96a3\u63a5\u7d9a\u3092\u5206\u6790\u4e2d...</status>"));
    }

    @Test
    public void englishOrMissingMessageGetsEnglish() throws Exception {
        ViewServer.topology(PathViewTest.CHAIN);
        String xml = new ViewServer().get("/pathView?param=a.test&param=b.test", "en");
        assertTrue(xml, xml.contains("<table title=\"Table\" caption=\"Path from a.test to b.test\">"));
        // A null language sends no Accept-Language header, so this covers the default rather than
        // an explicit English request.
        xml = new ViewServer().get("/nodeView?param=ALL&param=Normal&param=*.*.*.*", null);
        assertTrue(xml, xml.contains("<status>Computing nodes that pass filters...</status>"));

        // the bundle has no message 25
        xml = new ViewServer().get("/nodeView?param=Servers&param=Normal&param=*.*.*.*", "ja");
        // No node in CHAIN is in the Servers group, so the view ends in this error, and the error
        // must still be English under "ja".
        assertTrue(xml, xml.contains("<error>No nodes passed filter: Servers"));
    }
}
