/*
 * Checks the Node View with filters that let every node of NETWORK pass. The filter status must
 * come before the first per-node status, and both before the graph. Nodes are joined only where
 * they share a segment.
 */
package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Node View: the nodes that pass the filters, connected where they share a segment. */
public class NodeViewTest {
    /**
     * Node lines give id, name, address, status, connector or end, and an optional group. Iface
     * lines give id, owning node id, name, address, status and segment.
     */
    static final String NETWORK =
        "node 1 r1.test 10.0.1.1 Normal connector Routers\n"
        + "node 2 r2.test 10.0.2.1 Critical connector Routers\n"
        + "node 3 h1.test 10.0.1.10 Major end\n"
        + "node 4 h2.test 10.0.2.10 Warning end\n"
        + "node 5 h3.test 10.0.3.10 Unmanaged end\n"
        + "iface 11 1 e0 10.0.1.1 Normal 1 0\n"
        + "iface 12 1 e1 10.0.0.1 Normal 2 0\n"
        + "iface 21 2 e0 10.0.0.2 Normal 2 0\n"
        + "iface 31 3 eth0 10.0.1.10 Normal 1 0\n"
        + "iface 41 4 eth0 10.0.2.10 Normal 3 0\n";

    @Test
    public void drawsNodesThatPassWithTheirConnections() throws Exception {
        ViewServer.topology(NETWORK);
        String xml = new ViewServer().get("/nodeView?param=ALL&param=Normal&param=*.*.*.*");

        int graph = xml.indexOf("<netGraph layout=\"SPRING\">");
        int filters = xml.indexOf("<status>Computing nodes that pass filters...</status>");
        int first = xml.indexOf("<status>Computing node #1/5: r1.test...</status>");
        assertTrue(xml, filters > 0 && first > filters && graph > first);
        assertEquals(5, ViewServer.count(xml, "<node id="));
        // r1 and r2 meet on segment 2, and r1 and h1 on segment 1. h2 is alone on segment 3, and
        // h3 has no interface, so there are two edges.
        assertTrue(xml, xml.contains("<edge source=\"1\" sourceDown=\"false\" destination=\"2\""));
        assertTrue(xml, xml.contains("<edge source=\"1\" sourceDown=\"false\" destination=\"3\""));
        assertEquals(2, ViewServer.count(xml, "<edge "));
    }
}
