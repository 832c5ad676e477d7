package com.hp.ov.dynamicViews.servlets.path;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: serves src/main/webapp (the real web.xml) on a free port, once for all tests, and
 * talks to it as one browser session. The network is the topology file a test writes.
 */
final class ViewServer {
    private static Server server;
    private static long fileTime = System.currentTimeMillis() - 3600000;
    private String cookie;

    /** Writes the topology file the views read; each write gets a later modification time. */
    static File writeTopology(File file, String text) throws Exception {
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        w.write(text);
        w.close();
        file.setLastModified(fileTime += 2000);
        System.setProperty("topology.file", file.getPath());
        return file;
    }

    /** A new topology file with the text. */
    static File topology(String text) throws Exception {
        File file = File.createTempFile("topology", ".txt");
        file.deleteOnExit();
        return writeTopology(file, text);
    }

    /** GETs the path in this session and returns the answer, checked to be well-formed XML. */
    String get(String path, String language) throws Exception {
        start();
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:"
            + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (language != null) c.setRequestProperty("Accept-Language", language);
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
        in.close();
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) cookie = set.split(";")[0];
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes.toByteArray()));
        return new String(bytes.toByteArray(), "UTF-8");
    }

    String get(String path) throws Exception {
        return get(path, "en");
    }

    /** How often the pattern occurs in the text. */
    static int count(String text, String regex) {
        int n = 0;
        for (Matcher m = Pattern.compile(regex).matcher(text); m.find();) n++;
        return n;
    }

    /** The ids of the node elements in the text, in order, each followed by a space. */
    static String nodeIds(String text) {
        String ids = "";
        for (Matcher m = Pattern.compile("<node id=\"(\\d+)\"").matcher(text); m.find();) ids += m.group(1) + " ";
        return ids;
    }

    private static synchronized void start() throws Exception {
        if (server != null) return;
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
    }
}
