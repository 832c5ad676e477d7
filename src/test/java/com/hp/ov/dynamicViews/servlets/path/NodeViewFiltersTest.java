/*
 * Checks the Node View's three params against NodeViewTest.NETWORK: group filter, minimum severity
 * and address range. It also uses a built network of 501 nodes, one over the maxNodes limit, and
 * checks the error answers, which draw no graph.
 */
package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Node View: each filter bites, maxNodes caps the graph, and the errors draw no graph. */
public class NodeViewFiltersTest {
    @Test
    public void filterSeverityAndRangeEachBite() throws Exception {
        ViewServer.topology(NodeViewTest.NETWORK);
        // Only r1 and r2 carry the Routers group, and the filter name's case does not matter, as
        // "all" and "ALL" both match.
        assertEquals("1 2 ", nodeIds("/nodeView?param=Routers&param=Normal&param=*.*.*.*"));
        // Major keeps Critical r2 and Major h1, Warning adds h2, and Critical keeps only r2.
        // Unmanaged h3 passes only at Normal.
        assertEquals("2 3 ", nodeIds("/nodeView?param=all&param=Major&param=*.*.*.*"));
        assertEquals("2 3 4 ", nodeIds("/nodeView?param=ALL&param=Warning&param=*.*.*.*"));
        assertEquals("2 ", nodeIds("/nodeView?param=ALL&param=Critical&param=*.*.*.*"));
        // A range in the third octet keeps r2, h2 and h3 by their node addresses.
        assertEquals("2 4 5 ", nodeIds("/nodeView?param=ALL&param=Normal&param=10.0.2-3.*"));
        assertEquals("3 ", nodeIds("/nodeView?param=ALL&param=Normal&param=10.0.1.10"));
    }

    @Test
    public void moreNodesThanMaxNodesDrawsTheFirstAndWarns() throws Exception {
        StringBuffer network = new StringBuffer();
        for (int i = 1; i <= 501; i++) network.append("node " + i + " n" + i + ".test 10.1." + (i / 256) + "." + (i % 256) + " Normal end\n");
        ViewServer.topology(network.toString());
        String xml = new ViewServer().get("/nodeView?param=ALL&param=Normal&param=*.*.*.*");

        assertTrue(xml, xml.contains("Node View maximum number of nodes limit reached.\n"
            + "The topology is incomplete, only displaying the first 500 of 501 nodes which passed the filter."));
        assertTrue(xml, xml.contains("&lt;servlet-name&gt;NodeView&lt;/servlet-name&gt;"));
        // The suggested maxNodes is 501, the number of nodes that passed the filters.
        assertTrue(xml, xml.contains("&lt;param-name&gt;maxNodes&lt;/param-name&gt;\n    &lt;param-value&gt;501&lt;/param-value&gt;"));
        assertEquals(500, ViewServer.count(xml, "<node id="));
        assertFalse(xml, xml.contains("<node id=\"501\""));
    }

    @Test
    public void errorsDrawNoGraph() throws Exception {
        ViewServer.topology(NodeViewTest.NETWORK);
        PathViewErrorsTest.assertError("/nodeView?param=Servers&param=Normal&param=*.*.*.*", "No nodes passed filter: Servers, minimum severity: Normal");
        // A three-part range and an unknown severity both end in the same error as a filter that
        // matches nothing.
        PathViewErrorsTest.assertError("/nodeView?param=ALL&param=Normal&param=10.0.*", "Could not find nodes that passed the ALL filter");
        PathViewErrorsTest.assertError("/nodeView?param=ALL&param=Severe&param=*.*.*.*", "Could not find nodes that passed the ALL filter");
    }

    private static String nodeIds(String path) throws Exception {
        return ViewServer.nodeIds(new ViewServer().get(path));
    }
}
