package com.hp.ov.dynamicViews.servlets.path;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Path View: nodes entered by short name or address, and the errors that draw no graph. */
public class PathViewErrorsTest {
    @BeforeClass
    public static void network() throws Exception {
        ViewServer.topology(PathViewTest.CHAIN + "node 9 z.test 10.0.9.9 Normal end\niface 91 9 eth0 10.0.9.9 Normal 9 0\n");
    }

    @Test
    public void shortNameAndAddressAreChangedToFullNames() throws Exception {
        String xml = new ViewServer().get("/pathView?param=a&param=10.0.3.10");
        assertTrue(xml, xml.contains("<changeName field=\"node1\" value=\"a.test\"/>"));
        assertTrue(xml, xml.contains("<changeName field=\"node2\" value=\"b.test\"/>"));
        assertTrue(xml, xml.contains("caption=\"Path from a.test to b.test\""));
    }

    @Test
    public void errorsDrawNoGraph() throws Exception {
        assertError("/pathView?param=a.test&param=nosuch", "nosuch is not in the ");
        assertError("/pathView?param=a&param=10.0.1.10", "Both nodes are the same.");
        assertError("/pathView?param=a.test&param=z.test", "Failure getting path from a.test to z.test.");
        // an empty field is this machine's host name, which the network does not hold
        assertError("/pathView?param=&param=b.test", "Management station is not in topology.");
    }

    /** The answer to the path holds the error text and draws neither graph nor table. */
    static void assertError(String path, String text) throws Exception {
        String xml = new ViewServer().get(path);
        assertTrue(xml, xml.contains("<error>" + text));
        assertFalse(xml, xml.contains("<netGraph"));
        assertFalse(xml, xml.contains("<table"));
    }
}
