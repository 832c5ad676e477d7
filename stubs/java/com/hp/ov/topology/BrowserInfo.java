// Stand-in for the framework's browser description (com.hp.ov.topology), written for this
// project: only the members that the views and the other stand-ins call.
package com.hp.ov.topology;

import com.hp.ov.dynamicViews.servlets.path.MsgHandler;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/** The locale and debug flags of the browser that asked for a view. */
public final class BrowserInfo {
    private final Locale locale;
    private final boolean debugHtml;
    private final boolean debugApplet;
    private long lastPerfTime = System.currentTimeMillis();

    public BrowserInfo(Locale locale, boolean debugHtml, boolean debugApplet) {
        this.locale = locale;
        this.debugHtml = debugHtml;
        this.debugApplet = debugApplet;
    }

    public Locale getBrowserLocale()  { return locale; }
    public boolean getDebugHtml()     { return debugHtml; }
    public boolean getDebugApplet()   { return debugApplet; }

    /** The message bundle for the browser's language, or null for English. */
    public ResourceBundle getResourceBundle() {
        return MsgHandler.getResourceBundle(locale);
    }

    public MouseOver createMouseOver() {
        return new MouseOver();
    }

    /** A date and time in the browser's locale; "-" for none. */
    public String getLocaleDateStr(Date date) {
        if (date == null) return "-";
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format(date);
    }

    /** A time_t (seconds since 1970) in the browser's locale. */
    public String getLocaleTime_tDateStr(int time_t) {
        return getLocaleDateStr(new Date(time_t * 1000L));
    }

    /** Logs a step with the time since the last one. */
    public void appendDeltaPerfStr(String msg) {
        long now = System.currentTimeMillis();
        if (Debug.isInfo()) Debug.info(msg + " (+" + (now - lastPerfTime) + " ms)");
        lastPerfTime = now;
    }
}
