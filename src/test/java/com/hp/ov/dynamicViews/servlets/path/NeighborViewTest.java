/*
 * Checks the order of a Neighbor View answer. A first netGraph holds only the starting node,
 * marked special, followed by the progress statuses. A second netGraph holds every node within the
 * hops and the edges between them. NETWORK is shared with NeighborViewHopsTest.
 */
package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Neighbor View: the starting node first, then its neighbors within the hops. */
public class NeighborViewTest {
    /** a, s1 and p share segment 1; s1 and r1 segment 2; r1, r2 and h segment 3. */
    static final String NETWORK =
        "node 1 a.test 10.0.1.10 Normal end\n"
        + "node 2 s1.test 10.0.1.1 Normal connector\n"
        + "node 3 p.test 10.0.1.20 Normal end\n"
        + "node 4 r1.test 10.0.2.2 Normal connector\n"
        + "node 5 r2.test 10.0.3.2 Normal connector\n"
        + "node 6 h.test 10.0.3.10 Normal end\n"
        + "iface 11 1 eth0 10.0.1.10 Normal 1 0\n"
        + "iface 21 2 e0 10.0.1.1 Normal 1 0\n"
        + "iface 31 3 eth0 10.0.1.20 Normal 1 0\n"
        + "iface 22 2 e1 10.0.2.1 Normal 2 0\n"
        + "iface 41 4 e0 10.0.2.2 Normal 2 0\n"
        + "iface 42 4 e1 10.0.3.1 Normal 3 0\n"
        + "iface 51 5 e0 10.0.3.2 Normal 3 0\n"
        + "iface 61 6 eth0 10.0.3.10 Normal 3 0\n";

    @Test
    public void sendsTheStartingNodeThenItsNeighbors() throws Exception {
        ViewServer.topology(NETWORK);
        String xml = new ViewServer().get("/neighborView?param=a.test&param=2&param=true");

        // Splitting on the graph tag gives the text before the first graph plus one piece per
        // graph, so 3 pieces mean exactly two graphs.
        String[] graphs = xml.split("<netGraph layout=\"SPRING\">");
        assertEquals(xml, 3, graphs.length);
        assertTrue(graphs[1], graphs[1].startsWith("<node id=\"1\" name=\"a.test\"") && graphs[1].contains("special=\"true\"/></netGraph>"));
        assertEquals("1 ", ViewServer.nodeIds(graphs[1]));
        // Both progress statuses follow the first graph's node, and the hops status names 1 of up
        // to 2 hops.
        int status6 = graphs[1].indexOf("<status>Computing physical neighbors using ");
        int status7 = graphs[1].indexOf(" - 1 of up to 2 hops away...</status>");
        assertTrue(graphs[1], status6 > 0 && status7 > status6);

        // With 2 hops from a: s1 and p on segment 1, then r1 behind s1 on segment 2; r2 and h on
        // segment 3 are three hops out and left out.
        assertEquals("1 2 4 3 ", ViewServer.nodeIds(graphs[2]));
        assertEquals(1, ViewServer.count(graphs[2], "special=\"true\""));
        // Normal is sent as status 2, and the label is the name without its domain.
        assertTrue(graphs[2], graphs[2].startsWith("<node id=\"1\" name=\"a.test\" label=\"a\" status=\"2\" ip=\"10.0.1.10\" connector=\"false\" special=\"true\"/>"));
        assertTrue(graphs[2], graphs[2].contains("<edge source=\"1\" sourceDown=\"false\" destination=\"2\""));
        assertTrue(graphs[2], graphs[2].contains("<edge source=\"2\" sourceDown=\"false\" destination=\"4\""));
        assertTrue(graphs[2], graphs[2].contains("<edge source=\"1\" sourceDown=\"false\" destination=\"3\""));
        assertTrue(graphs[2], graphs[2].contains("<edge source=\"2\" sourceDown=\"false\" destination=\"3\""));
        // Segment 1 gives the three edges among a, s1 and p, and segment 2 gives the one from s1
        // to r1.
        assertEquals(4, ViewServer.count(graphs[2], "<edge "));
    }
}
