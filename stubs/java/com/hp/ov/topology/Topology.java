// Stand-in for the framework's per-view topology (com.hp.ov.topology), written for this project:
// only the members that the views call. Nodes come from the topology host (TopoNative); the
// extended-topology members go through the extended topology client.
package com.hp.ov.topology;

import com.hp.ov.nmtopology.NmosConnData;
import com.hp.ov.nmtopology.NmosInterface;
import com.hp.ov.nmtopology.NmosNode;
import com.hp.ov.nmtopology.NmosTopoAPI;
import com.hp.ov.nmtopology.NmosTopoAPIException;
import com.hp.ov.nmtopology.NmosTopoStatus;
import com.hp.ov.nmtopology.ObjID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The nodes and edges a view shows. A node added while node connecting is on (for the whole
 * topology or for that call) gets an edge to each node already present that shares a segment
 * with it.
 */
public class Topology {
    private final BrowserInfo browserInfo;
    private final OvwIdList ovwIdList;
    private final Map nodes = new LinkedHashMap();
    /** {ovw id, ovw id} pairs. */
    private final List edges = new ArrayList();
    private final Map interfaceCache = new HashMap();
    private boolean connectNodes;
    private NmosTopoAPI nmosTopoAPI;

    public Topology(BrowserInfo browserInfo, OvwIdList ovwIdList, boolean connectNodes) {
        this.browserInfo = browserInfo;
        this.ovwIdList = ovwIdList;
        this.connectNodes = connectNodes;
    }

    public BrowserInfo getBrowserInfo()                  { return browserInfo; }
    public void setConnectNodes(boolean connectNodes)    { this.connectNodes = connectNodes; }
    public int getNumNodes()                             { return nodes.size(); }
    public boolean containsOvwId(int ovwId)              { return find(ovwId) != null; }
    public XEdgeIcon find(NmosNode nmosNode)             { return find(nmosNode.getNNMObjectId()); }

    public XEdgeIcon find(int ovwId) {
        return (XEdgeIcon) nodes.get(new Integer(ovwId));
    }

    /** Records an object the view shows in the session's list. */
    public void rememberOvtopmdObj(int ovwId) {
        ovwIdList.add(ovwId);
    }

    public TopoNode addTopoDumpableNodeNoVlan(int ovwId) throws TopmdException {
        TopoNode node = TopoNative.getTopoNode(ovwId);
        if (node == null) throw new TopmdException("No node with ovw id " + ovwId + " in the topology");
        return add(node, connectNodes);
    }

    /** The host has no VLANs: the same as addTopoDumpableNodeNoVlan. */
    public TopoNode addTopoDumpableNodeWithVlan(int ovwId) throws TopmdException {
        return addTopoDumpableNodeNoVlan(ovwId);
    }

    public TopoNode addTopoDumpableNode(NmosNode nmosNode) throws TopmdException {
        return addTopoDumpableNodeNoVlan(nmosNode.getNNMObjectId());
    }

    /**
     * Adds the node, connecting it when either connect flag is on. Null for an unknown id, or for
     * an end node when end nodes are not shown.
     */
    public TopoNode addTopoDumpableNodeOrReturnNull(int ovwId, boolean showEndNodes, boolean connect)
        throws TopmdException {
        TopoNode node = TopoNative.getTopoNode(ovwId);
        if (node == null || (!showEndNodes && !node.getIsConnector())) return null;
        return add(node, connect || connectNodes);
    }

    /** Adds a node made from the extended topology. */
    public void addIfDesiredConnector(boolean showConnectors, boolean showEndNodes, NmosNode nmosNode, TopoNode node) {
        if (showEndNodes || (showConnectors && node.getIsConnector())) add(node, connectNodes);
    }

    /** Removes the node and its edges. */
    public void remove(int ovwId) {
        nodes.remove(new Integer(ovwId));
        for (Iterator it = edges.iterator(); it.hasNext();) {
            int[] e = (int[]) it.next();
            if (e[0] == ovwId || e[1] == ovwId) it.remove();
        }
    }

    /** The node elements, then the edge elements. */
    public StringBuffer getTopoXML() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = nodes.values().iterator(); it.hasNext();)
            ((TopoNode) it.next()).appendXML(sb);
        for (Iterator it = edges.iterator(); it.hasNext();) {
            int[] e = (int[]) it.next();
            XEdgeXML.appendEdgePortNoVLANsNoEdgeHtml(sb, browserInfo, e[0], null, null, null, false,
                                                     e[1], null, null, null, false);
        }
        return sb;
    }

    public TopoNetInterface getInterfaceThruCache(int ovwId, BrowserInfo bi) throws TopmdException {
        Integer key = new Integer(ovwId);
        TopoNetInterface iface = (TopoNetInterface) interfaceCache.get(key);
        if (iface == null) iface = TopoNative.getTopoNetInterface(ovwId);
        if (iface == null) throw new TopmdException("No interface with ovw id " + ovwId + " in the topology");
        interfaceCache.put(key, iface);
        return iface;
    }

    public TopoNetInterface getInterfaceThruCache(NmosInterface nmosIf, BrowserInfo bi) throws TopmdException {
        return getInterfaceThruCache(nmosIf.getNNMObjectID(), bi);
    }

    /** The status the topology host has for the extended topology's interface. */
    public static int getPolledStatusNum(NmosInterface nmosIf) throws TopmdException {
        TopoNetInterface iface = TopoNative.getTopoNetInterface(nmosIf.getNNMObjectID());
        return (iface == null) ? 1 : iface.getStatus();
    }

    public NmosTopoAPI getMyNmosTopoAPIhandle() {
        if (nmosTopoAPI == null) nmosTopoAPI = new NmosTopoAPI(browserInfo.getBrowserLocale());
        return nmosTopoAPI;
    }

    public List getConnectivity(int[] ovwIds, List unknownOvwIds, boolean ignoreUntrusted) throws NmosTopoAPIException {
        return getMyNmosTopoAPIhandle().getConnectivity(ovwIds, unknownOvwIds, ignoreUntrusted);
    }

    public List getNodeNbrs(ObjID objID, long hops, int maxNeighbors, NmosTopoStatus status) throws NmosTopoAPIException {
        return getMyNmosTopoAPIhandle().getNodeNbrs(objID, hops, maxNeighbors, status);
    }

    /** Adds the nodes of each extended topology connection, and an edge between them. */
    public void addXMLforNmosConnectionList(List connections, boolean flag, TopoDynamicViewAppletProxy proxy)
        throws NmosTopoAPIException, TopmdException {
        for (Iterator it = connections.iterator(); it.hasNext();) {
            NmosConnData c = (NmosConnData) it.next();
            NmosNode src = getMyNmosTopoAPIhandle().getNodeByObjID(c.getSrcNodeObjID());
            NmosNode dst = getMyNmosTopoAPIhandle().getNodeByObjID(c.getDestNodeObjID());
            if (find(src) == null) addTopoDumpableNode(src);
            if (find(dst) == null) addTopoDumpableNode(dst);
            edges.add(new int[] { src.getNNMObjectId(), dst.getNNMObjectId() });
        }
    }

    private TopoNode add(TopoNode node, boolean connect) {
        Integer key = new Integer(node.getOvwId());
        TopoNode present = (TopoNode) nodes.get(key);
        if (present != null) return present;
        for (Iterator it = nodes.values().iterator(); connect && it.hasNext();) {
            TopoNode other = (TopoNode) it.next();
            if (shareSegment(node, other)) edges.add(new int[] { other.getOvwId(), node.getOvwId() });
        }
        nodes.put(key, node);
        rememberOvtopmdObj(node.getOvwId());
        return node;
    }

    private static boolean shareSegment(TopoNode a, TopoNode b) {
        int[] segA = a.getSegIds(), segB = b.getSegIds();
        for (int i = 0; i < segA.length; i++)
            for (int j = 0; j < segB.length; j++)
                if (segA[i] == segB[j]) return true;
        return false;
    }
}
