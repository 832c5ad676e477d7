// Plain stand-in for the extended topology server's client (com.hp.ov.nmtopology): that server is
// not here. Written for this project; only the members that the views and the other stand-ins call.
package com.hp.ov.nmtopology;

/** One connection (hop): source node and interface to destination node and interface. */
public class NmosConnData {
    private ObjID srcNodeObjID;
    private ObjID srcInterfaceObjID;
    private ObjID destNodeObjID;
    private ObjID destInterfaceObjID;

    public ObjID getSrcNodeObjID()         { return srcNodeObjID; }
    public ObjID getSrcInterfaceObjID()    { return srcInterfaceObjID; }
    public ObjID getDestNodeObjID()        { return destNodeObjID; }
    public ObjID getDestInterfaceObjID()   { return destInterfaceObjID; }
}
