/*
 * Builds and maintains a node view for one session. The constructor fixes three session
 * parameters: a text filter, a minimum severity and an IP range. doPostPageWorkThread asks the
 * native layer for node ids that pass them and caps the list at NodeViewServlet.getMaxNodes(). It
 * then either places nodes through extended topology, with a base-topology pass for the rest, or
 * adds them one by one. In both cases it sends the resulting graph XML. Afterwards processEvent
 * adds a node that is not yet shown when a status-change event for it passes the same severity and
 * filter checks; other events go to the superclass.
 */
package com.hp.ov.dynamicViews.servlets.path;

import com.hp.ov.nmtopology.NmosTopoAPIException;
import com.hp.ov.topology.Debug;
import com.hp.ov.topology.DynamicViewAppletProxy;
import com.hp.ov.topology.DynamicViewServlet;
import com.hp.ov.topology.SessionParameters;
import com.hp.ov.topology.StatusMap;
import com.hp.ov.topology.TopmdException;
import com.hp.ov.topology.TopoDynamicViewAppletProxy;
import com.hp.ov.topology.TopoDynamicViewServlet;
import com.hp.ov.topology.TopoNative;
import com.hp.ov.topology.TopoNode;
import com.hp.ov.topology.TopoStatusEvent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Created per session by NodeViewServlet.createAppletProxy; all filter state is final and set once
 * in the constructor.
 */
final class NodeViewAppletProxy extends TopoDynamicViewAppletProxy {

    public NodeViewAppletProxy(TopoDynamicViewServlet myServlet, SessionParameters params) 
    {
        super(myServlet, params);
        // Session parameters are read by position: 0 is the filter text, 1 the minimum severity
        // name, 2 the IP range.
        this.filter = params.getParameterAsString(0);
        // Stored as a number because passesSeverityFilter compares numbers, and it accepts only 2,
        // 6, 3, 7 and 4 here, throwing for any other value.
        this.minSeverityNumFilter = StatusMap.getNonLocalizedStatusNum(params.getParameterAsString(1));
        this.ipRange = params.getParameterAsString(2);
        
    }


    ////////////////////////////////////////////////////////////////////////////
    // Node View
    // ----------------------------------------------------------------------------

    protected void doPostPageWorkThread() throws TopmdException 
    {
        int[] nodeIds;
        // A local copy lets "ALL" go to the native query as an empty filter while this.filter
        // keeps the user's text for messages.
        String filter = this.filter;
        
        if( isAllFilter() )
            filter = "";
        
        ////////////////////////////////////////
        // Get nodes that pass filters
        ////////////////////////////////////////
            
        if (Debug.isStatus())
            Debug.status("Calling TopoNative.getNodeIdsThatPassFilters(\"" + filter + "\", \"" + StatusMap.getNonLocalizedStatus(minSeverityNumFilter)+ "\")...");

        // Status updates go to the browser before the native query so the user sees progress
        // during a possibly slow call.
        updateStatusMsg(MsgHandler.getString(browserInfo.getResourceBundle(), 
                                8,  "Computing nodes that pass filters..."));
        try {
            // The severity goes to the native call as its non-localized name, converted back from
            // the stored number.
            nodeIds = TopoNative.getNodeIdsThatPassFilters(filter, StatusMap.getNonLocalizedStatus(minSeverityNumFilter), ipRange);
        } catch (TopmdException e) {
            // On failure the message shows the user's own filter text and the localized severity,
            // then the method returns without sending any graph XML.
            sendErrorMsg( 
                (new MessageFormat(
                MsgHandler.getString(browserInfo.getResourceBundle(), 
                                                24, "Could not find nodes that passed the {0} filter with at least {1} severity and\nIP Address range of {2}.\nReason: {3}")))
                .format(new Object[]{this.filter,
                StatusMap.getLocalizedStatus(browserInfo.getResourceBundle(), minSeverityNumFilter),
                                ipRange,
                e}));
            // Logged after the user message so the browser is told even if logging is slow.
            Debug.error("getNodeIdsThatPassFilters()", e);
            return;
        }
        
        // An empty result is reported as "try a less restrictive filter" and ends the work with no
        // graph sent.
        if (nodeIds.length == 0) {
            sendErrorMsg(
                (new MessageFormat(
                  MsgHandler.getString(browserInfo.getResourceBundle(), 
                                              25, 
                                              "No nodes passed filter: {0}, minimum severity: {1}, IP Address range: {2}.\nPlease try a less restrictive filter.")))
                .format(new Object[]{this.filter,
                                     StatusMap.getLocalizedStatus(browserInfo.getResourceBundle(),
                                                                  minSeverityNumFilter),
                                     ipRange}));
            // Returning here means numNodesToProcess below is always at least one.
            return;
        }
        
        ////////////////////////////////////////
        // Warn user if too many nodes
        ////////////////////////////////////////
        long origNumNodes = nodeIds.length;
        long numNodesToProcess = origNumNodes;
        // Example: 1200 ids with a limit of 500 sends a "500 of 1200" warning and processes only
        // the first 500 ids; the rest are ignored. numNodesToProcess therefore never exceeds
        // nodeIds.length.
        long maxNodes = NodeViewServlet.getMaxNodes();
        
        if (numNodesToProcess > maxNodes)
        {
            sendMaxNodesWarning(origNumNodes, maxNodes);
            numNodesToProcess = maxNodes;
        }
        
        ////////////////////////////////////////
        // Add nodes that pass filters and their existing connections.  Extended topology enhances.
        ////////////////////////////////////////
        if (DynamicViewServlet.isExtendedTopologyEnabledViaLicensing())
            nodeViewViaExtTopo(nodeIds, numNodesToProcess);
        else 
        {
            // Base path: extTopo false means every new node is added with connectNodes true, so
            // the base topology links it to nodes already present.
            addNodesWithProgress(nodeIds, numNodesToProcess, false);        
                
            // XML up result
            wrapAndSendSpringNetGraphXML(getTopology().getTopoXML());
        }
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // TopologyChange processing
    ////////////////////////////////////////////////////////////////////////////
    
    public void processEvent(TopoStatusEvent event) throws TopmdException
    {
        //////////////////////////////
        // If node status change and node is new to the view, add it; else funnel to super
        //////////////////////////////
        
        if (Debug.isStatus())
            Debug.status(getMyDebugName()+".processEvent() Event info:" + event.toString());
        
        // Only the event codes listed in isNodeStatusChg get the new-node handling; all other
        // events skip straight to the superclass.
        if (isNodeStatusChg(event.getSpecificEvent()))
        {
            // The session's ovw id list holds the nodes currently displayed; an id not in it is
            // handled as a possible new node and never reaches super.processEvent.
            int ovwId = event.getOvwIdForNodeOrIface();
            
            // check the nodes currently displayed in the view
            if (getSessionParameters().getOvwIdList().find(ovwId) == null)
            {
                nodeViewNewNodeTopoStatusChange(event);
                return;
            }
        }
        
        // Status changes of nodes already shown, and all other events, take the superclass path.
        super.processEvent(event);
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // ETOP node view processing
    ////////////////////////////////////////////////////////////////////////////
    
    private void nodeViewViaExtTopo(int[] nodeIds, long numNodesToProcess) throws TopmdException 
    {
    
        if (Debug.isStatus())
            Debug.status("Using ExtTopo for Node View connectivity. numNodesToProcess:" + numNodesToProcess);
        
        
        ////////////////////////////////////////
        // Compute how many connections can be made using extended topology
        ////////////////////////////////////////
        int numNotAdded = 0;
        
        try {
            // Returns how many of the capped ids extended topology did not place; that count
            // decides whether the base-topology pass runs.
            numNotAdded = computeEtConnectivity(nodeIds, numNodesToProcess);
        }
        catch (NmosTopoAPIException e) {
            String err = MsgHandler.getString(browserInfo.getResourceBundle(),
                                                  26, "Could not compute connectivity using extended topology.\nDefaulting to NNM base topology for connectivity.");
            // The error is reported but the view still completes, falling back fully to the base
            // topology.
            sendErrorMsg(MsgHandler.getString(browserInfo.getResourceBundle(),
                                              27, "Extended Topology Error"), err, e);
            // On failure every id to process counts as not added, so the base-topology pass below
            // runs over all of them.
            numNotAdded = (int) numNodesToProcess;
        }
        
        
        ////////////////////////////////////////
        // If some connections could not be made using extended topology,
        // load the remaining selected nodes using NNM base topology
        ////////////////////////////////////////
        
        if (numNotAdded != 0)
        {
            // Inform user
            String msg = (new MessageFormat(
                            MsgHandler.getString(browserInfo.getResourceBundle(), 
                                                 28, 
                                                 "Computing {0} additional nodes using NNM base topology...")))
                         .format(new Object[]{new Integer(numNotAdded)});
            // The count in this message is the number left after extended topology, not the total.
            updateStatusMsg(msg);
            // Sent before the base pass so the browser is told that some connectivity comes from
            // base topology.
            sendSetUsingNnmBaseStatusMsg();
            
            // Load remaining nodes using NNM and connect them to the already existing nodes
            getTopology().setConnectNodes(true);
            // setConnectNodes(true) comes first so nodes added from the base topology connect to
            // those extended topology already placed; extTopo true makes addOneNodeWithProgress
            // skip ids already in the topology.
            addNodesWithProgress(nodeIds, numNodesToProcess, true);
        }
        
        
        ////////////////////////////////////////
        // XML up result
        ////////////////////////////////////////
        wrapAndSendSpringNetGraphXML(getTopology().getTopoXML());
    }

    
    /**
     * Returns how many of the first numNodesToProcess ids were not placed by extended topology.
     * NmosTopoAPIException is turned by the caller into "none added".
     */
    private int computeEtConnectivity(int[] nodeIds, long numNodesToProcess)
                    throws NmosTopoAPIException, TopmdException {
        
        // Truncates to the first numNodesToProcess ids by copying, e.g. 1200 ids capped at 500
        // become a new 500-element array; the caller's array is left unchanged.
        if (nodeIds.length > numNodesToProcess)
        {
            
            if (Debug.isStatus())
                Debug.status("Reducing num nodes from " + nodeIds.length + " to " + numNodesToProcess);
            
            int[] tmp = new int[ (int) numNodesToProcess];
            
            for (int i = 0; i< numNodesToProcess; i++)
                tmp[i] = nodeIds[i];
            
            nodeIds = tmp;
        }

        updateStatusMsg((new MessageFormat(
                            MsgHandler.getString(browserInfo.getResourceBundle(), 
                                                 29, 
                                                 "Computing extended topology connectivity for {0} nodes..."))).format(new Object[]{new Integer(nodeIds.length)}));

        // Filled by getConnectivity with ids it could not resolve; here it is only logged.
        List nodesNmTopoDoesntUnderstand = new ArrayList();
        
        boolean ignoreUntrustedNodes = false;
        
            // Untrusted nodes are not ignored when collecting connections but are ignored when
            // turning them into XML below.
            List connections = getTopology().getConnectivity(nodeIds, nodesNmTopoDoesntUnderstand, ignoreUntrustedNodes);
        
        if (nodesNmTopoDoesntUnderstand.size() > 0 && Debug.isStatus())
        {
            Debug.status("NmTopo didn't know about " + nodesNmTopoDoesntUnderstand.size() + " nodes:" + nodesNmTopoDoesntUnderstand);
        }
        // Turned off before the connection XML is added; the later base pass turns it back on.
        getTopology().setConnectNodes(false);  
        ignoreUntrustedNodes = true;
        getTopology().addXMLforNmosConnectionList(connections, ignoreUntrustedNodes, this);
        
        
        // NOTE: We don't know from getConnectivity() which nodes passed filters, so we have to count just based on how many were added

        int numNotAdded = nodeIds.length - getTopology().getNumNodes();  // Assume all nodes IDs nmTopo knew about are still in the topo and pass filters
        
        if (Debug.isStatus())
            Debug.status("numNotAdded:"+numNotAdded+ " getNumNodes:" + getTopology().getNumNodes());
        // The count assumes the topology holds only nodes added from these ids, e.g. 500 ids and
        // 430 nodes in the topology gives 70. The caller uses it as a nonzero test and as a number
        // in a status message.
        return numNotAdded;
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // Utility
    ////////////////////////////////////////////////////////////////////////////

    private boolean isAllFilter() 
    {
        // Case-insensitive, so "all" and "All" also select every node.
        return (filter.equalsIgnoreCase("ALL"));
    }
    
    
    /**
     * Walks only the first numNodesToProcess ids. Node numbers are 1-based for messages.
     */
    private void addNodesWithProgress(int[] nodeIds, long numNodesToProcess, boolean extTopo) throws TopmdException 
    {
        // Node numbers passed on run from 1 to numNodesToProcess; callers keep numNodesToProcess
        // within nodeIds.length.
        for (int i=0; i < numNodesToProcess; i++)
            addOneNodeWithProgress(extTopo, nodeIds[i], i+1, numNodesToProcess);
    }

    
    /**
     * Adds one id if it is not already in the topology, explains in the debug log why extended
     * topology missed it, reports ids the base topology does not know, and updates progress.
     */
    private void addOneNodeWithProgress(boolean extTopo, int ovwId, long nodeNum, long numNodesToProcess) 
                        throws TopmdException 
    {
        // Per-node connecting is on in the plain base path and off in the extended-topology
        // fallback pass.
        boolean connectNodes = ! extTopo;
        TopoNode node = null;
        
        if (Debug.isInfo()) 
            Debug.info("addOneNodeWithProgress() node " + ovwId + " (" + nodeNum + " of " + numNodesToProcess + ")");
        
        // Only the fallback pass looks the id up first, so nodes getConnectivity already placed
        // are not added twice.
        if (extTopo)
            node = (TopoNode) getTopology().find(ovwId); // Extended Topology - has this node already been added?
        
        
        if (node == null)
        {
            node = getTopology().addTopoDumpableNodeOrReturnNull(ovwId, true, connectNodes);
            
            if (extTopo)
            {
                // A node added here in the fallback pass is one getConnectivity did not place; the
                // reason is the first of: unmanaged, no IP address, or otherwise not understood.
                if (node != null) {
                    // Extended Topology - getConnectivity() did not add the node - report why
                    String reason;
                    
                    if (node.isUnManaged())
                        reason = "node is unmanaged";
                    else if (! node.hasIPaddress())
                        reason = "the node has no IP address";
                    else
                        reason = "either remote or connecting device not understood";
                    
                    // dbgNumAddedForET is incremented only when info logging is on, so it counts
                    // logged fallback adds only.
                    if (Debug.isInfo()) 
                        Debug.info("#" + ++dbgNumAddedForET + " node #" + nodeNum + " " + node.getName() + " (ID:" + ovwId + ") was not added by getConnectivity() because:" + reason);
                }
            }
        }
        
        // A null here means the base topology returned no node for the id; the id is reported and
        // skipped with no progress update.
        if (node == null)
        {
            sendErrorMsg("Node ID #" + nodeNum + ": " + ovwId + " failed.  Not in NNM base topology.  Skipping node.");
            return;
        }
        
        // Progress is shown for node 1 and every 50th node, e.g. 1, 50 and 100 of 120, then
        // yield() is called.
        if (nodeNum == 1 || nodeNum % 50 == 0) 
        {
            String informWhatBeingDone = MsgHandler.getString(browserInfo.getResourceBundle(), 9,  "Computing node #");
            updateStatusMsg(informWhatBeingDone + nodeNum + "/" + numNodesToProcess + ": " + node.getName() + "...");
            yield();
        }
    }

    
    private void sendMaxNodesWarning(long numNodes, long maxNodes) 
    {
        // {0} is the limit and {1} the full count; the "#" pattern prints numbers without
        // grouping, e.g. 1200 not 1,200.
        MessageFormat f = new MessageFormat(
            MsgHandler.getString(browserInfo.getResourceBundle(),
            10, "Network Node Manager Node View maximum number of nodes limit reached.\nThe topology is incomplete, only displaying the first {0,number,#} of {1,number,#} nodes which passed the filter.\n" +
                        "Select a more restrictive severity or filter, or edit a higher limit in the deployment descriptor.\n"));
        Object[] objs = {new Long( maxNodes), new Long( numNodes) };
        
        // Appends an example deployment-descriptor entry for the "maxNodes" parameter of
        // "NodeView", built from the full node count.
        sendWarnMsg(null, f.format(objs) + "\n" +
                    DynamicViewAppletProxy.getDeploymentDescExampleMsg("NodeView", "maxNodes", numNodes)); 
    }


    ////////////////////////////////////////////////////////////////////////////
    // Topo Status Change Event Processing
    ////////////////////////////////////////////////////////////////////////////

    private void nodeViewNewNodeTopoStatusChange(TopoStatusEvent event) throws TopmdException
    {
        // The event's status is what is tested against the minimum severity, not the node's stored
        // status.
        int newStatus = event.getStatus();

        if (Debug.isInfo())
            Debug.info("nodeViewNewNodeTopoStatusChange() got an event for a node not currently displayed:" + event);

        // if the status doesn't pass the min severity filter, then skip
        int nodeId = event.getOvwIdForNodeOrIface();
        
        // Severity is checked first so failing events never reach the native filter call.
        if (! passesSeverityFilter(newStatus)) {
            if (Debug.isInfo())
                Debug.info("Ignoring node ovwId:" + nodeId + ": " + StatusMap.getNonLocalizedStatus(newStatus) + " does not pass severity " + StatusMap.getNonLocalizedStatus(minSeverityNumFilter));
            return ;
        }

        // Check filter
        if ( !isAllFilter() || !ipRange.equals("*.*.*.*") ) {
            // A failing native check is logged and counts as not passing. ALL goes to it as an
            // empty filter, as in the first query.
            boolean pass = false;
            // The native check is skipped only when the filter is ALL and the range is exactly
            // "*.*.*.*"; any other combination is checked per node.
            try {
                pass = TopoNative.doesNodePassFilter(nodeId, isAllFilter() ? "" : filter, ipRange);
            } catch (TopmdException e) {
                Debug.error("TopoNative.doesNodePassFilter()", e);
            }
            if (! pass) {
                if (Debug.isInfo())
                    Debug.info("Ignoring node ovwId:" + nodeId + 
                                    ": does not pass filter " + filter);
                return ;
            }
        }
        
        // add node 
        if (Debug.isInfo())
            Debug.info("Adding new node id:" + nodeId);

        // The node is added without VLAN data, and only an update for that one object is sent, not
        // the whole graph.
        flagChangeAndSendNetGraphXmlUpdateForObject(getTopology().addTopoDumpableNodeNoVlan(nodeId), browserInfo);
    }

    /**
     * Returns true only for the six listed specific-event codes.
     */
    private boolean isNodeStatusChg(int specificEvent) { 
        return specificEvent == 40000012 ||
            specificEvent == 40000084 ||
            specificEvent == 40000085 ||
            specificEvent == 50790400 ||
            specificEvent == 58916864 || 
            specificEvent == 58916865; 
    }

    /**
     * Maps the stored minimum severity to the statuses it accepts. Example: minimum 3 with status
     * 6 returns false; with status 4 it returns true.
     */
    private boolean passesSeverityFilter(int status)
    {
        // Minimum 2 accepts every status, including 5 and 1.
        if( minSeverityNumFilter == 2)
            return true;
        
        // For any other minimum, statuses 5 and 1 are always rejected.
        if (status == 5 || status == 1) {
            if (Debug.isInfo())
                Debug.info("passesSeverityFilter(" + status + ") always fails");
            return false;
        }
        
        // Minimum 6 rejects only 2 among the remaining statuses.
        if( minSeverityNumFilter == 6) {
            if (status == 2)
                return false;
            return true;
        } 
        // Minimum 3 rejects 2 and 6.
        if( minSeverityNumFilter == 3) {
            if (status == 2)
                return false;
            if (status == 6)
                return false;
            return true;
        } 
        // Minimum 7 rejects 2, 6 and 3.
        if( minSeverityNumFilter == 7) {
            if (status == 2)
                return false;
            if (status == 6)
                return false;
            if (status == 3)
                return false;
            return true;
        } 
        // Minimum 4 accepts status 4 alone.
        if( minSeverityNumFilter == 4) {
            if (status == 4)
                return true;
            else
                return false;
        }
        
        // Any other stored minimum is an error, raised on the first event that passes the earlier
        // checks.
        throw new IllegalArgumentException("Invalid minSeverityNumFilter: " + minSeverityNumFilter);
    }
    
    

    // --------------------------------------------------------------------------
    // Member Variables
    // --------------------------------------------------------------------------

    private final String filter;
    /**
     * Compared as text against "*.*.*.*" in nodeViewNewNodeTopoStatusChange.
     */
    private final String ipRange;
    private final int    minSeverityNumFilter;

    /**
     * Numbers only the debug lines for nodes the fallback pass had to add.
     */
    private int dbgNumAddedForET = 0;

} // NodeViewAppletProxy
