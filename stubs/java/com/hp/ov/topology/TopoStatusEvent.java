// Stand-in for the framework's status event (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/** A status change of a node (or interface) in the topology host. */
public final class TopoStatusEvent {
    /** The specific event of a node status change. */
    public static final int NODE_STATUS_CHANGE = 40000012;

    private final int specificEvent;
    private final int ovwId;
    private final int status;

    public TopoStatusEvent(int specificEvent, int ovwId, int status) {
        this.specificEvent = specificEvent;
        this.ovwId = ovwId;
        this.status = status;
    }

    public int getSpecificEvent()        { return specificEvent; }
    public int getOvwIdForNodeOrIface()  { return ovwId; }
    public int getStatus()               { return status; }

    public String toString() {
        return "TopoStatusEvent(" + specificEvent + ", ovwId:" + ovwId + ", status:"
            + StatusMap.getNonLocalizedStatus(status) + ")";
    }
}
