// Stand-in for the framework's topology exception (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/** Thrown when the topology host cannot answer a query. */
public class TopmdException extends Exception {
    public TopmdException(String msg) {
        super(msg);
    }
}
