// Host stand-in for the topology database's node look-up (com.hp.ov.topology), over TopoNative.
// Written for this project.
package com.hp.ov.topology;

/** A node found by name, short name or IP address (any case), or by ovw id. */
public final class NodeStationInfo {
    private final int localOvwId;
    private final String name;

    public NodeStationInfo(String name) throws TopmdException {
        this(TopoNative.findNodeId(name), name);
    }

    public NodeStationInfo(int ovwId) throws TopmdException {
        this(ovwId, null);
    }

    private NodeStationInfo(int ovwId, String givenName) throws TopmdException {
        TopoNode node = TopoNative.getTopoNode(ovwId);
        this.localOvwId = (node == null) ? 0 : ovwId;
        this.name = (node == null) ? givenName : node.getName();
    }

    /** The node's ovw id; 0 when no node matched. */
    public int getLocalOvwId() { return localOvwId; }

    /** The node's full name; the given name when no node matched. */
    public String getName() { return name; }

    /** Nodes here are all managed locally: no remote collection station. */
    public String getRemotePrimary() { return ""; }

    public String toString() {
        return "NodeStationInfo(" + name + ", ovwId:" + localOvwId + ")";
    }
}
