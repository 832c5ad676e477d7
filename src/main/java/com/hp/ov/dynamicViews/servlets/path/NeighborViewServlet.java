/*
 * Sets the node limit for Neighbor View and builds its applet proxies; init stores the
 * "maxNeighbors" init parameter in a static field, which each proxy reads through getMaxNeighbors.
 */
package com.hp.ov.dynamicViews.servlets.path;

import com.hp.ov.topology.DynamicViewAppletProxy;
import com.hp.ov.topology.SessionParameters;
import com.hp.ov.topology.TopoDynamicViewServlet;

public final class NeighborViewServlet extends TopoDynamicViewServlet {

    public NeighborViewServlet() {
        super("neighborView");
    }
	
	public void init() {
		super.init();

		maxNeighbors = getIntegerInitParam("maxNeighbors", maxNeighbors);
	}
	
	public DynamicViewAppletProxy createAppletProxy(SessionParameters params) {
		// The new servlet instance is never initialized, but the limit is static, so the proxy
		// still sees the value set by init.
		return new NeighborViewAppletProxy(new NeighborViewServlet(), params);
	}
	
	public static int getMaxNeighbors() {
		return maxNeighbors;
	}
	
	/**
	 * Static, so the value from the most recent init applies to all instances.
	 */
	private static int maxNeighbors = 250; // max physical neighbors (really, distinct nodes) to process
}
