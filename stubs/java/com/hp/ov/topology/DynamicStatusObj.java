// Stand-in for the framework's status helper (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

public final class DynamicStatusObj {
    /** A Critical status (4) means down. */
    public static boolean isStatusDown(int status) {
        return status == 4;
    }
}
