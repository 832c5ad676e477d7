// Stand-in for the framework's topology view proxy (com.hp.ov.topology), written for this
// project: only the members that the views call.
package com.hp.ov.topology;

import com.hp.ov.dynamicViews.servlets.path.MsgHandler;
import com.hp.ov.nmtopology.NmosNode;
import com.hp.ov.nmtopology.NmosTopoAPIException;

import hp.ov.util.XMLutil;

/** A view proxy with a topology of its own, sent to the browser as graph and table messages. */
public abstract class TopoDynamicViewAppletProxy extends DynamicViewAppletProxy {
    private final Topology topology;

    public TopoDynamicViewAppletProxy(TopoDynamicViewServlet servlet, SessionParameters params) {
        this(servlet, params, false, false);
    }

    public TopoDynamicViewAppletProxy(TopoDynamicViewServlet servlet, SessionParameters params,
                                      boolean connectNodes, boolean opt2) {
        this(servlet, params, connectNodes, opt2, false, false, false);
    }

    /**
     * connectNodes starts the topology's node connecting on or off. The other options choose host
     * features this stand-in does not have, and are ignored.
     */
    public TopoDynamicViewAppletProxy(TopoDynamicViewServlet servlet, SessionParameters params,
                                      boolean connectNodes, boolean opt2, boolean opt3, boolean opt4, boolean opt5) {
        super(servlet, params);
        topology = new Topology(browserInfo, params.getOvwIdList(), connectNodes);
    }

    public Topology getTopology() {
        return topology;
    }

    /** A node status event for a node in the view sets its status and sends the update. */
    public void processEvent(TopoStatusEvent event) throws TopmdException {
        if (event.getSpecificEvent() != TopoStatusEvent.NODE_STATUS_CHANGE) return;
        TopoNode node = (TopoNode) topology.find(event.getOvwIdForNodeOrIface());
        if (node == null) return;
        node.setStatus(event.getStatus());
        flagChangeAndSendNetGraphXmlUpdateForObject(node, browserInfo);
    }

    /** Sends the graph: node elements, then edge elements. */
    public void wrapAndSendNetGraphXML(StringBuffer xml, String layout) {
        send(XMLutil.openElementWithAttribute("netGraph") + XMLutil.addAttribute("layout", layout)
             + XMLutil.closeElement() + xml + XMLutil.makeEndElement("netGraph"));
    }

    public void wrapAndSendSpringNetGraphXML(StringBuffer xml) {
        wrapAndSendNetGraphXML(xml, "SPRING");
    }

    /** Sends the node's element as a change or addition to the graph. */
    public void flagChangeAndSendNetGraphXmlUpdateForObject(TopoNode node, BrowserInfo bi) {
        StringBuffer sb = new StringBuffer(XMLutil.makeStartElement("netGraphUpdate"));
        node.appendXML(sb);
        send(sb.append(XMLutil.makeEndElement("netGraphUpdate")).toString());
    }

    /** Tells the browser the view uses the base topology only. */
    public void sendSetUsingNnmBaseStatusMsg() {
        send(XMLutil.makeEmptyElement("usingBaseTopology"));
    }

    /** Tells the browser to show the topology's name in the field when the user entered another. */
    public void sendChangeStartNameIfDifferent(String field, String givenName, String name) {
        if (name == null || name.equals(givenName)) return;
        send(XMLutil.openElementWithAttribute("changeName") + XMLutil.addAttribute("field", field)
             + XMLutil.addAttribute("value", name) + XMLutil.endElementWithAttribute("changeName"));
    }

    /** Sends a table: its title, caption and the view's table XML. */
    public void sendTablePresenterDataMsg(String title, String caption, String tableXML) {
        send(XMLutil.openElementWithAttribute("table") + XMLutil.addAttribute("title", title)
             + XMLutil.addAttribute("caption", caption) + XMLutil.closeElement() + tableXML
             + XMLutil.makeEndElement("table"));
    }

    /**
     * Finds the named node and adds it to the topology, telling the browser its name when the
     * user entered another. Sends an error and returns null when there is no such node.
     */
    public NamedNode getAndUpdateStartingNamedNodeOrNull(String name, boolean useExtendedTopology, String field)
        throws TopmdException {
        NodeStationInfo info = new NodeStationInfo(name);
        if (info.getLocalOvwId() == 0) {
            sendErrorMsg(MsgHandler.getString(browserInfo.getResourceBundle(), 11, "Could not find node"),
                         "No node named \"" + name + "\" is in the topology.", null);
            return null;
        }
        sendChangeStartNameIfDifferent(field, name, info.getName());
        NmosNode nmosNode = null;
        if (useExtendedTopology) {
            try {
                nmosNode = topology.getMyNmosTopoAPIhandle().getNodeByName(info.getName());
            } catch (NmosTopoAPIException ex) {
                Debug.status("Not in the extended topology: " + info.getName() + ": " + ex);
            }
        }
        return new NamedNode(name, topology.addTopoDumpableNodeNoVlan(info.getLocalOvwId()), nmosNode);
    }
}
