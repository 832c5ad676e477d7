// Plain stand-in for the extended topology server's client (com.hp.ov.nmtopology): that server is
// not here. Written for this project; only the members that the views and the other stand-ins call.
package com.hp.ov.nmtopology;

public class NmosTopoAPIException extends Exception {
    private final NmosTopoStatus apiStatus;

    public NmosTopoAPIException(NmosTopoStatus apiStatus) {
        super(apiStatus.toString());
        this.apiStatus = apiStatus;
    }

    public NmosTopoStatus getAPIStatus() {
        return apiStatus;
    }
}
