// Stand-in for the framework's dynamic view servlet (com.hp.ov.topology), written for this
// project: the request handling that the views plug into.
package com.hp.ov.topology;

import hp.ov.util.XMLutil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Answers GET or POST /&lt;view&gt;?param=...&amp;param=... with one XML document,
 * &lt;dynamicView view="..."&gt;, holding the messages the view's proxy sends as it works; each is
 * written and flushed at once. The proxy stays in the HTTP session; ?update=true hands it the
 * topology host's status events since it last looked.
 */
public abstract class DynamicViewServlet extends HttpServlet {
    private final String viewName;

    protected DynamicViewServlet(String viewName) {
        this.viewName = viewName;
    }

    /** Called once when the servlet is loaded; the views read their init-params here. */
    public void init() {
    }

    public abstract DynamicViewAppletProxy createAppletProxy(SessionParameters params);

    /** The extended topology needs a licence, which the licence server is asked for. */
    public static boolean isExtendedTopologyEnabledViaLicensing() {
        return LicenseServer.isLicensed("ExtendedTopology");
    }

    /** The init-param as a number, or the default when it is missing or not a number. */
    protected int getIntegerInitParam(String name, int defaultValue) {
        String value = getInitParameter(name);
        try {
            return (value == null) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            Debug.warning(getServletName() + ": init-param " + name + " is not a number: " + value);
            return defaultValue;
        }
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        HttpSession session = req.getSession();
        resp.setContentType("text/xml; charset=UTF-8");
        PrintWriter out = resp.getWriter();
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dynamicView"
                  + XMLutil.addAttribute("view", viewName) + ">\n");
        out.flush();
        try {
            if ("true".equals(req.getParameter("update"))) {
                DynamicViewAppletProxy proxy = (DynamicViewAppletProxy) session.getAttribute(viewName);
                if (proxy == null) {
                    out.write(DynamicViewAppletProxy.element("error", null, "No " + viewName + " is open in this session.") + "\n");
                } else {
                    synchronized (proxy) {
                        proxy.out = out;
                        List events = TopoNative.getStatusEvents();
                        for (; proxy.numEventsSeen < events.size(); proxy.numEventsSeen++)
                            proxy.processEvent((TopoStatusEvent) events.get(proxy.numEventsSeen));
                    }
                }
            } else {
                BrowserInfo bi = new BrowserInfo(req.getLocale(), "true".equals(req.getParameter("debugHtml")),
                                                 "true".equals(req.getParameter("debugApplet")));
                DynamicViewAppletProxy proxy = createAppletProxy(new SessionParameters(req.getParameterValues("param"), bi));
                proxy.out = out;
                proxy.numEventsSeen = TopoNative.getStatusEvents().size();
                session.setAttribute(viewName, proxy);
                // the work runs on the proxy's own thread while this request waits
                proxy.start();
                proxy.join();
            }
        } catch (Exception ex) {
            Debug.error(viewName, ex);
            out.write(DynamicViewAppletProxy.element("error", null, ex.toString()) + "\n");
        }
        out.write("</dynamicView>\n");
    }
}
