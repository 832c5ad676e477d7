/*
 * Servlet for the "pathView" view whose only role is to create a PathViewAppletProxy for each
 * session. It has no init parameters of its own.
 */
package com.hp.ov.dynamicViews.servlets.path;

import com.hp.ov.topology.DynamicViewAppletProxy;
import com.hp.ov.topology.SessionParameters;
import com.hp.ov.topology.TopoDynamicViewServlet;

//----------------------------------------------------------------------------
// Path View Servlet class
//----------------------------------------------------------------------------

public final class PathViewServlet extends TopoDynamicViewServlet
{
    ////////////////////////////////////////////////////////////////////////////
    // Construction and Load Initalization
    ////////////////////////////////////////////////////////////////////////////

    public PathViewServlet() {
        super("pathView");
    }


    ////////////////////////////////////////////////////////////////////////////
    // Override the TopoDynamicViewServlet proxy implementation
    ////////////////////////////////////////////////////////////////////////////

    public DynamicViewAppletProxy createAppletProxy(SessionParameters params) {
        // Each call builds a new proxy from that session's parameters.
        return new PathViewAppletProxy(new PathViewServlet(), params);
    }

} // END: PathViewServlet
