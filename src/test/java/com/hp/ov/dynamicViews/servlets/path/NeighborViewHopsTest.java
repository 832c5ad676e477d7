/*
 * Runs the Neighbor View over NeighborViewTest.NETWORK and over small networks built in place.
 * Node ids are read only from the last netGraph, which holds the full neighborhood. The tests
 * cover how the hop count and the end-node flag narrow the result, how a start node with too many
 * neighbors stops at 250 nodes and suggests a larger maxNeighbors, and how unknown or short
 * starting names are answered.
 */
package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Neighbor View: hops and end nodes bite, maxNeighbors stops the search, and node names. */
public class NeighborViewHopsTest {
    @Test
    public void hopsAndShowEndNodesBite() throws Exception {
        ViewServer.topology(NeighborViewTest.NETWORK);
        assertEquals("1 2 3 ", lastGraphNodeIds("/neighborView?param=a.test&param=1&param=true"));
        // Each extra hop reaches one segment further. At 2 hops r1 (4), behind s1 on segment 2, is
        // added; at 3 hops r2 and h on segment 3 are added too.
        assertEquals("1 2 4 3 ", lastGraphNodeIds("/neighborView?param=a.test&param=2&param=true"));
        assertEquals("1 2 4 5 6 3 ", lastGraphNodeIds("/neighborView?param=a.test&param=3&param=true"));
        // With the third param false, the end nodes p and h drop out, but the starting node a is
        // still sent.
        assertEquals("1 2 4 5 ", lastGraphNodeIds("/neighborView?param=a.test&param=3&param=false"));

        // s2 is first found through s1, two hops out, and then one hop out: h behind it is shown
        ViewServer.topology("node 1 a.test 10.0.1.10 Normal end\n"
            + "node 2 s1.test 10.0.1.1 Normal connector\n"
            + "node 3 s2.test 10.0.1.2 Normal connector\n"
            + "node 4 h.test 10.0.3.10 Normal end\n"
            + "iface 11 1 eth0 10.0.1.10 Normal 1 0\n"
            + "iface 21 2 e0 10.0.1.1 Normal 1 0\n"
            + "iface 31 3 e0 10.0.1.2 Normal 1 0\n"
            + "iface 22 2 e1 10.0.2.1 Normal 2 0\n"
            + "iface 32 3 e1 10.0.2.2 Normal 2 0\n"
            + "iface 33 3 e2 10.0.3.1 Normal 3 0\n"
            + "iface 41 4 eth0 10.0.3.10 Normal 3 0\n");
        assertEquals("1 2 3 4 ", lastGraphNodeIds("/neighborView?param=a.test&param=2&param=true"));
    }

    @Test
    public void moreNeighborsThanMaxNeighborsStopsAndWarns() throws Exception {
        // a switch with 300 hosts, each on a segment of its own with the switch
        StringBuffer network = new StringBuffer("node 1 sw.test 10.2.0.1 Normal connector\n");
        // Ids 2 to 301 give 300 hosts, and segment i joins switch port 1000+i with host interface
        // 2000+i, so every host is one hop from the switch.
        for (int i = 2; i <= 301; i++) {
            network.append("node " + i + " h" + i + ".test - Normal end\n");
            network.append("iface " + (1000 + i) + " 1 p" + i + " - Normal " + i + " 0\n");
            network.append("iface " + (2000 + i) + " " + i + " eth0 - Normal " + i + " 0\n");
        }
        ViewServer.topology(network.toString());
        String xml = new ViewServer().get("/neighborView?param=sw.test&param=1&param=true");

        // The warning shows, escaped for XML, a web.xml snippet for the NeighborView servlet with
        // maxNeighbors set to 500.
        assertTrue(xml, xml.contains("Neighbor View\nmaximum number of nodes limit reached (250)"));
        assertTrue(xml, xml.contains("&lt;servlet-name&gt;NeighborView&lt;/servlet-name&gt;"));
        assertTrue(xml, xml.contains("&lt;param-name&gt;maxNeighbors&lt;/param-name&gt;\n    &lt;param-value&gt;500&lt;/param-value&gt;"));
        assertEquals(250, ViewServer.count(xml.substring(xml.lastIndexOf("<netGraph")), "<node id="));
    }

    @Test
    public void startingNodeNames() throws Exception {
        ViewServer.topology(NeighborViewTest.NETWORK);
        // An unknown name gets the error and no graph at all, not even one holding the starting
        // node.
        String xml = new ViewServer().get("/neighborView?param=nosuch&param=1&param=true");
        assertTrue(xml, xml.contains("<error title=\"Could not find node\">"));
        assertFalse(xml, xml.contains("<netGraph"));

        xml = new ViewServer().get("/neighborView?param=a&param=1&param=true");
        assertTrue(xml, xml.contains("<changeName field=\"node\" value=\"a.test\"/>"));
    }

    /**
     * Uses a new session on each call, and cuts at the last netGraph so that the earlier
     * start-only graph is not counted.
     */
    private static String lastGraphNodeIds(String path) throws Exception {
        String xml = new ViewServer().get(path);
        return ViewServer.nodeIds(xml.substring(xml.lastIndexOf("<netGraph")));
    }
}
