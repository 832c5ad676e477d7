// Plain stand-in for the extended topology server's client (com.hp.ov.nmtopology): that server is
// not here. Written for this project; only the members that the views and the other stand-ins call.
package com.hp.ov.nmtopology;

/** The status of an extended topology query: 0 for success. */
public class NmosTopoStatus {
    private int status;
    private String auxStatusMsg;

    public NmosTopoStatus() {
        this(0, "");
    }

    public NmosTopoStatus(int status, String auxStatusMsg) {
        this.status = status;
        this.auxStatusMsg = auxStatusMsg;
    }

    public int getStatus()            { return status; }
    public String getAuxStatusMsg()   { return auxStatusMsg; }

    public String toString() {
        return status + ": " + auxStatusMsg;
    }
}
