// Stand-in for the framework's mouse-over text (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/** Lines of text shown when the pointer rests on a graph object. */
public final class MouseOver {
    private final StringBuffer text = new StringBuffer();

    public void addLine(String line) {
        if (text.length() > 0) text.append('\n');
        text.append(line);
    }

    public String toString() {
        return text.toString();
    }
}
