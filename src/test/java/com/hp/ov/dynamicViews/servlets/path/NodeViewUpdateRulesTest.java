/*
 * Checks the Node View update poll. Three sessions open views with different filters. The topology
 * file is then rewritten with a later modification time, and each poll must return only the
 * changes that its own session's view should show. A poll from a session with no open view gets an
 * error, and a poll with nothing changed gets an empty dynamicView.
 */
package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Node View updates: shown nodes change, nodes that do not pass stay out, and empty polls. */
public class NodeViewUpdateRulesTest {
    /**
     * This is the whole answer to a poll when nothing changed for the view.
     */
    private static final String EMPTY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dynamicView view=\"nodeView\">\n</dynamicView>\n";

    @Test
    public void shownNodesChangeAndNodesThatDoNotPassStayOut() throws Exception {
        File file = ViewServer.topology(NodeViewTest.NETWORK);
        ViewServer all = new ViewServer();
        ViewServer routers = new ViewServer();
        ViewServer range = new ViewServer();
        all.get("/nodeView?param=ALL&param=Major&param=*.*.*.*");
        routers.get("/nodeView?param=Routers&param=Major&param=*.*.*.*");
        range.get("/nodeView?param=ALL&param=Major&param=10.0.2.*");

        // h1 (shown in "all") Major to Minor; h2 Warning to Minor, below Major
        ViewServer.writeTopology(file, NodeViewTest.NETWORK.replace("10.0.1.10 Major", "10.0.1.10 Minor")
            .replace("10.0.2.10 Warning", "10.0.2.10 Minor"));
        // Only h1 is sent, with Minor as status 3, because it was shown. h2 was never shown, and
        // Minor still fails the Major minimum.
        String xml = all.get("/nodeView?update=true");
        assertEquals(xml, "<netGraphUpdate><node id=\"3\" name=\"h1.test\" label=\"h1\" status=\"3\" ip=\"10.0.1.10\" connector=\"false\"/></netGraphUpdate>\n",
                     xml.substring(xml.indexOf("<netGraphUpdate>"), xml.indexOf("</dynamicView>")));

        // h1 to Critical: not a router, not in 10.0.2.*
        ViewServer.writeTopology(file, NodeViewTest.NETWORK.replace("10.0.1.10 Major", "10.0.1.10 Critical"));
        assertEquals(EMPTY, routers.get("/nodeView?update=true"));
        assertEquals(EMPTY, range.get("/nodeView?update=true"));
    }

    @Test
    public void pollWithoutViewOrChange() throws Exception {
        ViewServer.topology(NodeViewTest.NETWORK);
        // A fresh ViewServer has no cookie, so the server sees a new session with no view open.
        String xml = new ViewServer().get("/nodeView?update=true");
        assertTrue(xml, xml.contains("<error>No nodeView is open in this session.</error>"));

        ViewServer browser = new ViewServer();
        browser.get("/nodeView?param=ALL&param=Major&param=*.*.*.*");
        assertEquals(EMPTY, browser.get("/nodeView?update=true"));
    }
}
