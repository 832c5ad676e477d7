// Stand-in for the framework's graph icon (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/** An object drawn in the graph; a special one is highlighted (such as a starting node). */
public class XEdgeIcon {
    protected boolean special = false;

    public void flagAsSpecial() {
        special = true;
    }
}
