// Stand-in for the framework's per-session view proxy (com.hp.ov.topology), written for this
// project: only the members that the views call.
package com.hp.ov.topology;

import hp.ov.util.XMLutil;

import java.io.PrintWriter;

/**
 * Does a view's work for one session on its own thread, sending messages to the browser as it
 * goes: each message is one XML element, written and flushed at once.
 */
public abstract class DynamicViewAppletProxy extends Thread {
    protected final BrowserInfo browserInfo;
    private final SessionParameters sessionParameters;
    /** Where messages go: the current request's response. Set by the servlet. */
    PrintWriter out;
    /** How many of the topology host's status events the proxy has been handed. */
    int numEventsSeen;

    public DynamicViewAppletProxy(DynamicViewServlet servlet, SessionParameters params) {
        this.sessionParameters = params;
        this.browserInfo = params.getBrowserInfo();
    }

    /** The view's work, run on the proxy's thread. */
    protected abstract void doPostPageWorkThread() throws Exception;

    /** Handles a status event of the topology host. */
    public abstract void processEvent(TopoStatusEvent event) throws TopmdException;

    public void run() {
        try {
            doPostPageWorkThread();
        } catch (Exception ex) {
            Debug.error(getMyDebugName(), ex);
            sendErrorMsg(ex.toString());
        }
    }

    public BrowserInfo getBrowserInfo()              { return browserInfo; }
    public SessionParameters getSessionParameters()  { return sessionParameters; }
    public String getMyDebugName()                   { return getClass().getName(); }

    public void updateStatusMsg(String msg)                 { send(element("status", null, msg)); }
    public void sendInfoMsg(String title, String msg)       { send(element("info", title, msg)); }
    public void sendWarnMsg(String title, String msg)       { send(element("warning", title, msg)); }
    public void sendErrorMsg(String msg)                    { sendErrorMsg(null, msg, null); }
    public void sendErrorMsg(String msg, Exception ex)      { sendErrorMsg(null, msg, ex); }

    /** The exception's text, if any, follows the message. */
    public void sendErrorMsg(String title, String msg, Exception ex) {
        send(element("error", title, (ex == null) ? msg : msg + "\n" + ex));
    }

    /** The deployment descriptor lines that set the servlet's init-param to the value. */
    public static String getDeploymentDescExampleMsg(String servletName, String paramName, long value) {
        return "<servlet>\n  <servlet-name>" + servletName + "</servlet-name>\n  ...\n  <init-param>\n"
            + "    <param-name>" + paramName + "</param-name>\n    <param-value>" + value + "</param-value>\n"
            + "  </init-param>\n</servlet>";
    }

    /** Writes one message to the browser and flushes it. */
    protected synchronized void send(String xml) {
        out.write(xml);
        out.write('\n');
        out.flush();
    }

    /** A message element: its title attribute (when given), then its escaped text. */
    static String element(String tag, String title, String text) {
        return XMLutil.openElementWithAttribute(tag) + XMLutil.addAttribute("title", title) + XMLutil.closeElement()
            + XMLutil.escape(String.valueOf(text)) + XMLutil.makeEndElement(tag);
    }
}
