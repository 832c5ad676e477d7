// Stand-in for the licence server: it always refuses. Written for this project.
package com.hp.ov.topology;

public final class LicenseServer {
    /** No feature is licensed here. */
    public static boolean isLicensed(String feature) {
        return false;
    }
}
