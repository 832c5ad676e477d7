// Stand-in for the framework's debug log (com.hp.ov.topology), written for this project: only the
// members that the views call. Writes to standard error.
package com.hp.ov.topology;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log levels 0 error, 1 warning, 2 status, 3 info, 4 debug; the system property "debug" sets the
 * highest level written (default 1). The upper-case forms log at the same levels.
 */
public final class Debug {
    private static final int level = Integer.getInteger("debug", 1).intValue();

    public static boolean isStatus() { return level >= 2; }
    public static boolean isInfo()   { return level >= 3; }
    public static boolean isDbg()    { return level >= 4; }

    public static void error(String msg)                 { log(0, msg, null); }
    public static void error(String msg, Exception ex)   { log(0, msg, ex); }
    public static void warning(String msg)               { log(1, msg, null); }
    public static void WARNING(String msg)               { log(1, msg, null); }
    public static void status(String msg)                { log(2, msg, null); }
    public static void STATUS(String msg)                { log(2, msg, null); }
    public static void STATUS(String msg, Exception ex)  { log(2, msg, ex); }
    public static void info(String msg)                  { log(3, msg, null); }
    public static void debug(String msg)                 { log(4, msg, null); }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static void log(int msgLevel, String msg, Exception ex) {
        if (msgLevel > level) return;
        System.err.println("[" + LEVEL_NAMES[msgLevel] + "] " + msg);
        if (ex != null) System.err.print(getStackTrace(ex));
    }

    private static final String[] LEVEL_NAMES = { "error", "warning", "status", "info", "debug" };
}
