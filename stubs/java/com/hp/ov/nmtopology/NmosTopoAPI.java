// Plain stand-in for the extended topology server's client (com.hp.ov.nmtopology): that server is
// not here. Written for this project; only the members that the views and the other stand-ins call.
package com.hp.ov.nmtopology;

import java.util.List;
import java.util.Locale;

/** The extended topology is never ready here, and every query fails with a status saying why. */
public class NmosTopoAPI {
    /** Status of every query: the server is not here. */
    public static final int NOT_AVAILABLE = 1;

    public NmosTopoAPI(Locale locale) {
    }

    public boolean isTopologyReady() {
        return false;
    }

    public NmosNode getNodeByName(String name) throws NmosTopoAPIException {
        throw notAvailable();
    }

    public NmosNode getNodeByObjID(ObjID id) throws NmosTopoAPIException {
        throw notAvailable();
    }

    public NmosInterface getInterfaceByObjID(ObjID id) throws NmosTopoAPIException {
        throw notAvailable();
    }

    public List getL2PathBetweenNodes(String node1, String node2, boolean ignoreUntrusted) throws NmosTopoAPIException {
        throw notAvailable();
    }

    public List getConnectivity(int[] ovwIds, List unknownOvwIds, boolean ignoreUntrusted) throws NmosTopoAPIException {
        throw notAvailable();
    }

    public List getNodeNbrs(ObjID id, long hops, int maxNeighbors, NmosTopoStatus status) throws NmosTopoAPIException {
        throw notAvailable();
    }

    private static NmosTopoAPIException notAvailable() {
        return new NmosTopoAPIException(new NmosTopoStatus(NOT_AVAILABLE, "The extended topology server is not available."));
    }
}
