// Stand-in for the framework's named node (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

import com.hp.ov.nmtopology.NmosNode;

/** A node the user named, as found in the topology host (and in the extended topology, if any). */
public final class NamedNode {
    private final String givenNodeName;
    private final TopoNode topoNode;
    private final NmosNode nmosNode;

    public NamedNode(String givenNodeName, TopoNode topoNode, NmosNode nmosNode) {
        this.givenNodeName = givenNodeName;
        this.topoNode = topoNode;
        this.nmosNode = nmosNode;
    }

    public String getGivenNodeName()  { return givenNodeName; }
    public TopoNode getTopoNode()     { return topoNode; }
    public int getOvwId()             { return topoNode.getOvwId(); }
    /** Null when the extended topology does not have the node. */
    public NmosNode getNmosNode()      { return nmosNode; }

    public String toString() {
        return givenNodeName + " (ovwId:" + getOvwId() + ", " + topoNode.getName() + ")";
    }
}
