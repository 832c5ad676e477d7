// Plain stand-in for the extended topology server's client (com.hp.ov.nmtopology): that server is
// not here. Written for this project; only the members that the views and the other stand-ins call.
package com.hp.ov.nmtopology;

/** An extended topology node. */
public class NmosNode {
    private ObjID objID;
    private int objectId;
    private String name;
    private final Property nodeProperty = new Property();

    public ObjID getObjID()            { return objID; }
    public int getNNMObjectId()        { return objectId; }
    public String getName()            { return name; }
    public Property getNodeProperty()  { return nodeProperty; }

    public String toLongString() {
        return name + " (ObjID:" + objID + ", object id:" + objectId + ")";
    }

    /** The node's properties. */
    public static class Property {
        private final Address v4ManagementAddress = new Address();

        public Address getV4ManagementAddress() { return v4ManagementAddress; }
    }

    /** A management address; a nonzero route distinguisher marks an overlapping address domain. */
    public static class Address {
        private int routeDistinguisher;

        public int getRouteDistinguisher() { return routeDistinguisher; }
    }
}
