// Stand-in for the framework's HTML helper (com.hp.ov.topology), written for this project: only
// the members that the views call.
package com.hp.ov.topology;

import hp.ov.util.XMLutil;

import java.net.InetAddress;

public final class HtmlUtil {
    /** This machine's host name, the default node of Path View. */
    public static String getManagementSystemName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            return "localhost";
        }
    }

    public static void appendTableDataTDcentered(StringBuffer sb, String html) {
        sb.append("<td align=\"center\">").append(html).append("</td>");
    }

    public static String getStatusIconHTML(BrowserInfo bi, int status) {
        String name = StatusMap.getLocalizedStatus(bi.getResourceBundle(), status);
        return "<img src=\"status" + status + ".gif\" alt=\"" + XMLutil.escape(name) + "\">";
    }
}
