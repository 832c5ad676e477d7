// Stand-in for the framework's topology interface (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/** An interface as the topology host describes it. */
public final class TopoNetInterface {
    private final int ovwId;
    private final String label;
    private final String ipAddress;
    private final int status;

    public TopoNetInterface(int ovwId, String label, String ipAddress, int status) {
        this.ovwId = ovwId;
        this.label = label;
        this.ipAddress = ipAddress;
        this.status = status;
    }

    public int getOvwId()     { return ovwId; }
    public String getLabel()  { return label; }
    public int getStatus()    { return status; }

    /** Adds the interface's label, address and status. */
    public void appendMouseOver(MouseOver mo) {
        mo.addLine(label);
        if (ipAddress != null) mo.addLine(ipAddress);
        mo.addLine(StatusMap.getNonLocalizedStatus(status));
    }
}
