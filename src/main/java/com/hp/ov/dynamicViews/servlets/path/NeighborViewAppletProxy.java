package com.hp.ov.dynamicViews.servlets.path;

import com.hp.ov.nmtopology.NmosNode;
import com.hp.ov.nmtopology.NmosTopoAPIException;
import com.hp.ov.nmtopology.NmosTopoStatus;
import com.hp.ov.nmtopology.ObjID;
import com.hp.ov.topology.BrowserInfo;
import com.hp.ov.topology.Debug;
import com.hp.ov.topology.DynamicViewAppletProxy;
import com.hp.ov.topology.DynamicViewServlet;
import com.hp.ov.topology.NamedNode;
import com.hp.ov.topology.NodeStationInfo;
import com.hp.ov.topology.OvwIdList;
import com.hp.ov.topology.SessionParameters;
import com.hp.ov.topology.TopmdException;
import com.hp.ov.topology.TopoDynamicViewAppletProxy;
import com.hp.ov.topology.TopoDynamicViewServlet;
import com.hp.ov.topology.TopoNative;
import com.hp.ov.topology.TopoNode;
import com.hp.ov.topology.Topology;
import com.hp.ov.topology.XEdgeIcon;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

/** Neighbor View applet proxy.
 */
final public class NeighborViewAppletProxy extends TopoDynamicViewAppletProxy {
	
	public NeighborViewAppletProxy(TopoDynamicViewServlet servlet, SessionParameters params) {
		super(servlet, params, true, false);
		// Session parameters are positional: 0 is the starting node name, 1 is the hop limit and 2
		// is the end-node flag.
		startingNodeName = params.getParameterAsString(0);
		maxRecursion = params.getParameterAsInt(1);
		showEndNodes = params.getParameterAsBoolean(2);
		ovwIdList = params.getOvwIdList();
	}

	/** Do actual work in separate thread (so we can display progress to user)
	* but with same HTTP request (don't want to worry about
	* reconnecting user to work in separate thread or finding a
	* place to stash xml or errors between requests).
	* Call sendWarnMsg(), sendErrorMsg(), updateStatusMsg(), etc.
	*/
	protected void doPostPageWorkThread() throws TopmdException, NmosTopoAPIException {
		if (Debug.isStatus()) {
			Debug.status("NeighborViewAppletProxy.doPostPageWorkThread() startingNodeName:"
				+ startingNodeName + " maxRecursion:"
				+ maxRecursion + " showEndNodes: " + showEndNodes);
		}
		
		Topology topology = getTopology();
		
		boolean useExtendedTopology = DynamicViewServlet.isExtendedTopologyEnabledViaLicensing();
		
		// Extended topology is used only when it is licensed and ready; otherwise the NNM topology
		// is used for the whole request.
		if (useExtendedTopology  && !topology.getMyNmosTopoAPIhandle().isTopologyReady()) {
			Debug.WARNING(getClass().getName() + ": NmTopo is not ready for access, using only NNM topology.");
			sendSetUsingNnmBaseStatusMsg();
			useExtendedTopology = false;
		}
		
		// Nodes are added to topology here, connections are done later
		NamedNode startingNode = getAndUpdateStartingNamedNodeOrNull(startingNodeName, useExtendedTopology, "node");
		// With no starting node there is nothing to draw, so no graph is sent from here.
		if (startingNode == null) return;
		
		int startingOvwId = startingNode.getOvwId();

		if (Debug.isInfo()) Debug.info("NeighborViewAppletProxy(startingOvwId:" + startingOvwId +
				", maxRecursion:" + maxRecursion +
				", showEndNodes:" + showEndNodes +
				", useExtendedTopology:" + useExtendedTopology +
				")");

		// Find and update the current topology with new nodes according to hops and showEndNodes
		findNodes(useExtendedTopology, startingNode, startingOvwId);
		
		// here, we have already added the starting node to the topology
		wrapAndSendNetGraphXML(getTopology().getTopoXML(), "SPRING"); 
	}


    private void findNodes(boolean useExtendedTopology,
		NamedNode startingNode, int startingOvwId)
		throws TopmdException {

		if (useExtendedTopology) {
			if (Debug.isInfo()) Debug.info("Using Extended Topology for neighbor connectivity");
			NmosNode startingNmosNode = startingNode.getNmosNode();
			if (startingNmosNode != null) {
				// Connectivity comes from the Nmos connection list here. The NNM fallback turns
				// node connecting back on before rebuilding.
				getTopology().setConnectNodes(false); 
				addSendFirstNode(startingNmosNode, startingOvwId);
				findNodesFromExtendedTopo(startingNode);
				
				return;
			}
			if (Debug.isStatus()) {
				String explanation = "The node was not found in Extended Topology, using NNM-base (ovtopmd) connectivity instead.";
				sendInfoMsg("Node not in Extended Topology",
						"Debug Info:\n" + explanation + "\n" +
						"NamedNode:\n" + startingNode);
			}
			sendSetUsingNnmBaseStatusMsg();
		}

		if (Debug.isInfo()) Debug.info("Using ovtopmd-only Topology for neighbor connectivity");

		// Reached when extended topology is off or the node has no Nmos counterpart.
		TopoNode startingNodeTop = addSendFirstNode(null, startingOvwId);
		findNodesFromOvtopmd(startingNodeTop);
	}
	
	/** Centralized routine to send first node even if ovtopmd-based topo not being used.
	Note: caller is responsible for deciding whether to use this servlet results (connectivity) or not
	*/
    private TopoNode addSendFirstNode(NmosNode nmosNode, int startingOvwId)
		throws TopmdException {

		TopoNode startingNodeTop; // starting node in our easy-processing topology
		
		if (nmosNode != null) {
			// starting node was from Nmos Topology
			startingNodeTop = TopoNode.createTopoNodeFromNmosNode(nmosNode);
			getTopology().addIfDesiredConnector(true, true, nmosNode, startingNodeTop);
		} else {
			startingNodeTop = getTopology().addTopoDumpableNodeWithVlan(startingOvwId);
		}
		startingNodeTop.flagAsSpecial();
		// Sends a graph holding only the starting node so the user sees it before the neighbor
		// search finishes.
		wrapAndSendNetGraphXML(getTopology().getTopoXML(), "SPRING");
		
		return startingNodeTop;
	}
	
	/** Use this only if Extended Topology is available, licensed, etc. */
    private void findNodesFromExtendedTopo(NamedNode namedNode)
		throws TopmdException {
		
		updateStatusMsg(MsgHandler.getString(browserInfo.getResourceBundle(), 1, "Computing physical neighbors using Extended Topology..."));
		
		NmosNode neighborHostNode = namedNode.getNmosNode();
		String errorMessage = null;

		if (Debug.isInfo()) Debug.info("findNodesFromExtendedTopo() starting node:" + namedNode);

		// Get list of neighbors
		List neighborConns = null;
		NmosTopoStatus status = new NmosTopoStatus();
		int maxNeighbors = NeighborViewServlet.getMaxNeighbors();
		ObjID objID = neighborHostNode.getObjID();
		try {
			neighborConns = getTopology().getNodeNbrs(
				objID,
				maxRecursion,
				maxNeighbors,
				status);
		} catch (NmosTopoAPIException ex) {
			if (Debug.isStatus()) errorMessage = Debug.getStackTrace(ex);
			else errorMessage = ex.toString();
		}
		if (Debug.isInfo()) Debug.info("getNodeNbrs(" + objID +
				") returned neighborList:" + neighborConns);
		getBrowserInfo().appendDeltaPerfStr("Back from getNodeNbrs(" + objID +
				"): " + (neighborConns == null ? 0 : neighborConns.size()) + " neighbors");

		// A null or empty list falls back to NNM topology. A nonzero status is appended to any
		// exception text so both reach the user.
		if (neighborConns == null || neighborConns.size() == 0) {
			if (status.getStatus() != 0) {
				// prepend original exception error message
				String pre = (errorMessage == null) ? "" : (errorMessage + " ");
				errorMessage = pre + "NmosTopoStatus: " + status.getStatus() +
					" (" + status.toString() + ")";
			}
			
			// try again using ovtopmd (NNM-based connectivity only)
			recoverFromNoExtendedTopoNeighbors(browserInfo, namedNode, errorMessage);
			return;
		}
		
		// A status of 23 on a non-empty list triggers the limit warning, and the partial list is
		// still drawn.
		if (status.getStatus() == 23) {
			sendMaxNeighborsWarning(maxNeighbors);
		}
		updateStatusMsg(
			(new MessageFormat(MsgHandler.getString(browserInfo.getResourceBundle(), 2, "Computing physical connectivity for {0} connections using Extended Topology...")))
				.format(new Object[] { new Integer(neighborConns.size()) })
		);
	
		// Add connections to topology (adds nodes, too)
		try {
			getTopology().addXMLforNmosConnectionList(neighborConns, showEndNodes, this);
		} catch (NmosTopoAPIException ex) {
			sendErrorMsg(
				(new MessageFormat("Could not compute connections for nodes: {0}. No connectivity will be displayed.")).format(new Object[] { ex }), ex);
		}

		int startingOvwId = namedNode.getOvwId();
		// An ovwId of 0 means the node has no NNM id, so there is nothing to look up for
		// highlighting.
		if (startingOvwId != 0) {
			XEdgeIcon localNode = getTopology().find(startingOvwId);
			if (localNode != null) localNode.flagAsSpecial();
		}
	}

	private void sendMaxNeighborsWarning(int maxNeighbors) {
		//  message wording and numbers should work for maxNeighbors or maxSegments, whichever was hit
		MessageFormat maxMsg = new MessageFormat(MsgHandler.getString(browserInfo.getResourceBundle(), 4,
			"Network Node Manager Neighbor View\n" +
			"maximum number of nodes limit reached ({0,number,#})\n" +
			"The neighbor topology is incomplete, showing only some of the neighbor nodes.\n" +
			"Select a fewer number of hops or edit a higher limit in the\n" +
			"deployment descriptor.\n"));
		Object values[] = new Object [] { new Long(maxNeighbors) };
		// The suggested limit is double the current one; for example, 250 becomes 500.
		sendWarnMsg(null, maxMsg.format(values) + "\n" + DynamicViewAppletProxy.getDeploymentDescExampleMsg("NeighborView", "maxNeighbors", maxNeighbors * 2));
	}

	
    private void recoverFromNoExtendedTopoNeighbors(BrowserInfo browserInfo, NamedNode namedNode, String errorMsg)
		throws TopmdException {
		
		sendSetUsingNnmBaseStatusMsg();
		
        // try again using ovtopmd (NNM-based connectivity only)
		// Note: in debug mode we tell user to see the log stdout msg with info...

		int startingOvwId = namedNode.getOvwId();
		
		String verboseMsg = null;
		// A specific reason is worked out only when no exception or status text came from the
		// query, and the checks run in this order.
		if (errorMsg == null) {
			if (startingOvwId == 0) {
				errorMsg = "NMOS-only node has no ovwId, cannot fallback to NNM topology.";
			} else if (namedNode.getTopoNode().isUnManaged()) {
				errorMsg = "The node is unmanaged.";
			} else if (!namedNode.getTopoNode().hasIPaddress()) {
				errorMsg = "The node has no IP address.";
			} else {
				NodeStationInfo sInfo = new NodeStationInfo(startingOvwId);
				String rcs = sInfo.getRemotePrimary();
				if (rcs.length() > 0) {
					errorMsg = "The node is managed by remote collection station " + rcs + ".";
				} else {
					errorMsg = "IP Address " + namedNode.getTopoNode().getSNMPaddress() +
						" has not yet been exported to NNM Extended Topology" +
						" or neighbors are not available in Extended Topology.";
				}
			}
		}
		verboseMsg = "Could not compute neighbors with NNM/ET for " +
			namedNode.getGivenNodeName() +
			" (ID: " + startingOvwId;
		if (namedNode.getNmosNode() != null) {
			verboseMsg += " ObjID:" + namedNode.getNmosNode().getObjID();
		}
		verboseMsg += "): " + errorMsg;
		if (startingOvwId != 0) {
			verboseMsg += "\n" +
					MsgHandler.getString(browserInfo.getResourceBundle(), 15,
					"Re-computing neighbors using NNM-only topology.");
		}
		
		if (Debug.isInfo() || browserInfo.getDebugHtml() || browserInfo.getDebugApplet()) {
			verboseMsg += "\n\nIsolate this as a topology (not Neighbor View) issue by running:\n\n"
				+ "  \"$OV_MAIN_PATH\"/support/NM/ovet_topoquery getNodeNeighbors "
				+ namedNode.getNmosNode().getObjID() + " 1 100 -name\n\n"
				+ "(this debug-only message should be in $OV_PRIV_LOG/ovas.log so you"
				+ " can cut&paste the message)";
			if (startingOvwId != 0) sendWarnMsg("NeighborView Not Using NNM/ET Data", verboseMsg);
		}
		Debug.warning(verboseMsg);
		
		// Without an ovwId the NNM topology cannot be searched, so only the warning is sent and
		// the graph keeps the starting node sent earlier.
		if (startingOvwId == 0) {
			sendWarnMsg(
				MsgHandler.getString(browserInfo.getResourceBundle(), 5,
					"Neighbor View Could Not Be Computed"),
				verboseMsg);
			return;
		}
		
		// remove the starting node added earlier before adding it again
		// from the NNM topology
		getTopology().remove(startingOvwId);

		// The NNM path relies on the topology to connect nodes, unlike the extended path.
		getTopology().setConnectNodes(true);
		TopoNode startingNodeTop = getTopology().addTopoDumpableNodeWithVlan(startingOvwId);
		startingNodeTop.flagAsSpecial();
		findNodesFromOvtopmd(startingNodeTop);
	}
       
	/** Use this only if Extended Topology is NOT available, licensed, etc. */
    private void findNodesFromOvtopmd(TopoNode startingNodeTop)
		throws TopmdException {
			
		updateStatusMsg(MsgHandler.getString(browserInfo.getResourceBundle(), 6,
			"Computing physical neighbors using NNM Topology..."));
		
		// The count includes the starting node, so with a limit of 250 the graph holds at most 250
		// nodes including the start.
		numNodesFound = 1; // account for starting node
		recursiveFindNodesFromNNMTopo(0, startingNodeTop); // hop count is 0 for starting node
	}

    private void recursiveFindNodesFromNNMTopo(int hopNum,
		TopoNode startingNodeTop)
		throws TopmdException {
			
		int maxNeighbors = NeighborViewServlet.getMaxNeighbors();
		
		if (Debug.isInfo()) {
			Debug.info("recursiveFindNodesFromNNMTopo(recursionLevel:" + hopNum +
				" found " + numNodesFound + " of maximum " + maxNeighbors + ", n:" +
				startingNodeTop.getLabel() + ")");
		}
		
		sendNeighborStatusUpdate(hopNum);
		// Stops descending once the limit has been reached in another branch, because
		// numNodesFound is shared across the whole recursion.
		if (numNodesFound >= maxNeighbors) return;

		int[] segIds = startingNodeTop.getSegIds();

		for (int i = 0; i < segIds.length; i++) {
			// A segment is expanded once, or again when reached in fewer hops, so that its
			// connectors are expanded as far as the hop limit allows from the nearer hop.
			Integer seenHop = (Integer) ovtopmdSeenSegs.get(new Integer(segIds[i]));
			if (seenHop == null || seenHop.intValue() > hopNum) {
				ovtopmdSeenSegs.put(new Integer(segIds[i]), new Integer(hopNum));
				int[] nodeIds = TopoNative.getTopoSegment(segIds[i]).getNodeIds(showEndNodes);
				for (int j = 0; j < nodeIds.length; j++) {
					// The limit may have been reached in a deeper hop.
					if (numNodesFound >= maxNeighbors) return;
					// Skipping nodes already in the topology also keeps the recursion from looping
					// through cycles. A connector found before from a farther hop is expanded
					// again from this one.
					if (getTopology().containsOvwId(nodeIds[j])) {
						if (Debug.isInfo()) Debug.info("#" + (j + 1) + "/" +
							nodeIds.length +
							" Already seen neighbor:" + nodeIds[j]);
						Integer foundHop = (Integer) ovtopmdNodeHops.get(new Integer(nodeIds[j]));
						if (foundHop != null && foundHop.intValue() > hopNum) {
							ovtopmdNodeHops.put(new Integer(nodeIds[j]), new Integer(hopNum));
							TopoNode seen = (TopoNode) getTopology().find(nodeIds[j]);
							if (seen.getIsConnector() && hopNum + 1 < maxRecursion)
								recursiveFindNodesFromNNMTopo(hopNum + 1, seen);
						}
						continue;
					}
					
					boolean withVlan = true;
					TopoNode node = getTopology().addTopoDumpableNodeOrReturnNull(nodeIds[j], showEndNodes, withVlan);
					if (Debug.isInfo()) Debug.info("#" + (j + 1) + "/" +
						nodeIds.length +
						(node == null ? " ignoring" : " adding") +
						" nodeId:" + nodeIds[j] + " numNodesFound was:" +
						numNodesFound);
					// A null means the node was not added, so it is neither counted nor recursed
					// into.
					if (node == null) continue;
					ovtopmdNodeHops.put(new Integer(nodeIds[j]), new Integer(hopNum));
					
					numNodesFound++;
					if (numNodesFound >= maxNeighbors) {
						sendMaxNeighborsWarning(maxNeighbors);
						return;
					}
					
					// Progress is refreshed every 50 nodes to limit the number of status messages.
					if (numNodesFound % 50 == 0) sendNeighborStatusUpdate(hopNum);
					
					if (node.getIsConnector()) {
						if (Debug.isDbg()) Debug.debug("Adding connector:" + node.getName());
						// hopNum 0 is the starting node. With maxRecursion 2, the start's
						// connectors are expanded at hop 1, and connectors found there are not
						// expanded further.
						if (hopNum + 1 < maxRecursion)
							recursiveFindNodesFromNNMTopo(hopNum + 1, node);
						else if (Debug.isStatus()) {
							Debug.STATUS("Skipping recursion past " + node.getName() +
								" because we are greater than " + maxRecursion +
								" hops from starting point");
						}
					}
				}
			}
		}
	}
	
	/**
	 * The display is 1-based: numNodesFound + 1 is the node being computed and hopNum + 1 is its
	 * distance.
	 */
	private void sendNeighborStatusUpdate(int hopNum) {
		updateStatusMsg(
			(new MessageFormat(MsgHandler.getString(browserInfo.getResourceBundle(), 7,
				"Computing neighbor #{0} using NNM topology - {1} of up to {2} hops away..."))).format(new Object[] {
					new Long(numNodesFound + 1),
					new Integer(hopNum + 1),
					new Long(maxRecursion)
				}));
	}
	
	
	/** Used to keep track of which segments we've seen already, and the hop each was expanded from. */
	private final HashMap ovtopmdSeenSegs = new HashMap();
	/** The hop each node added by the NNM search was found from. */
	private final HashMap ovtopmdNodeHops = new HashMap();

	private final boolean showEndNodes;
	/**
	 * Reset to 1 by findNodesFromOvtopmd() before each NNM search.
	 */
	private long numNodesFound = 0;
	/**
	 * Hop limit; nodes up to this many hops from the start are shown.
	 */
	private final long maxRecursion; // maximum number of hops
	private final String startingNodeName;	
	private final OvwIdList ovwIdList;
	
}
