// Plain stand-in for the extended topology server's client (com.hp.ov.nmtopology): that server is
// not here. Written for this project; only the members that the views and the other stand-ins call.
package com.hp.ov.nmtopology;

import java.util.Date;

/** An extended topology interface. */
public class NmosInterface {
    private ObjID objID;
    private ObjID parentID;
    private int objectID;
    private String name;
    private String ipv4Addr;
    private String physicalAddress;
    private Date statusChangeTime;

    public ObjID getObjID()                { return objID; }
    public ObjID getParentID()             { return parentID; }
    public int getNNMObjectID()            { return objectID; }
    public String getName()                { return name; }
    public String getIPV4AddrAsString()    { return ipv4Addr; }
    public String getPhysicalAddress()     { return physicalAddress; }
    public Date getStatusChangeTime()      { return statusChangeTime; }
}
