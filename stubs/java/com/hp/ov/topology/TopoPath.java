// Stand-in for the framework's path (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/**
 * A path from the topology host: parallel arrays, one entry per element, laid out as node,
 * outgoing interface, incoming interface, node, and so on, ending with a node.
 */
public final class TopoPath {
    private final int[] ids;
    private final int[] status;
    private final int[] lastStatusChangeTime;
    private final String[] label;
    private final String[] ip;

    public TopoPath(int[] ids, int[] status, int[] lastStatusChangeTime, String[] label, String[] ip) {
        this.ids = ids;
        this.status = status;
        this.lastStatusChangeTime = lastStatusChangeTime;
        this.label = label;
        this.ip = ip;
    }

    public int[] getPathIds()                     { return ids; }
    public int[] getPathStatus()                  { return status; }
    public int[] getPathLastStatusChangeTime()    { return lastStatusChangeTime; }
    public String[] getPathLabel()                { return label; }
    public String[] getPathIP()                   { return ip; }
}
