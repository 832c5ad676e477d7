// Stand-in for the framework's topology node (com.hp.ov.topology), written for this project: only
// the members that the views and the other stand-ins call.
package com.hp.ov.topology;

import com.hp.ov.nmtopology.NmosNode;

import hp.ov.util.XMLutil;

/** A node as the topology host describes it, and its graph element. */
public class TopoNode extends XEdgeIcon {
    private final int ovwId;
    private final String name;
    private final String ipAddress;
    private final boolean connector;
    private final int[] segIds;
    private int status;

    public TopoNode(int ovwId, String name, String ipAddress, int status, boolean connector, int[] segIds) {
        this.ovwId = ovwId;
        this.name = name;
        this.ipAddress = ipAddress;
        this.status = status;
        this.connector = connector;
        this.segIds = segIds;
    }

    /** The node that the extended topology's node stands for in the topology host. */
    public static TopoNode createTopoNodeFromNmosNode(NmosNode nmosNode) throws TopmdException {
        return TopoNative.getTopoNode(nmosNode.getNNMObjectId());
    }

    public int getOvwId()            { return ovwId; }
    public String getName()          { return name; }
    /** The host has no uuids. */
    public String getUuid()          { return null; }
    /** The node's address, or null when it has none. */
    public String getSNMPaddress()   { return ipAddress; }
    public boolean hasIPaddress()    { return ipAddress != null; }
    public boolean isUnManaged()     { return status == 5; }
    public boolean getIsConnector()  { return connector; }
    public int[] getSegIds()         { return segIds; }
    public void setStatus(int status) { this.status = status; }

    /** The short name: the name up to its first dot. */
    public String getLabel() {
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Appends the node's graph element. */
    public void appendXML(StringBuffer sb) {
        sb.append(XMLutil.openElementWithAttribute("node"));
        sb.append(XMLutil.addAttribute("id", Integer.toString(ovwId)));
        sb.append(XMLutil.addAttribute("name", name));
        sb.append(XMLutil.addAttribute("label", getLabel()));
        sb.append(XMLutil.addAttribute("status", Integer.toString(status)));
        sb.append(XMLutil.addAttribute("ip", ipAddress));
        sb.append(XMLutil.addAttribute("connector", String.valueOf(connector)));
        if (special) sb.append(XMLutil.addAttribute("special", "true"));
        sb.append(XMLutil.endElementWithAttribute("node"));
    }
}
