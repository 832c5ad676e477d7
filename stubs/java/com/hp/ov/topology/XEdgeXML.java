// Stand-in for the framework's edge XML writer (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

import hp.ov.util.XMLutil;

public final class XEdgeXML {
    /**
     * Appends an edge element between two nodes: each end's interface id, label, mouse-over text
     * and down flag. A null interface, label or mouse-over writes no attribute.
     */
    public static void appendEdgePortNoVLANsNoEdgeHtml(StringBuffer sb, BrowserInfo bi,
            int srcNodeId, String srcIfId, String srcLabel, MouseOver srcMouseOver, boolean srcDown,
            int dstNodeId, String dstIfId, String dstLabel, MouseOver dstMouseOver, boolean dstDown) {
        sb.append(XMLutil.openElementWithAttribute("edge"));
        appendEnd(sb, "source", srcNodeId, srcIfId, srcLabel, srcMouseOver, srcDown);
        appendEnd(sb, "destination", dstNodeId, dstIfId, dstLabel, dstMouseOver, dstDown);
        sb.append(XMLutil.endElementWithAttribute("edge"));
    }

    private static void appendEnd(StringBuffer sb, String end, int nodeId, String ifId,
            String label, MouseOver mouseOver, boolean down) {
        sb.append(XMLutil.addAttribute(end, Integer.toString(nodeId)));
        sb.append(XMLutil.addAttribute(end + "If", ifId));
        sb.append(XMLutil.addAttribute(end + "Label", label));
        sb.append(XMLutil.addAttribute(end + "MouseOver", mouseOver == null ? null : mouseOver.toString()));
        sb.append(XMLutil.addAttribute(end + "Down", String.valueOf(down)));
    }
}
