/*
 * Builds a path view between two nodes whose names arrive as session parameters 0 and 1, on the
 * thread that runs after the page is sent. It resolves both ends and fetches the path from one of
 * two sources. The first is the layer-2 extended topology through the Nmos API, used only when
 * licensed and ready. The second is the NNM topology through TopoNative, the fallback when the
 * first is unusable or the node is missing. Either way, each device on the path is added to the
 * shared Topology, each hop's edge is appended to connectivityXML, and an XML table of devices
 * with incoming and outgoing interfaces is built. The graph XML is sent first, then the table. The
 * table must be built before the topology XML is read, because building it is what adds the nodes
 * and edges that get serialized.
 */
package com.hp.ov.dynamicViews.servlets.path;

import com.hp.ov.nmtopology.NmosConnData;
import com.hp.ov.nmtopology.NmosInterface;
import com.hp.ov.nmtopology.NmosNode;
import com.hp.ov.nmtopology.NmosTopoAPI;
import com.hp.ov.nmtopology.NmosTopoAPIException;
import com.hp.ov.nmtopology.NmosTopoStatus;
import com.hp.ov.topology.BrowserInfo;
import com.hp.ov.topology.Debug;
import com.hp.ov.topology.DynamicStatusObj;
import com.hp.ov.topology.DynamicViewServlet;
import com.hp.ov.topology.HtmlUtil;
import com.hp.ov.topology.MouseOver;
import com.hp.ov.topology.NodeStationInfo;
import com.hp.ov.topology.SessionParameters;
import com.hp.ov.topology.TopmdException;
import com.hp.ov.topology.TopoDynamicViewAppletProxy;
import com.hp.ov.topology.TopoDynamicViewServlet;
import com.hp.ov.topology.TopoNative;
import com.hp.ov.topology.TopoNetInterface;
import com.hp.ov.topology.TopoNode;
import com.hp.ov.topology.TopoPath;
import com.hp.ov.topology.Topology;
import com.hp.ov.topology.XEdgeXML;

import hp.ov.util.XMLutil;

import java.text.MessageFormat;
import java.util.List;
import java.util.ListIterator;

/**
 * Proxy that turns a source/destination pair into a hierarchic graph plus a path table; all
 * per-request state lives in the instance fields at the end of the class.
 */
final class PathViewAppletProxy extends TopoDynamicViewAppletProxy
{
    /**
     * Written as the uuid attribute value when a TopoNode has no UUID, so the attribute is always
     * present in each device element.
     */
    private final static String NULL = "null";

    // ===== constructor ===========================================
    public
    PathViewAppletProxy (TopoDynamicViewServlet servlet, SessionParameters sParams)
    {
        // nodeName can be filled right after this call because its array is created by the field
        // initializer, which runs once super returns and before the rest of this body.
        super (servlet, sParams, false, false, true, false, true);

        //read in source and dest nodes from the html params
        nodeName [0] = sParams.getParameterAsString (0);
        nodeName [1] = sParams.getParameterAsString (1);
    }

    // ==== methods ================================================
    
   protected void
    doPostPageWorkThread() throws TopmdException, NmosTopoAPIException
    {
        // The connect-nodes flag starts false; the Nmos path sets it true only when it falls back
        // to NNM for a node it could not find.
        getTopology().setConnectNodes (false);
        // useExtendedTopology is read from licensing when the proxy is created; both non-Nmos
        // branches clear it so any later check sees NNM-only mode.
        if (useExtendedTopology)
        {       
            // A licensed but not yet ready layer-2 topology is treated the same as an unlicensed
            // one, except for the log message.
            if (getTopology().getMyNmosTopoAPIhandle().isTopologyReady())
            {
                if (Debug.isInfo())
                    Debug.info ("***** NMOS Topology is ready for access,using Nmos topology. ***** ");   
                //compute NMosTopology Path.
                computePathFromNMOS();
            }
            else 
            {
                if (Debug.isInfo())
                    Debug.info ("***** NMOS Topology is not ready for access, using only NNM topology. ***** ");            
                //compute the CastMsp topology Path.
                useExtendedTopology = false;                     
                // Takes the NNM path and reports errors itself instead of throwing for unknown
                // nodes.
                computePathFromOvtopmd(); 
            }        
        }
        else
        {   
            if (Debug.isInfo())
                Debug.info ("***** NMOS Topology is not licensed for access, using only NNM topology. *****");            
            // Clearing the flag here keeps it consistent with the not-ready branch above.
            useExtendedTopology = false;
           //compute the CastMsp topology Path.
            computePathFromOvtopmd();
        }
    }

    /**
     * Adds a connection not making a full link to the node
     * from the interface of the remote node
     */
    protected void
    addL2Connection (NmosNode srcNmosNode,   NmosInterface srcNmosIf,   boolean sSrcDown,
                     NmosNode dstNmosNode,   NmosInterface dstNmosIf,   boolean sDstDown)
    	throws TopmdException
    {
        // The debug text calls getName on all four Nmos objects, but only when status logging is
        // on.
        if (Debug.isStatus()) Debug.status ("addL2Connection(srcNode:" + srcNmosNode.getName()
                                          + ", srcIf:"                + srcNmosIf.getName()
                                          + ", dstNode:"              + dstNmosNode.getName()
                                          + ", dstIf:"                + dstNmosIf.getName() + ")" );
        Topology       topo      = getTopology();
        BrowserInfo    browsInfo = getBrowserInfo();
        // Each Nmos interface is mapped to its TopoNetInterface through the topology's cache
        // lookup; that object supplies the ovw id and label used as the port id and label of each
        // edge end.
        TopoNetInterface srcTopoIf = topo.getInterfaceThruCache (srcNmosIf, browsInfo);
        TopoNetInterface dstTopoIf = topo.getInterfaceThruCache (dstNmosIf, browsInfo);
        // Each end gets its own MouseOver, filled by its interface, so the two ports of an edge
        // show separate hover text.
        MouseOver srcIfMouseOver =  browsInfo.createMouseOver();
        srcTopoIf.appendMouseOver (srcIfMouseOver);
        MouseOver dstIfMouseOver =  browsInfo.createMouseOver();
        dstTopoIf.appendMouseOver (dstIfMouseOver);

        // The edge is keyed by the NNM object ids of the two nodes and only goes into
        // connectivityXML. It reaches the browser later, when computePathFromNMOS appends
        // connectivityXML after the topology XML. The down flags come from each interface's polled
        // status.
        XEdgeXML.appendEdgePortNoVLANsNoEdgeHtml
            (connectivityXML, browsInfo, 
             srcNmosNode.getNNMObjectId(), String.valueOf(srcTopoIf.getOvwId()), srcTopoIf.getLabel(), srcIfMouseOver, sSrcDown, 
             dstNmosNode.getNNMObjectId(), String.valueOf(dstTopoIf.getOvwId()), dstTopoIf.getLabel(), dstIfMouseOver, sDstDown
             );
    }
    
    /**
     * Adds a connection not making a full link to the node
     * from the interface of the remote node
     */
    protected void 
    addConnection (int srcNodeId, int srcIfId, boolean srcDown, int dstNodeId, int dstIfId, boolean dstDown) 
        throws TopmdException
    {
        // Same as addL2Connection but driven by integer ids taken from a TopoPath, so the node ids
        // here are ovw ids rather than Nmos node objects.
        if (Debug.isStatus()) {
            Debug.status ("addConnection(srcNode:" + srcNodeId
                       + ", srcIf:"           + srcIfId
                       + ", dstNode:"         + dstNodeId
                       + ", dstIf:"           + dstIfId + ")");
        }

        BrowserInfo browsInfo = getBrowserInfo();
        // Interface ids from TopoPath are resolved through the same cache lookup, here by integer
        // id.
        TopoNetInterface srcTopoIf = getTopology().getInterfaceThruCache (srcIfId, browsInfo);
        TopoNetInterface dstTopoIf = getTopology().getInterfaceThruCache (dstIfId, browsInfo);
        MouseOver srcIfMouseOver = browsInfo.createMouseOver();
        srcTopoIf.appendMouseOver (srcIfMouseOver);
        MouseOver dstIfMouseOver = browsInfo.createMouseOver();
        dstTopoIf.appendMouseOver (dstIfMouseOver);

        // Appends one edge per hop to connectivityXML; addPathTable calls this once for each pair
        // of consecutive path nodes.
        XEdgeXML.appendEdgePortNoVLANsNoEdgeHtml (connectivityXML, browsInfo, srcNodeId, String.valueOf(srcTopoIf.getOvwId()), srcTopoIf.getLabel(), srcIfMouseOver, srcDown, dstNodeId,
                String.valueOf(dstTopoIf.getOvwId()), dstTopoIf.getLabel(), dstIfMouseOver, dstDown);
    }   

    /**
     * Returns the table XML as a string; as a side effect, addL2PathTable adds every path node and
     * hop edge to the topology and to connectivityXML.
     */
    private String calculateL2PathInfoAndGetTable (Topology topo, List lst)
        throws NmosTopoAPIException, TopmdException
    {
        final StringBuffer  rv = new StringBuffer();
        addL2PathTable (topo, rv, lst);
        return rv.toString();
    }
    
    // ===== methods =======================================================
    /**
     * Add the Nmos Node List table to the XML to be sent to the browser.
     */
    private void addL2PathTable (Topology topo, StringBuffer xmlSBuf, List lst)
        throws NmosTopoAPIException, TopmdException
    {
        // Makes two passes over the hop list. The first adds nodes and edges. The second emits one
        // row per device, which is one more row than there are hops.
        BrowserInfo browsInfo = topo.getBrowserInfo();
        // Each list element is cast to NmosConnData and taken as one hop, from a source node and
        // interface to a destination node and interface.
        ListIterator itr = lst.listIterator();
        int itrCnt = lst.size();
        if(Debug.isInfo()) Debug.info ("Found " + itrCnt + " L2 path interfaces");
        
        NmosConnData nmosC = null;
        
        NmosNode     srcNmosNode  = null;
        NmosNode     dstNmosNode  = null;
        NmosInterface  srcNmosIfc  = null;
        NmosInterface  dstNmosIfc  = null;
        // Object ids in the hop data are resolved through this local API instance, built with the
        // browser locale.
        NmosTopoAPI api = new NmosTopoAPI (browsInfo.getBrowserLocale());
        int dstStatus, srcStatus;
        //first to all the nodes, interfaces for the  CommunityGraph
        while (itr.hasNext())
        {
            // A hop's four object ids are resolved again in the table pass below, because the
            // local variables are reused.
            nmosC = (NmosConnData)itr.next();
            
            srcNmosNode  = api.getNodeByObjID (nmosC.getSrcNodeObjID());
            dstNmosNode  = api.getNodeByObjID (nmosC.getDestNodeObjID());
            srcNmosIfc   = api.getInterfaceByObjID(nmosC.getSrcInterfaceObjID());
            dstNmosIfc   = api.getInterfaceByObjID (nmosC.getDestInterfaceObjID());
            // Polled interface status numbers decide whether each edge end is drawn as down.
            srcStatus = Topology.getPolledStatusNum (srcNmosIfc);
            dstStatus = Topology.getPolledStatusNum (dstNmosIfc);
            if (Debug.isInfo())
                {
                    Debug.info ("\n\t------------------------------------------"
                                +"\n\titrNextIndx    \t=> " + itr.nextIndex() + ",\n"
                                +"\tsrcNodeName    \t=> " + srcNmosNode.getName()+ ",\n"
                                +"\tsrcIfStatus    \t=> " + srcStatus + ",\n"
                                +"\tdstNodeName    \t=> " + dstNmosNode.getName( )+ ",\n"
                                +"\tdstIfStatus    \t=> " + dstStatus + ",\n"
                                );
                }
            //add the Nodes to the  CommunityGraph
            addNode (topo,srcNmosNode);
            // addNode first looks the node up, so a node that is the destination of one hop and
            // the source of the next is added only once.
            addNode (topo,dstNmosNode);
            //add interface objects to the objmap, add connections between the Nodes
            addL2Connection (srcNmosNode, srcNmosIfc, DynamicStatusObj.isStatusDown(srcStatus), dstNmosNode, dstNmosIfc, DynamicStatusObj.isStatusDown(dstStatus));
        }
        //build  the table
        ListIterator grIttr = lst.listIterator();
        // Rows chain the hops. For hops A.a1 to B.b1 and B.b2 to C.c1, the rows are A (out a1), B
        // (in b1, out b2) and C (in c1). An empty list yields only the start and end tags.
        int itrIndx   = 0;
        int grTotSize = lst.size();
        //Create the table header.
        xmlSBuf.append (XMLutil.makeStartElement (PATH_VIEW_TABLE_TAG));
        
        //Create the XML for the first row
        if (grIttr.hasNext())
        {
            // Row 0 is the first hop's source, which has only an outgoing interface.
            nmosC = (NmosConnData)grIttr.next();
            srcNmosNode = api.getNodeByObjID (nmosC.getSrcNodeObjID());
            srcNmosIfc  = api.getInterfaceByObjID(nmosC.getSrcInterfaceObjID());
            createXMLForFirstTableRow ( xmlSBuf, topo, itrIndx, srcNmosNode, srcNmosIfc);
            itrIndx++;
        }
        //Create the XML for the middle rows
        //if table contains more than one row and it is not the last row
        while (grIttr.hasNext())
        {
            // nmosC still holds the previous hop here, so its destination becomes the incoming
            // side of the device row about to be written.
            dstNmosNode = api.getNodeByObjID (nmosC.getDestNodeObjID());
            dstNmosIfc  =api.getInterfaceByObjID(nmosC.getDestInterfaceObjID());
            
            // go to the next row , after this move dst go to src.
            nmosC = (NmosConnData)grIttr.next();
            // The next hop's source gives the outgoing side of the same device; both must be the
            // same node or the row is skipped.
            srcNmosNode = api.getNodeByObjID (nmosC.getSrcNodeObjID());
            srcNmosIfc  =api.getInterfaceByObjID(nmosC.getSrcInterfaceObjID());
            createXMLForTableRow (xmlSBuf,topo, itrIndx, dstNmosNode, dstNmosIfc,srcNmosNode,srcNmosIfc);
            itrIndx++;
        }
        //Create the XML for the last row if there is any data
        if ((grIttr.nextIndex() == grTotSize) && grTotSize > 0)
        {
            // After the loop, nmosC is the last hop, whose destination ends the path with only an
            // incoming interface. A one-hop list gives exactly two rows, first and last.
            dstNmosNode = api.getNodeByObjID (nmosC.getDestNodeObjID());
            dstNmosIfc = api.getInterfaceByObjID(nmosC.getDestInterfaceObjID());
            createXMLForLastTableRow (xmlSBuf, topo, itrIndx,dstNmosNode,dstNmosIfc);
            itrIndx++;
        }
        // Closes the pathView element opened before the rows.
        xmlSBuf.append (XMLutil.makeEndElement (PATH_VIEW_TABLE_TAG));
    }
    
    private void
    createXMLForFirstTableRow (StringBuffer tableSB, Topology topo, int itrIndx, NmosNode inNmosNode, NmosInterface inNmosIfc)
        throws NmosTopoAPIException, TopmdException
    {
        // The incoming side is passed as all nulls, status -1 and id 0, so processItf emits an
        // empty incoming element for this row.
        if (Debug.isInfo()) Debug.info ("Creating XML for 1st table row");
        //For the first table row there is only one interface.
        String nodeName = inNmosNode.getName();
        int    nodeID   = inNmosNode.getNNMObjectId();
        String ogIfName = inNmosIfc.getName();
        // An NNM object id of 0 falls back to the Nmos object id, so the row always carries some
        // interface id.
        int    ogIfId   = inNmosIfc.getNNMObjectID ();
        if ( ogIfId == 0) ogIfId= inNmosIfc.getObjID().getIntValue();
        String ogIfIP       = inNmosIfc.getIPV4AddrAsString();
        // An interface without an IPv4 address shows its physical address instead.
        if( ogIfIP == null) ogIfIP =inNmosIfc.getPhysicalAddress();
        int    ogStatus     = Topology.getPolledStatusNum (inNmosIfc);
        // The change time is formatted with the inherited browserInfo, not the topology's
        // BrowserInfo used elsewhere.
        String ogStatusChg  = browserInfo.getLocaleDateStr (inNmosIfc.getStatusChangeTime());
        
        if (Debug.isInfo())
        {
            Debug.info ("\n\t------------------------------------------"
                        +"\n\tnodeName    \t=> " + nodeName   + ",\n"
                        +"\tnodeId      \t=> " + nodeID     + ",\n"
                        +"\togIfName    \t=> " + ogIfName   + ",\n"
                        +"\togIfIP      \t=> " + ogIfIP     + ",\n"
                        +"\togStatusChg \t=> " + ogStatusChg+ ",\n"
                        +"\togIFId      \t=> " + ogIfId     + ",\n"
                        ); 
        }
        
        appendL2Row (tableSB, topo, itrIndx, inNmosNode, null, null, -1, null, 0,
                    ogIfName, ogIfIP, ogStatus, ogStatusChg, ogIfId);
    }

    private void
    createXMLForTableRow (StringBuffer tableSB, Topology topo, int itrIndx, 
                          NmosNode inNmosNode,  NmosInterface inNmosIfc,
                          NmosNode outNmosNode, NmosInterface outNmosIfc)
                                 throws NmosTopoAPIException, TopmdException
    {
        // Both interfaces belong to the same device: inNmosIfc entered it from the previous hop,
        // and outNmosIfc leaves it toward the next hop.
        if (Debug.isInfo()) Debug.info ("Creating XML for " + itrIndx + "  table row");
        //Get all the Information for the table row
        String nodeName    = inNmosNode.getName();
        // nodeID is used only in the log text and in the mismatch error below.
        int    nodeID      = inNmosNode.getNNMObjectId();
        
        //check whether we have the right NodeID
        if (inNmosNode.equals(outNmosNode))  
        {
            //An NNM object ID of 0 falls back to the NMOS object ID
            String icIfName   = inNmosIfc.getName();
            int    icIfId     = inNmosIfc.getNNMObjectID ();
            if ( icIfId == 0)   icIfId = inNmosIfc.getObjID().getIntValue();
            String icIfIP     = inNmosIfc.getIPV4AddrAsString();
            if( icIfIP == null) icIfIP = inNmosIfc.getPhysicalAddress();
            int    icStatus     = Topology.getPolledStatusNum (inNmosIfc);
            String icStatusChg  = browserInfo.getLocaleDateStr (inNmosIfc.getStatusChangeTime());
            
            // The outgoing interface goes through the same id and address fallbacks as the
            // incoming one.
            String ogIfName   = outNmosIfc.getName();
            int    ogIfId     = outNmosIfc.getNNMObjectID ();
            if ( ogIfId == 0) ogIfId= outNmosIfc.getObjID().getIntValue();
            String ogIfIP     = outNmosIfc.getIPV4AddrAsString();
            if( ogIfIP == null) ogIfIP = outNmosIfc.getPhysicalAddress();
            int    ogStatus     = Topology.getPolledStatusNum (outNmosIfc);
            String ogStatusChg  = browserInfo.getLocaleDateStr (outNmosIfc.getStatusChangeTime());
            
            if (Debug.isInfo())
            {
                Debug.info ("\n\t------------------------------------------"
                            +"\n\tnodeName    \t=> " + nodeName   + ",\n"
                            +"\tnodeId      \t=> " + nodeID     + ",\n"
                            +"\togIfName    \t=> " + ogIfName   + ",\n"
                            +"\togIfIP      \t=> " + ogIfIP     + ",\n"
                            +"\togIfId      \t=> " + ogIfId     + ",\n"
                            +"\togStatusChg \t=> " + ogStatusChg+ ",\n"
                            +"\ticIfName    \t=> " + icIfName   + ",\n"
                            +"\ticIfIP      \t=> " + icIfIP     + ",\n"
                            +"\ticIfId      \t=> " + icIfId     + ",\n"
                            +"\ticStatusChg \t=> " + icStatusChg+ ",\n"
                            );
            }
            //Add the the row file the outgoing XML elements and the incomming XML connection
            // ogNode fields <-------------> icNode fields
            appendL2Row (tableSB, topo, itrIndx, inNmosNode, icIfName,icIfIP,icStatus,icStatusChg,icIfId,
                        ogIfName, ogIfIP, ogStatus, ogStatusChg, ogIfId);
            
        }
        else
        {
            // On a mismatch no row is appended, so the table has no entry for this position, while
            // the graph edges from the first pass remain.
            Debug.error ("The interfaces do not point at the same node!!\n"
                         +"\t\ticIfNodeId = " + nodeID + ".\n"
                         +"\t\togIfNodeId = "+outNmosNode.getNNMObjectId()+".\n"
                         );
        }
    }

    private void
    createXMLForLastTableRow (StringBuffer tableSB, Topology topo, int itrIndx, NmosNode inNmosNode, NmosInterface inNmosIfc)
        throws NmosTopoAPIException, TopmdException
    {
        // Mirror of the first row: the outgoing side is all nulls, status -1 and id 0, so only the
        // incoming element has attributes.
        if (Debug.isInfo()) Debug.info ("Creating XML for last table row");
        //Get all the Information from the CastNode
        String nodeName = inNmosNode.getName();
        int    nodeID   = inNmosNode.getNNMObjectId();
        String icIfName   = inNmosIfc.getName();
        // The fallback to the physical address happens before the id fallback here; the order has
        // no effect because the two are independent.
        String icIfIP     = inNmosIfc.getIPV4AddrAsString();
        if(icIfIP == null) icIfIP = inNmosIfc.getPhysicalAddress();
        int    icStatus     = Topology.getPolledStatusNum (inNmosIfc);
        int    icIfId     = inNmosIfc.getNNMObjectID ();
        if ( icIfId == 0) icIfId = inNmosIfc.getObjID().getIntValue();
        String icStatusChg  = browserInfo.getLocaleDateStr (inNmosIfc.getStatusChangeTime());
        if (Debug.isInfo())
        {
            Debug.info ("\n\t------------------------------------------"
                        +"\n\tnodeName    \t=> " + nodeName   + ",\n"
                        +"\tnodeId      \t=> " + nodeID     + ",\n"
                        +"\ticIfName    \t=> " + icIfName   + ",\n"
                        +"\ticIfIP      \t=> " + icIfIP     + ",\n"
                        +"\ticIfId      \t=> " + icIfId     + ",\n"
                        +"\ticStatusChg \t=> " + icStatusChg+ ",\n"
                        );
        }
        appendL2Row (tableSB, topo,itrIndx, inNmosNode, icIfName,icIfIP,icStatus,icStatusChg,icIfId,
                    null, null, -1, null, 0);
    }
    
    private NmosNode
    getNmosNode (NmosInterface inNmosIfc)
        throws NmosTopoAPIException
    {
        // Resolves an interface's parent node through the field API using the interface's parent
        // id.
        return nmosTopoAPI.getNodeByObjID(inNmosIfc.getParentID());
    }
    
    private String calculatePathInfoAndGetTable (Topology topo, TopoPath topoPath)
        throws TopmdException
    {
        // Same pattern as calculateL2PathInfoAndGetTable: building the table also adds nodes and
        // edges to the topology.
        final StringBuffer  rv = new StringBuffer();
        addPathTable (topo, rv, topoPath);
        return rv.toString();
    }
    
    // ===== methods =======================================================
    /**
     * Add the table to the XML to be sent to the browser.
     */
    private void addPathTable (Topology topo, StringBuffer xmlSBuf, TopoPath topoPath)
        throws TopmdException
    {
        // The five TopoPath arrays are parallel and indexed alike: the same position gives the id,
        // status, change time, label and IP of one path element.
        BrowserInfo browsInfo = topo.getBrowserInfo();
        
        // The indexing walks ids laid out as node, interface, interface, node, and so on, ending
        // in a node. A path of k nodes therefore spans 3k-2 entries.
        int[] pathIds = topoPath.getPathIds();
        int[] pathStatus = topoPath.getPathStatus();
        int[] pathLastStatusChangeTime = topoPath.getPathLastStatusChangeTime();
        String[] pathLabel = topoPath.getPathLabel();
        String[] pathIP = topoPath.getPathIP();
        
        if(Debug.isInfo()) Debug.info("Found " + pathIds.length + " path IDs");
        //build a table
        int pathIdsIndx=0;
        int itrIndx = 0;
        int itrFwdIndx;
        int itrBwdIndx;
        //Create the table header.
        xmlSBuf.append( XMLutil.makeStartElement( PATH_VIEW_TABLE_TAG ) );
        //Add all the rows to the table
        while (pathIdsIndx<pathIds.length )
        {
            if (Debug.isDbg()) Debug.debug ("Processing Path ID #" + pathIdsIndx+"/"+pathIds.length);
            itrFwdIndx = -1;  //This forward pointer
            itrBwdIndx = -1;  //This backward pointer
            int itrCur;
            //First and last row are a special case
            if (pathIdsIndx == 0) //first row
            {
                // The first row consumes two entries, the node and its outgoing interface, and has
                // no incoming side.
                itrCur = pathIdsIndx++;
                itrFwdIndx = pathIdsIndx++;
            }
            else if (pathIdsIndx == pathIds.length - 2)//last row
            {	
                itrBwdIndx = pathIdsIndx++;
                itrCur = pathIdsIndx++;	
            }
            else
            {	
                // A middle row consumes three entries: the incoming interface, the node and the
                // outgoing interface.
                itrBwdIndx = pathIdsIndx++;
                itrCur = pathIdsIndx++;
                itrFwdIndx = pathIdsIndx++;
            }
            //Pick only the lstChngTime info.
            String inLastChange = null;
            String outLastChange = null;
            
            // Only existing sides get a formatted change time and are recorded in the topology;
            // the node id itself is added by appendRowAndAddNode.
            if (itrBwdIndx != -1)
            {
               inLastChange = browsInfo.getLocaleTime_tDateStr(pathLastStatusChangeTime[itrBwdIndx]);
               getTopology().rememberOvtopmdObj(pathIds[itrBwdIndx]);
            }

            if (itrFwdIndx != -1)
            {
              outLastChange = browsInfo.getLocaleTime_tDateStr(pathLastStatusChangeTime[itrFwdIndx]);
              getTopology().rememberOvtopmdObj(pathIds[itrFwdIndx]);
            }

            //Add all the path data to the row and add the node
            appendRowAndAddNode (xmlSBuf,topo, itrIndx++, 
                                 pathLabel[itrCur], pathIds[itrCur],                        //device Name,NmosOvwId
                                 ((itrBwdIndx == -1) ? null : pathLabel[itrBwdIndx]),       //incooming interface name
                                 ((itrBwdIndx == -1) ? null : pathIP[itrBwdIndx]),          //IP information
                                 ((itrBwdIndx == -1) ? -1   : pathStatus[itrBwdIndx]),      //Status of the  incooming interface
                                 inLastChange,                                              //last status change time 
                                 ((itrBwdIndx == -1) ? -1   : pathIds[itrBwdIndx]),         //incooming interface NmosOvwId
                                 ((itrFwdIndx == -1) ? null  : pathLabel[itrFwdIndx]),      //outgoing interface name 
                                 ((itrFwdIndx == -1) ? null  : pathIP[itrFwdIndx]),         //IP information
                                 ((itrFwdIndx == -1) ? -1    : pathStatus[itrFwdIndx]),     //Status of the outg interface
                                 outLastChange,                                             //last status change time
                                 ((itrFwdIndx == -1) ? -1    : pathIds[itrFwdIndx])         //outg interface NmosOvwId
                                 );
        }
        // The table is closed before the edges are added; the edges go to connectivityXML, not to
        // this buffer.
        xmlSBuf.append( XMLutil.makeEndElement( PATH_VIEW_TABLE_TAG ) );
        //add the connection information to everyone
        itrIndx=0;
        // Steps through the node positions 0, 3, 6 and so on. For 7 entries it connects node 0 by
        // interfaces 1 and 2 to node 3, then node 3 by interfaces 4 and 5 to node 6, then stops at
        // index 6.
        while (itrIndx  < pathIds.length - 3)
        {
            //incomming(node,  if),  outgoing(node, if)
            //iCN ------> iCIf <========= oCIf <------- oCN
            int iCN  = itrIndx;
            int iCIf = itrIndx + 1;
            int oCIf = itrIndx + 2;
            int oCN  = itrIndx + 3;
            // The down flags come from the two interface statuses, not from the nodes' statuses.
            boolean iCNDown = DynamicStatusObj.isStatusDown (pathStatus[iCIf]);
            boolean oCNDown = DynamicStatusObj.isStatusDown (pathStatus[oCIf]);
            addConnection(pathIds[iCN],pathIds[iCIf],iCNDown,pathIds[oCN],pathIds[oCIf],oCNDown);
            itrIndx += 3;
        }
    }
    
    // ===== methods =======================================================
    /**
     * (non-api)
     *
     * generic set col value
     */
    private void appendTableCell (StringBuffer sb, String value)
    {
        // A null value is shown as "-" rather than as an empty cell.
        final String value2display = value == null ? "-" : value;
        HtmlUtil.appendTableDataTDcentered( sb, value2display );
    }
    
    // ===== methods =======================================================
    /**
     * (non-api)
     *
     * set the status image
     */
    private static void appendStatusTableCell (StringBuffer sb, BrowserInfo bi, int status)
    {
        // A status of -1 marks a missing interface and is shown as "-" instead of a status icon.
        if (status == -1) HtmlUtil.appendTableDataTDcentered (sb, "-");
        else              HtmlUtil.appendTableDataTDcentered (sb, HtmlUtil.getStatusIconHTML (bi, status));
    }

    // ===== methods =======================================================
    /**
     * (non-api)
     *
     * make xml attributes describing an interface
     */
    private String makeItfXML (String name, String itf, String ip, int status, String lastChange, int id)
    {
       // Builds one interface element whose attributes are the interface name, id, IP, status and
       // last change, in that order.
       StringBuffer sb = new StringBuffer(); 
       sb.append(XMLutil.openElementWithAttribute(name));
       sb.append(XMLutil.addAttribute(ITF_ATTR,itf));
       sb.append(XMLutil.addAttribute(ITF_ID_ATTR,Integer.toString(id)));
       sb.append(XMLutil.addAttribute(IP_ATTR,ip));
       sb.append(XMLutil.addAttribute(STATUS_ATTR,Integer.toString(status)));
       sb.append(XMLutil.addAttribute(LAST_CHNG_ATTR,lastChange));
       sb.append(XMLutil.endElementWithAttribute(name));
       if(Debug.isInfo()) Debug.info("made itf xml of " + sb.toString());
       return sb.toString();
    }

    // ===== methods =======================================================
    /**
     * (non-api)
     *
     * determination if an interface is empty
     */
    private boolean emptyInterface (String itf, String ip, String lastChange)
    {
      // Status and id are ignored: rows without a side pass a null name, IP and change time, so a
      // side counts as empty only when all three are null.
      if((itf == null)&& (ip == null)&&(lastChange == null)) return true;
      return false;
    }

    // ===== methods =======================================================
    /**
     * (non-api)
     *
     * process and interface
     */
    private String processItf (String name, String itf, String ip, int status, String lastChange, int id)
    {
        // An empty side still produces an empty element, so every device element always has both
        // an incoming and an outgoing child.
        if (emptyInterface(itf,ip,lastChange))
        {
            if(Debug.isInfo())  Debug.info(name + " is an empty interface");
            return XMLutil.makeEmptyElement (name);
        }
        if(Debug.isInfo())  Debug.info(name + " is not an empty interface");
        return makeItfXML(name,itf,ip,status,lastChange,id);
    }
    
    // ===== methods =======================================================
    /**
     * (non-api)
     *
     * adds a row to the table when there is no topo node.
     */
    private void
    appendRowAndAddNode (StringBuffer sb, Topology topo, 
                         int rowIndx, String deviceName, int nodeId,
                         String inInterfaceName, String inInterfaceIP, int inStatus, String inLastChange, int inIfId, 
                         String outInterfaceName, String outInterfaceIP, int outStatus, String outLastChange, int outIfId) 
        throws TopmdException
    {    
        // Looks up or adds the node by its ovw id before writing the row, so the row's id and
        // address come from that TopoNode.
        final TopoNode topoNode = addNode (topo, nodeId);
        
        appendRow (sb, topoNode, rowIndx, deviceName ,inInterfaceName, inInterfaceIP, inStatus, inLastChange, inIfId, outInterfaceName, outInterfaceIP, outStatus, outLastChange, outIfId);
    }

    // ===== methods =======================================================
    /**
     * (non-api)
     *
     * Appends a row to the table.
     */
    private void
    appendL2Row (StringBuffer sb, Topology topo, int rowIndx, NmosNode nmosNode, String inInterfaceName, String inInterfaceIP, int inStatus, String inLastChange, int inIfId, String outInterfaceName, String outInterfaceIP, int outStatus, String outLastChange, int outIfId)  
        throws TopmdException
    {
        // Finds the TopoNode for this Nmos node and adds it only when it is missing; the first
        // pass of addL2PathTable has normally already added it.
        TopoNode topoNode = (TopoNode)topo.find(nmosNode);
        if(topoNode == null)
        {
                 topoNode = addNode (topo, nmosNode);
        }
       
        appendRow (sb, topoNode, rowIndx,nmosNode.getName(), inInterfaceName, inInterfaceIP, inStatus, inLastChange, inIfId, outInterfaceName, outInterfaceIP,outStatus, outLastChange, outIfId);
    }
    
    private void
    appendRow (StringBuffer sb, Topology topo, int rowIndx, String deviceName, int NmosOvwId, String inInterfaceName, String inInterfaceIP, int inStatus, String inLastChange, int inIfId, String outInterfaceName, String outInterfaceIP, int outStatus, String outLastChange, int outIfId)  
        throws TopmdException
    {    
	// Get the stuff you need to display in the table cells form the TopoNode
	TopoNode topoNode = (TopoNode)topo.find(NmosOvwId);

	if (topoNode == null) topoNode = addNode (topo,NmosOvwId); 

        appendRow (sb, topoNode, rowIndx, deviceName, inInterfaceName, inInterfaceIP, inStatus, inLastChange, inIfId, outInterfaceName, outInterfaceIP,outStatus, outLastChange, outIfId);
    }
    
    private void
    appendRow (StringBuffer sb, TopoNode topoNode, int rowIndx, String deviceName, String inInterfaceName, String inInterfaceIP, int inStatus, String inLastChange, int inIfId, String outInterfaceName, String outInterfaceIP, int outStatus, String outLastChange, int outIfId)  
        throws TopmdException
    {    
        // 'rowIndx' argumentt currently unused.
        sb.append (XMLutil.openElementWithAttribute (DEVICE_TAG));
        // The device name comes from the caller, but the id and SNMP address come from the
        // TopoNode.
        sb.append (XMLutil.addAttribute (NAME_ATTR, deviceName));
        // The ovwid attribute uses the TopoNode's ovw id, not the caller's id, so both path
        // sources fill it the same way.
        sb.append (XMLutil.addAttribute (ID_ATTR ,  Integer.toString(topoNode.getOvwId())));
        String uuid = topoNode.getUuid();
        // A missing UUID becomes the literal NULL string, so the attribute is never left out.
        sb.append (XMLutil.addAttribute (UUID_ATTR, (uuid == null ? NULL : uuid)));

        sb.append (XMLutil.addAttribute (IPADDR_ATTR,  topoNode.getSNMPaddress()));
        // Ends the device start tag so that the incoming and then the outgoing child elements can
        // follow inside it.
        sb.append (XMLutil.closeElement());
        // Add the incoming interface tag
        sb.append ( processItf(INCOMING_TAG, inInterfaceName,  inInterfaceIP,  inStatus,  inLastChange,  inIfId) );

        // add the outgoging interface tag.
        sb.append ( processItf(OUTGOING_TAG, outInterfaceName, outInterfaceIP, outStatus, outLastChange, outIfId) );

        // end of row
        sb.append (XMLutil.makeEndElement (DEVICE_TAG));
    }

    // ===== method to add nodes to castMsp Topology =========================
    private TopoNode
    addNode  (Topology topo, NmosNode nmosNode)
        throws TopmdException
    {
        // Find-or-add keyed by the Nmos node, so repeated calls for one node return the same
        // TopoNode.
        TopoNode topoNode = (TopoNode)topo.find(nmosNode);
        if( topoNode ==null) 
            topoNode = topo.addTopoDumpableNode  (nmosNode);
        return topoNode;
    }
    
    // === adds a topo node bu its ovw id if needed ===========================
    private TopoNode addNode  (Topology topo,  int ovwNodeId)
        throws TopmdException
    {
        // Same find-or-add keyed by ovw id, adding the node through the no-VLAN variant.
        TopoNode topoNode=(TopoNode) topo.find(ovwNodeId);
        if(topoNode == null)
            topoNode = topo.addTopoDumpableNodeNoVlan(ovwNodeId);
        return topoNode;
    }
    
    // ===== method ===========================================================
    private void
    computePathFromNMOS ()
        throws NmosTopoAPIException, TopmdException
    {
        // Resolves both names in the Nmos topology, checks them, fetches the layer-2 hop list and
        // sends the graph and table. On several failures it hands over to computePathFromOvtopmd,
        // and on the others it sends an error and returns.
        BrowserInfo browsInfo = getTopology().getBrowserInfo();
        final NmosNode[] nmosNodes = new NmosNode[2];
        // Chooses, once no layer-2 path is found, between sending the no-path message directly and
        // trying the NNM path first.
        boolean defaulted = false;
        for (int i = 0; i < 2; i++)
        {
            boolean nodeDefaulted = false;
            // An empty name is replaced by the management system name; nodeDefaulted then selects
            // the defaulted-specific error texts.
            if (nodeName[i].length() <= 0)    // then put in default
            {
                nodeDefaulted = true;
                nodeName [i] = HtmlUtil.getManagementSystemName();
                if (Debug.isDbg()) Debug.debug ("Defaulting node #" + (i+1) +" to " + nodeName[i]);
            }
            // Keeps the name as entered or defaulted, so the browser can be sent the resolved name
            // only when it differs.
            String givenName = nodeName[i];
            try {
                // A successful lookup replaces nodeName with the canonical Nmos name, which the
                // later path lookup and messages use.
                nmosNodes[i] = nmosTopoAPI.getNodeByName (nodeName [i]);
                nodeName [i] = nmosNodes[i].getName();
            } catch(NmosTopoAPIException nmosEx)	{
                String titleKey  = null;
                StringBuffer sb = new StringBuffer();
                Exception msgEx  = nmosEx;
                NmosTopoStatus nmosTopoStatus = nmosEx.getAPIStatus();
                // For API status 58 the user gets the non-unique-name message and a status-level
                // log entry that includes the auxiliary status text.
                if (nmosTopoStatus.getStatus() == 58) {
                    if (Debug.isStatus()) Debug.STATUS ("Could not get node from Nmos - Non unique node name.", nmosEx);
                    if (Debug.isStatus()) Debug.status ("Additional Exception Info: " + nmosTopoStatus.getAuxStatusMsg());
                    titleKey  = "Non-Unique Node Name";
                    sb.append ("The entered node name {0} is not unique. ");
                    sb.append ("Please enter a fully qualified node name.");
                }
                else
                {
                    //If the management station is not managed and is not available
                    //Then send an error message.
                    titleKey = "Could Not Find Node in the Extended Topology";
                    // A defaulted management station that is missing gets its own message, with no
                    // NNM fallback.
                    if (nodeDefaulted)
                        sb.append ("The Management Station: {0} is not currently managed and is not available in the Layer 2 topology. The Management Station ({0}) is provided as a default when one of the fields is left blank. Please enter values for both the Source and Destination fields. ");
                    else
                    {
                        // A name the user typed that is not in the layer-2 topology is retried in
                        // the NNM topology with connect-nodes on. The return skips the error when
                        // that succeeds. If it throws, the error reports that exception.
                        try
                        {
                            getTopology().setConnectNodes (true);
                            computePathFromOvtopmd();
                            return;
                        }
                        catch(Exception ovtopmdEx)
                        {
                            msgEx = ovtopmdEx;
                            sb.append ("Could not find node named {0} in the Layer 2 or NNM Topology.");
                        }
                    }
                }
                // Each message format has {0} filled with the node name that failed.
                sendErrorMsg (titleKey, new MessageFormat (sb.toString()).format(new Object[] {nodeName[i]}), msgEx);
                return;
            }
            // A nonzero route distinguisher on the management address ends the request with an
            // error; no path is attempted.
            if(nmosNodes[i].getNodeProperty().getV4ManagementAddress().getRouteDistinguisher() != 0)
            {
                //nodes in an overlapping address domain: no path can be computed
                String titleKey = "Unable to create a Path for Overlapping Address Domain Nodes.";
                sendErrorMsg(titleKey);
                return;
	    }
            //if you were able to findd it .. but it wasn't added to the topology send an error msg
	    if( nmosNodes[i].getNNMObjectId() == 0)
	    {
                // An NNM object id of 0 means the Nmos node is not in the NNM topology, and the
                // request stops here.
                if (Debug.isStatus())
                    Debug.status (" nmosNode["+i+"]: "+nmosNodes[i].toLongString()+".\n");

                // The defaulted name is cleared before the message that asks for both nodes.
                if (nodeDefaulted)
                {
   		   nodeName[i] = "";			//clear out the name
                   String errMsg = MsgHandler.getString (browsInfo.getResourceBundle(),
                                                    18,
                                                    "Management station is not in topology. "+
                                                    "You must specify both a starting and ending node."
                                                   );
                   sendErrorMsg(errMsg);
               }
               else
               {
		   // A name the user typed gets the standard not-in-topology message, with no exception
		   // attached.
		   sendNotInTopologyError (browsInfo, nodeName[i], null);
               }
	       // Each branch of this check sends one error and ends the request.
	       return;
	    }
            else
            {
                // Once a node passes every check, the browser may be sent its resolved name before
                // the next node is processed.
                if (Debug.isInfo())
                    Debug.info("nmosNode["+i+"]:"+nmosNodes[i]);
            }
            //send the first node back to the browser
            sendChangeStartNameIfDifferent( "node"+(i+1), givenName, nmosNodes[i].getName());
        }
        // Nodes are compared by Nmos object id, so two different spellings of one device are
        // rejected.
        if(nmosNodes[0].getObjID().equals(nmosNodes[1].getObjID()))
        {
            //the two nodes are the same tell the user
            String errMsg = MsgHandler.getString (browsInfo.getResourceBundle(),
                                                  32,
                                                  "Both source and destination nodes are the same." +
                                                  " Please enter different nodes."
                                                );
            sendErrorMsg(errMsg);
            return;
        }
     
        List nmosConnDataL = null;
        // Keeps the exception from the path lookup so the no-path message can include it.
        NmosTopoAPIException nmosEx = null;
        //get the Topology from cast msp
        try
        {
            // The lookup uses the canonical names resolved above.
            nmosConnDataL =  nmosTopoAPI.getL2PathBetweenNodes (nmosNodes[0].getName(), nmosNodes[1].getName(), true);
            if (Debug.isStatus())
                 Debug.status ("L2PathBetweenNodes("+ nmosNodes[0].getName() + ", "+nmosNodes[1].getName()+"): "+nmosConnDataL);
        }
        catch(NmosTopoAPIException ex) {
            // The exception is logged and kept; a null list is handled below the same way as a
            // failed call.
            Debug.STATUS ("\n\t ****** exception caught! while attempting getL2Path ******", ex);
            nmosEx = ex;
        }
        // Without a hop list, the path is either reported as not found or retried in NNM. Any
        // exception from the retry turns into the no-path message that names both topologies.
        if(nmosConnDataL == null) {
            try
            {
                if (defaulted)
                    sendNoL2PathFound (browsInfo, nmosNodes, nmosEx, true);
                else {
		     // The NNM retry runs with connect-nodes off, unlike the per-node retry above.
		     getTopology().setConnectNodes (false);
		     computePathFromOvtopmd();
		}
            }
            catch(Exception e)	{
              sendNoL2PathFound (browsInfo, nmosNodes, e, false);
            }
            return;
        }
        // The table must be built first, because building it adds the nodes to the topology and
        // the edges to connectivityXML that the next two lines serialize.
        final String table = calculateL2PathInfoAndGetTable (getTopology(), nmosConnDataL);
        final StringBuffer xml = getTopology().getTopoXML();
        xml.append (connectivityXML.toString());
        // The graph goes out before the table message.
        wrapAndSendNetGraphXML( xml, "HIERARCHIC" );
        // The title of the table message is localized from resource key 12, with the English
        // pattern as the default.
        String path = MsgHandler.getString (browsInfo.getResourceBundle(), 12,
                                            "Path from {0} to {1}");
        MessageFormat mf = new MessageFormat (path);
        Object[] args = new Object[] {nmosNodes[0].getName(), nmosNodes[1].getName()};
        sendTablePresenterDataMsg (MsgHandler.getString(browsInfo.getResourceBundle(),16,"Table"),mf.format(args),table);
    }
    
    // ===== method ===========================================================
    private void
    computePathFromOvtopmd ()
        throws TopmdException
    {
        // NNM counterpart of computePathFromNMOS: it resolves both names to station info, checks
        // them, asks TopoNative for the path and sends the same pair of messages.
        final NodeStationInfo[] nsInfo = new NodeStationInfo[2];
        for (int i = 0; i<2; i++)
        {
            boolean defaulted = false;
            // The same defaulting to the management system name as in the Nmos flow.
            if (nodeName[i].length() <= 0)                   // then put in default
            {
                defaulted = true;
                nodeName [i] = HtmlUtil.getManagementSystemName();
                if (Debug.isDbg()) Debug.debug ("Defaulting node #" + (i+1) +" to " + nodeName[i]);
            }
            try
            {
                // A TopmdException from the constructor is reported as not in topology, with that
                // exception attached.
                nsInfo[i] = new NodeStationInfo (nodeName[i]);
            }
            catch(TopmdException e)
            {
               sendNotInTopologyError (browserInfo, nodeName[i], e);
               return;
            }

            // A local ovw id of 0 means the node is not in the topology. A defaulted name is
            // cleared and gets the message asking for both nodes; a typed name gets the standard
            // message.
            if(nsInfo[i].getLocalOvwId() == 0)
            {
                if (defaulted) nodeName[i] = "";
                if (defaulted) sendErrorMsg (MsgHandler.getString (browserInfo.getResourceBundle(),
                                                                   13,
                                                                   "Management station is not in topology.  "+
                                                                   "You must specify both a starting and ending node.")
                                            );
                else sendNotInTopologyError (browserInfo, nodeName[i], null);

                return;
            }
            else
            {
                if (Debug.isInfo()) Debug.info ("nsInfo[" + i + "]:" + nsInfo [i]);
            }

            //send node back
            sendChangeStartNameIfDifferent( "node"+(i+1), nodeName[i], nsInfo [i].getName());
        }

        // The two ends are compared by local ovw id, so two names for one node are rejected.
        if(nsInfo[0].getLocalOvwId() == nsInfo[1].getLocalOvwId())
        {
            String msg = MsgHandler.getString (browserInfo.getResourceBundle(), 17,
                                               "Both nodes are the same.  Please enter different nodes.");
            sendErrorMsg (msg);
            return;
        }

        TopoPath topoPath = null;
        try
        {
            if(Debug.isStatus()) Debug.status ("\n\t***** getTopoPath("+nsInfo[0].getName()+", "+nsInfo[1].getName()+"); ******\n");
            // Any exception from the native call, not just TopmdException, ends the request with a
            // formatted failure message.
            topoPath = TopoNative.getTopoPath (nsInfo[0].getName(), nsInfo[1].getName());
        }
        catch(Exception ex)
        {
            sendErrorMsg (new MessageFormat (MsgHandler.getString(browserInfo.getResourceBundle(), 14, "Failure getting path from {0} to {1}.")).format (new Object[] {nsInfo[0].getName(), nsInfo[1].getName()}), ex);
            return;
        }

        // As in the Nmos flow, the table is built before the topology XML is read, because
        // building it adds the nodes and edges.
        final String table = calculatePathInfoAndGetTable (getTopology(), topoPath);
        final StringBuffer xml = getTopology().getTopoXML();
        xml.append (connectivityXML.toString());
        wrapAndSendNetGraphXML( xml,"HIERARCHIC" );
        String path = MsgHandler.getString (browserInfo.getResourceBundle(), 12, "Path from {0} to {1}");
        MessageFormat mf = new MessageFormat (path);
        Object[] args = new Object[] {nsInfo[0].getName(), nsInfo[1].getName()};
        sendTablePresenterDataMsg (MsgHandler.getString(browserInfo.getResourceBundle(),16,"Table"),mf.format(args),table);
    }

    //this method sends an error message back to the user.
    private void
    sendNotInTopologyError (BrowserInfo bi, String nodeName, Exception e)
    {
        // Uses localized resource key 23 with {0} set to the node name; e may be null when no
        // exception applies.
        String msgFormat = MsgHandler.getString (bi.getResourceBundle(),
                                                 23,
                                                 "{0} is not in the Network Node Manager topology."+
                                                 "\nIf you believe it should exist in topology, please verify using the"+
                                                 " ovtopodump(1M) command or load the object manually as described in loadhosts(1M).");

        sendErrorMsg (new MessageFormat(msgFormat).format (new Object[] {nodeName }), e);
    }

    /** Sends a specific error message back to the user because no path could
     * be found between the nodes.
     * @param bi The browser information object.
     * @param nodes The nodes between which the path was sought.
     * @param e An exception which may be associated with that failure.
     * @param defaulted Whether this is due to the default node values.
     */
     private void
     sendNoL2PathFound (BrowserInfo bi, NmosNode[] nodes, Exception e,boolean defaulted)
     {
        // The title is localized from key 19.
        String titleKey = MsgHandler.getString (bi.getResourceBundle(),
                                                19,
                                                "Could Not Find Path in Extended Topology");
        MessageFormat mf;
        // The defaulted text is a fixed format that mentions only the layer-2 topology; the other
        // text is localized from key 20 and names both topologies.
        if (defaulted)
           mf = new MessageFormat("Failure getting path from {0} to {1} in the Layer 2 Topology.");
        else
        {
           mf = new MessageFormat(MsgHandler.getString (bi.getResourceBundle(), 20,
                                  "Failure getting path from {0} to {1} in the Layer 2 Topology or NNM Topology."));
        }
        // Arguments {0} and {1} are the names of the two resolved nodes.
        String msg = mf.format(new Object[] {nodes[0].getName(), nodes[1].getName()});
        sendErrorMsg (titleKey, msg, e);
    }
     
    // ===== storage item =====================================================
    private final NmosTopoAPI       nmosTopoAPI      = new NmosTopoAPI(browserInfo.getBrowserLocale());
    /**
     * Collects edge XML from addConnection and addL2Connection; it is appended after the topology
     * XML when the graph is sent, and nothing in this class clears it.
     */
    private final StringBuffer      connectivityXML  = new StringBuffer();
    /**
     * Holds the source and destination names; they are overwritten with the default station name,
     * canonical names or an empty string as the flows run.
     */
    private final String[]          nodeName         = new String[2];
    /**
     * Set from licensing when the proxy is created and cleared by doPostPageWorkThread whenever
     * the NNM path is chosen.
     */
    private boolean					useExtendedTopology = DynamicViewServlet.isExtendedTopologyEnabledViaLicensing();

    // ===== static strings ===================================================
    private final static String PATH_VIEW_TABLE_TAG    = "pathView";
    /**
     * Element and attribute names of the table XML: pathView holds device elements, each with
     * devname, ovwid, uuid and ipaddr attributes and with incoming and outgoing children.
     */
    private final static String DEVICE_TAG             = "device";
    private final static String NAME_ATTR              = "devname";
    private final static String IPADDR_ATTR            = "ipaddr";
    private final static String INCOMING_TAG           = "incoming";
    private final static String OUTGOING_TAG           = "outgoing";
    private final static String STATUS_ATTR            = "status";
    private final static String ID_ATTR                = "ovwid";
    /**
     * Interface elements carry itf, id, ip, status and lastChange attributes, written in that
     * order by makeItfXML.
     */
    private final static String ITF_ID_ATTR            = "id";
    private final static String ITF_ATTR               = "itf";
    private final static String IP_ATTR                = "ip";
    private final static String UUID_ATTR              = "uuid";
    private final static String LAST_CHNG_ATTR         = "lastChange";
}
