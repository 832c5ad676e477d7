// Stand-in for the framework's list of shown objects (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

import java.util.HashSet;

/** The ovw ids a view has shown in its session. */
public final class OvwIdList {
    private final HashSet ids = new HashSet();

    public synchronized void add(int ovwId) {
        ids.add(new Integer(ovwId));
    }

    /** The id, or null when the view has not shown it. */
    public synchronized Integer find(int ovwId) {
        Integer id = new Integer(ovwId);
        return ids.contains(id) ? id : null;
    }
}
