package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** Node View updates: a node whose new status now passes is added to the open view. */
public class NodeViewUpdateTest {
    @Test
    public void nodeThatNowPassesIsAddedAndCountsAsShown() throws Exception {
        File file = ViewServer.topology(NodeViewTest.NETWORK);
        ViewServer browser = new ViewServer();
        assertEquals("2 3 ", ViewServer.nodeIds(browser.get("/nodeView?param=ALL&param=Major&param=*.*.*.*")));

        String network = NodeViewTest.NETWORK.replace("r1.test 10.0.1.1 Normal", "r1.test 10.0.1.1 Critical");
        ViewServer.writeTopology(file, network);
        String xml = browser.get("/nodeView?update=true");
        assertEquals(1, ViewServer.count(xml, "<netGraphUpdate><node id=\"1\" name=\"r1.test\" label=\"r1\" status=\"4\"[^>]*/></netGraphUpdate>"));

        // shown now, so a status below the minimum still updates it
        ViewServer.writeTopology(file, NodeViewTest.NETWORK);
        xml = browser.get("/nodeView?update=true");
        assertEquals(1, ViewServer.count(xml, "<netGraphUpdate><node id=\"1\" [^>]*status=\"2\""));
    }
}
