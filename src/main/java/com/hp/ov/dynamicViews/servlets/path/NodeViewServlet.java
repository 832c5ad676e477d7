/*
 * Servlet for the "nodeView" view that creates a NodeViewAppletProxy for each session. Its init
 * reads an optional "maxNodes" parameter into a static limit that proxies read through
 * getMaxNodes().
 */
package com.hp.ov.dynamicViews.servlets.path;

import com.hp.ov.topology.DynamicViewAppletProxy;
import com.hp.ov.topology.SessionParameters;
import com.hp.ov.topology.TopoDynamicViewServlet;

//----------------------------------------------------------------------------
// Node View Servlet class
//----------------------------------------------------------------------------

public final class NodeViewServlet extends TopoDynamicViewServlet
{
    ////////////////////////////////////////////////////////////////////////////
    // Construction and Load Initalization
    ////////////////////////////////////////////////////////////////////////////

    public NodeViewServlet() {
        super("nodeView");
    }

    public void init() {
        super.init();

        // The current value, first 500, is the default when the parameter is absent. The field is
        // static, so the value set by the last init is the one every proxy sees.
        maxNodes = getIntegerInitParam("maxNodes", maxNodes);
    }



    ////////////////////////////////////////////////////////////////////////////
    // Override the TopoDynamicViewServlet proxy implementation
    ////////////////////////////////////////////////////////////////////////////

    public DynamicViewAppletProxy createAppletProxy(SessionParameters params) {
        // Each session gets its own proxy built from the given parameters.
        return new NodeViewAppletProxy(new NodeViewServlet(), params);
    }


    ////////////////////////////////////////////////////////////////////////////
    // Initalization Parameter Access
    ////////////////////////////////////////////////////////////////////////////

    public static int getMaxNodes() {
        return maxNodes;
    }


    ////////////////////////////////////////////////////////////////////////////
    // Member Variables
    ////////////////////////////////////////////////////////////////////////////

    private static int maxNodes = 500;

} // END: NodeViewServlet
