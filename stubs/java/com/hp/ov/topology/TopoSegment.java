// Stand-in for the framework's segment (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/** The nodes with an interface on one segment, in the topology host's order. */
public final class TopoSegment {
    private final int[] nodeIds;
    private final boolean[] connector;

    public TopoSegment(int[] nodeIds, boolean[] connector) {
        this.nodeIds = nodeIds;
        this.connector = connector;
    }

    /** All the segment's nodes, or only its connectors when showEndNodes is false. */
    public int[] getNodeIds(boolean showEndNodes) {
        int n = 0;
        int[] ids = new int[nodeIds.length];
        for (int i = 0; i < nodeIds.length; i++)
            if (showEndNodes || connector[i]) ids[n++] = nodeIds[i];
        int[] rv = new int[n];
        System.arraycopy(ids, 0, rv, 0, n);
        return rv;
    }
}
