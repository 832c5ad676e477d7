/*
 * Checks a Path View over CHAIN, where a, r1, r2 and b sit across segments 1, 2 and 3. The answer
 * must hold a hierarchic netGraph of the four nodes and three hop edges. After it comes a table
 * listing each device in path order with its incoming and outgoing interface. CHAIN is also the
 * network for the Japanese message and path error tests.
 */
package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Path View: the path between two nodes three hops apart, drawn and tabled. */
public class PathViewTest {
    /**
     * r2's e0 interface is Critical while r2 itself is Major, so the edge's down flag follows the
     * interface status.
     */
    static final String CHAIN =
        "node 1 a.test 10.0.1.10 Normal end\n"
        + "node 2 r1.test 10.0.1.1 Normal connector\n"
        + "node 3 r2.test 10.0.2.2 Major connector\n"
        + "node 4 b.test 10.0.3.10 Normal end\n"
        + "iface 11 1 eth0 10.0.1.10 Normal 1 0\n"
        + "iface 21 2 e0 10.0.1.1 Normal 1 0\n"
        + "iface 22 2 e1 10.0.2.1 Normal 2 0\n"
        + "iface 32 3 e0 10.0.2.2 Critical 2 0\n"
        + "iface 33 3 e1 10.0.3.1 Normal 3 0\n"
        + "iface 41 4 eth0 10.0.3.10 Normal 3 0\n";

    @Test
    public void drawsAndTablesThePath() throws Exception {
        ViewServer.topology(CHAIN);
        String xml = new ViewServer().get("/pathView?param=a.test&param=b.test");

        int graph = xml.indexOf("<netGraph layout=\"HIERARCHIC\">");
        int table = xml.indexOf("<table title=\"Table\" caption=\"Path from a.test to b.test\"><pathView>");
        assertTrue(xml, graph > 0 && table > graph);
        assertEquals(4, ViewServer.count(xml, "<node id="));
        // one edge per hop, down where the interface is Critical
        assertTrue(xml, xml.contains("<edge source=\"1\" sourceIf=\"11\" sourceLabel=\"eth0\" sourceMouseOver=\"eth0&#10;10.0.1.10&#10;Normal\" sourceDown=\"false\" destination=\"2\" destinationIf=\"21\""));
        assertTrue(xml, xml.contains("source=\"2\" sourceIf=\"22\" sourceLabel=\"e1\""));
        assertTrue(xml, xml.contains("destination=\"3\" destinationIf=\"32\" destinationLabel=\"e0\" destinationMouseOver=\"e0&#10;10.0.2.2&#10;Critical\" destinationDown=\"true\"/>"));
        assertTrue(xml, xml.contains("source=\"3\" sourceIf=\"33\""));
        assertEquals(3, ViewServer.count(xml, "<edge "));
        // devices in path order; the first has no incoming, the last no outgoing interface
        String[] devices = xml.substring(table).split("<device ");
        // Splitting on the device tag gives the text before the first device plus four devices.
        assertEquals(5, devices.length);
        assertTrue(devices[1], devices[1].startsWith("devname=\"a.test\" ovwid=\"1\" uuid=\"null\" ipaddr=\"10.0.1.10\"><incoming/><outgoing itf=\"eth0\" id=\"11\""));
        assertTrue(devices[2], devices[2].startsWith("devname=\"r1.test\" ovwid=\"2\"") && devices[2].contains("<incoming itf=\"e0\" id=\"21\""));
        assertTrue(devices[3], devices[3].startsWith("devname=\"r2.test\" ovwid=\"3\"") && devices[3].contains("<outgoing itf=\"e1\" id=\"33\""));
        // b is Normal, which is sent as status 2.
        assertTrue(devices[4], devices[4].startsWith("devname=\"b.test\"") && devices[4].contains("status=\"2\"") && devices[4].contains("<outgoing/>"));
    }
}
