// Stand-in for the framework's status table (com.hp.ov.topology), written for this project: only
// the members that the views and the other stand-ins call.
package com.hp.ov.topology;

import java.util.ResourceBundle;

/** Status numbers: 1 Unknown, 2 Normal, 3 Minor, 4 Critical, 5 Unmanaged, 6 Warning, 7 Major. */
public final class StatusMap {
    private static final String[] NAMES =
        { null, "Unknown", "Normal", "Minor", "Critical", "Unmanaged", "Warning", "Major" };

    /** The status number for a name, in any case; 1 (Unknown) for a name that is none. */
    public static int getNonLocalizedStatusNum(String name) {
        for (int i = 1; i < NAMES.length; i++)
            if (NAMES[i].equalsIgnoreCase(name)) return i;
        return 1;
    }

    /** The English name of a status number; Unknown for a number that is none. */
    public static String getNonLocalizedStatus(int status) {
        return (status > 0 && status < NAMES.length) ? NAMES[status] : NAMES[1];
    }

    /** The name from the bundle, keyed by the English name, or the English name. */
    public static String getLocalizedStatus(ResourceBundle bundle, int status) {
        String name = getNonLocalizedStatus(status);
        try {
            if (bundle != null) return bundle.getString(name);
        } catch (Exception ex) {
            // not in the bundle
        }
        return name;
    }
}
