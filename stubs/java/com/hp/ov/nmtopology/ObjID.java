// Plain stand-in for the extended topology server's client (com.hp.ov.nmtopology): that server is
// not here. Written for this project; only the members that the views and the other stand-ins call.
package com.hp.ov.nmtopology;

/** An extended topology object id. */
public class ObjID {
    private int value;

    public int getIntValue() {
        return value;
    }

    public boolean equals(Object o) {
        return (o instanceof ObjID) && ((ObjID) o).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
