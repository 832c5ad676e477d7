// Host stand-in for the topology database (com.hp.ov.topology): the network is read from a text
// file instead. Written for this project; only the members that the views and the other
// stand-ins call.
package com.hp.ov.topology;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads the file named by the system property "topology.file" (default stubs/topology.txt), one
 * record a line, "#" starting a comment:
 * <pre>
 * node  &lt;ovwId&gt; &lt;name&gt; &lt;ip|-&gt; &lt;status&gt; &lt;connector|end&gt; [filterName ...]
 * iface &lt;ovwId&gt; &lt;nodeOvwId&gt; &lt;label&gt; &lt;ip|-&gt; &lt;status&gt; &lt;segmentId&gt; &lt;lastStatusChange time_t&gt;
 * </pre>
 * A segment is the set of nodes with an interface on it. The file is read again when its path or
 * modification time changed; each node whose status changed then becomes a status event.
 */
public final class TopoNative {
    /** Severity names from least to most severe. */
    private static final String[] SEVERITIES = { "Normal", "Warning", "Minor", "Major", "Critical" };

    private static String loadedPath;
    private static long loadedTime;
    /** Node records (the line's fields) by ovw id, in file order. */
    private static Map nodes = new LinkedHashMap();
    /** Interface records by ovw id. */
    private static Map ifaces = new HashMap();
    /** Interface records by node id, then by segment id, in file order. */
    private static Map nodeIfaces = new HashMap();
    private static Map segIfaces = new HashMap();
    private static final List events = new ArrayList();

    /** The status events produced so far, in order. */
    public static synchronized List getStatusEvents() throws TopmdException {
        load();
        return new ArrayList(events);
    }

    /** The node, or null when there is none with that id. */
    public static synchronized TopoNode getTopoNode(int ovwId) throws TopmdException {
        load();
        String[] n = (String[]) nodes.get(new Integer(ovwId));
        if (n == null) return null;
        List own = list(nodeIfaces, ovwId);
        int[] segIds = new int[own.size()];
        for (int i = 0; i < segIds.length; i++) segIds[i] = Integer.parseInt(((String[]) own.get(i))[6]);
        return new TopoNode(ovwId, n[2], ip(n[3]), status(n[4]), isConnector(n), segIds);
    }

    /** The interface, or null when there is none with that id. */
    public static synchronized TopoNetInterface getTopoNetInterface(int ovwId) throws TopmdException {
        load();
        String[] f = (String[]) ifaces.get(new Integer(ovwId));
        return (f == null) ? null : new TopoNetInterface(ovwId, f[3], ip(f[4]), status(f[5]));
    }

    /** The ovw id of the node with that name, short name or IP address (any case); 0 for none. */
    public static synchronized int findNodeId(String name) throws TopmdException {
        load();
        for (Iterator it = nodes.values().iterator(); it.hasNext();) {
            String[] n = (String[]) it.next();
            int id = Integer.parseInt(n[1]);
            boolean match = n[2].equalsIgnoreCase(name) || getTopoNode(id).getLabel().equalsIgnoreCase(name)
                || name.equals(ip(n[3]));
            for (Iterator i = list(nodeIfaces, id).iterator(); i.hasNext();)
                if (name.equals(ip(((String[]) i.next())[4]))) match = true;
            if (match) return id;
        }
        return 0;
    }

    /**
     * The nodes, in file order, that list the filter name (all for "" or ALL), whose status is at
     * least minSeverity (Unknown and Unmanaged pass only at Normal) and whose address is in the
     * range: four octets, each "*", "n" or "n-m".
     */
    public static synchronized int[] getNodeIdsThatPassFilters(String filter, String minSeverity, String ipRange)
        throws TopmdException {
        load();
        int minRank = -1;
        for (int i = 0; i < SEVERITIES.length; i++)
            if (SEVERITIES[i].equalsIgnoreCase(minSeverity)) minRank = i;
        if (minRank < 0) throw new TopmdException("Unknown severity: " + minSeverity);
        int[][] range = parseRange(ipRange);
        List pass = new ArrayList();
        for (Iterator it = nodes.values().iterator(); it.hasNext();) {
            String[] n = (String[]) it.next();
            if (minRank > 0 && rank(status(n[4])) < minRank) continue;
            if (passes(n, filter, range)) pass.add(n[1]);
        }
        int[] rv = new int[pass.size()];
        for (int i = 0; i < rv.length; i++) rv[i] = Integer.parseInt((String) pass.get(i));
        return rv;
    }

    /** Whether the node passes the filter name and the IP range (as getNodeIdsThatPassFilters). */
    public static synchronized boolean doesNodePassFilter(int ovwId, String filter, String ipRange)
        throws TopmdException {
        load();
        String[] n = (String[]) nodes.get(new Integer(ovwId));
        return n != null && passes(n, filter, parseRange(ipRange));
    }

    /** The nodes with an interface on the segment. */
    public static synchronized TopoSegment getTopoSegment(int segId) throws TopmdException {
        load();
        List ids = new ArrayList();
        for (Iterator it = list(segIfaces, segId).iterator(); it.hasNext();) {
            Integer id = Integer.valueOf(((String[]) it.next())[2]);
            if (!ids.contains(id)) ids.add(id);
        }
        int[] nodeIds = new int[ids.size()];
        boolean[] connector = new boolean[nodeIds.length];
        for (int i = 0; i < nodeIds.length; i++) {
            nodeIds[i] = ((Integer) ids.get(i)).intValue();
            connector[i] = isConnector((String[]) nodes.get(ids.get(i)));
        }
        return new TopoSegment(nodeIds, connector);
    }

    /** The path of fewest hops between two named nodes, passing through connectors only. */
    public static synchronized TopoPath getTopoPath(String name1, String name2) throws TopmdException {
        int from = findNodeId(name1);
        int to = findNodeId(name2);
        if (from == 0 || to == 0) throw new TopmdException("No node named " + (from == 0 ? name1 : name2));
        // breadth first; each node reached maps to the interfaces {out, in} of the hop into it
        Map hopInto = new HashMap();
        hopInto.put(new Integer(from), null);
        LinkedList queue = new LinkedList();
        queue.add(new Integer(from));
        while (!queue.isEmpty() && !hopInto.containsKey(new Integer(to))) {
            Integer n = (Integer) queue.removeFirst();
            if (n.intValue() != from && !isConnector((String[]) nodes.get(n))) continue;
            for (Iterator i = list(nodeIfaces, n.intValue()).iterator(); i.hasNext();) {
                String[] out = (String[]) i.next();
                for (Iterator j = list(segIfaces, Integer.parseInt(out[6])).iterator(); j.hasNext();) {
                    String[] in = (String[]) j.next();
                    Integer next = Integer.valueOf(in[2]);
                    if (hopInto.containsKey(next)) continue;
                    hopInto.put(next, new String[][] { out, in });
                    queue.add(next);
                }
            }
        }
        if (!hopInto.containsKey(new Integer(to))) throw new TopmdException("No path from " + name1 + " to " + name2);
        // walk back from the end: node, in-interface, out-interface, node, ...
        LinkedList path = new LinkedList();
        Integer n = new Integer(to);
        path.addFirst(nodes.get(n));
        String[][] hop;
        while ((hop = (String[][]) hopInto.get(n)) != null) {
            path.addFirst(hop[1]);
            path.addFirst(hop[0]);
            n = Integer.valueOf(hop[0][2]);
            path.addFirst(nodes.get(n));
        }
        int size = path.size();
        int[] ids = new int[size], status = new int[size], time = new int[size];
        String[] label = new String[size], ip = new String[size];
        for (int i = 0; i < size; i++) {
            String[] f = (String[]) path.get(i);
            int o = f[0].equals("node") ? 0 : 1;   // an interface has its node's id at 2
            ids[i] = Integer.parseInt(f[1]);
            label[i] = f[2 + o];
            ip[i] = ip(f[3 + o]);
            status[i] = status(f[4 + o]);
            time[i] = (o == 0) ? 0 : Integer.parseInt(f[7]);
        }
        return new TopoPath(ids, status, time, label, ip);
    }

    private static boolean passes(String[] n, String filter, int[][] range) {
        boolean listed = filter.length() == 0 || filter.equalsIgnoreCase("ALL");
        for (int i = 6; i < n.length; i++) listed = listed || n[i].equals(filter);
        if (!listed) return false;
        String ip = ip(n[3]);
        String[] octets = (ip == null) ? null : ip.split("\\.");
        for (int i = 0; i < 4; i++) {
            if (octets == null) {
                // a node with no address passes only a range of all addresses
                if (range[i][0] > 0 || range[i][1] < 255) return false;
                continue;
            }
            int v = Integer.parseInt(octets[i]);
            if (v < range[i][0] || v > range[i][1]) return false;
        }
        return true;
    }

    /** Four {low, high} pairs from "a.b.c.d", each octet "*", "n" or "n-m". */
    private static int[][] parseRange(String ipRange) throws TopmdException {
        String[] parts = ipRange.split("\\.", -1);
        if (parts.length != 4) throw new TopmdException("Malformed IP address range: " + ipRange);
        int[][] range = new int[4][];
        try {
            for (int i = 0; i < 4; i++) {
                int dash = parts[i].indexOf('-');
                if (parts[i].equals("*")) range[i] = new int[] { 0, 255 };
                else if (dash < 0) range[i] = new int[] { octet(parts[i]), octet(parts[i]) };
                else range[i] = new int[] { octet(parts[i].substring(0, dash)), octet(parts[i].substring(dash + 1)) };
            }
        } catch (NumberFormatException ex) {
            throw new TopmdException("Malformed IP address range: " + ipRange);
        }
        return range;
    }

    private static int octet(String s) {
        int v = Integer.parseInt(s);
        if (v < 0 || v > 255) throw new NumberFormatException(s);
        return v;
    }

    private static int rank(int status) {
        for (int i = 0; i < SEVERITIES.length; i++)
            if (StatusMap.getNonLocalizedStatusNum(SEVERITIES[i]) == status) return i;
        return -1;
    }

    private static int status(String name)        { return StatusMap.getNonLocalizedStatusNum(name); }
    private static String ip(String field)        { return field.equals("-") ? null : field; }
    private static boolean isConnector(String[] n) { return n[5].equals("connector"); }

    private static List list(Map map, int key) {
        List l = (List) map.get(new Integer(key));
        return (l == null) ? new ArrayList() : l;
    }

    private static void addTo(Map map, String key, String[] record) {
        Integer k = Integer.valueOf(key);
        if (!map.containsKey(k)) map.put(k, new ArrayList());
        ((List) map.get(k)).add(record);
    }

    /** Reads the file again when its path or modification time changed. */
    private static void load() throws TopmdException {
        String path = System.getProperty("topology.file", "stubs/topology.txt");
        File file = new File(path);
        if (path.equals(loadedPath) && file.lastModified() == loadedTime) return;
        Map newNodes = new LinkedHashMap(), newIfaces = new HashMap();
        Map newNodeIfaces = new HashMap(), newSegIfaces = new HashMap();
        long time = file.lastModified();
        int lineNum = 0;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                for (String line; (line = in.readLine()) != null;) {
                    lineNum++;
                    int hash = line.indexOf('#');
                    String[] f = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
                    if (f[0].length() == 0) continue;
                    if (f[0].equals("node") && f.length >= 6) {
                        newNodes.put(Integer.valueOf(f[1]), f);
                    } else if (f[0].equals("iface") && f.length == 8 && newNodes.containsKey(Integer.valueOf(f[2]))) {
                        Integer.parseInt(f[7]);
                        newIfaces.put(Integer.valueOf(f[1]), f);
                        addTo(newNodeIfaces, f[2], f);
                        addTo(newSegIfaces, f[6], f);
                    } else {
                        throw new NumberFormatException("not a node or interface of a node before it");
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            throw new TopmdException("Cannot read topology file " + path + ": " + ex);
        } catch (NumberFormatException ex) {
            throw new TopmdException("Topology file " + path + " line " + lineNum + ": " + ex.getMessage());
        }
        if (path.equals(loadedPath)) {
            for (Iterator it = newNodes.values().iterator(); it.hasNext();) {
                String[] n = (String[]) it.next();
                String[] old = (String[]) nodes.get(Integer.valueOf(n[1]));
                if (old != null && status(old[4]) != status(n[4]))
                    events.add(new TopoStatusEvent(TopoStatusEvent.NODE_STATUS_CHANGE, Integer.parseInt(n[1]), status(n[4])));
            }
        }
        nodes = newNodes;
        ifaces = newIfaces;
        nodeIfaces = newNodeIfaces;
        segIfaces = newSegIfaces;
        loadedPath = path;
        loadedTime = time;
    }
}
