// Stand-in for the framework's topology view servlet (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/** A dynamic view over the topology; the view name keys the proxy in the HTTP session. */
public abstract class TopoDynamicViewServlet extends DynamicViewServlet {
    public TopoDynamicViewServlet(String viewName) {
        super(viewName);
    }
}
