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
        assertEquals("1 2 4 3 ", lastGraphNodeIds("/neighborView?param=a.test&param=2&param=true"));
        assertEquals("1 2 4 5 6 3 ", lastGraphNodeIds("/neighborView?param=a.test&param=3&param=true"));
        assertEquals("1 2 4 5 ", lastGraphNodeIds("/neighborView?param=a.test&param=3&param=false"));
    }

    @Test
    public void moreNeighborsThanMaxNeighborsStopsAndWarns() throws Exception {
        // a switch with 300 hosts, each on a segment of its own with the switch
        StringBuffer network = new StringBuffer("node 1 sw.test 10.2.0.1 Normal connector\n");
        for (int i = 2; i <= 301; i++) {
            network.append("node " + i + " h" + i + ".test - Normal end\n");
            network.append("iface " + (1000 + i) + " 1 p" + i + " - Normal " + i + " 0\n");
            network.append("iface " + (2000 + i) + " " + i + " eth0 - Normal " + i + " 0\n");
        }
        ViewServer.topology(network.toString());
        String xml = new ViewServer().get("/neighborView?param=sw.test&param=1&param=true");

        assertTrue(xml, xml.contains("Neighbor View\nmaximum number of nodes limit reached (250)"));
        assertTrue(xml, xml.contains("&lt;servlet-name&gt;NeighborView&lt;/servlet-name&gt;"));
        assertTrue(xml, xml.contains("&lt;param-name&gt;maxNeighbors&lt;/param-name&gt;\n    &lt;param-value&gt;500&lt;/param-value&gt;"));
        assertEquals(250, ViewServer.count(xml.substring(xml.lastIndexOf("<netGraph")), "<node id="));
    }

    @Test
    public void startingNodeNames() throws Exception {
        ViewServer.topology(NeighborViewTest.NETWORK);
        String xml = new ViewServer().get("/neighborView?param=nosuch&param=1&param=true");
        assertTrue(xml, xml.contains("<error title=\"Could not find node\">"));
        assertFalse(xml, xml.contains("<netGraph"));

        xml = new ViewServer().get("/neighborView?param=a&param=1&param=true");
        assertTrue(xml, xml.contains("<changeName field=\"node\" value=\"a.test\"/>"));
    }

    private static String lastGraphNodeIds(String path) throws Exception {
        String xml = new ViewServer().get(path);
        return ViewServer.nodeIds(xml.substring(xml.lastIndexOf("<netGraph")));
    }
}
