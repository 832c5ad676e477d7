// Stand-in for the framework's XML helper (hp.ov.util), written for this project: only the
// members that the views and the other stand-ins call.
package hp.ov.util;

public final class XMLutil
{
    /** Returns "&lt;tag&gt;". */
    public static String makeStartElement (String tag) {
        return "<" + tag + ">";
    }

    /** Returns "&lt;/tag&gt;". */
    public static String makeEndElement (String tag) {
        return "</" + tag + ">";
    }

    /** Returns "&lt;tag/&gt;". */
    public static String makeEmptyElement (String tag) {
        return "<" + tag + "/>";
    }

    /** Opens an element whose attributes follow: "&lt;tag". */
    public static String openElementWithAttribute (String tag) {
        return "<" + tag;
    }

    /** One attribute, escaped (line breaks kept); a null value writes no attribute. */
    public static String addAttribute (String name, String value) {
        if (value == null) return "";
        return " " + name + "=\"" + escape (value).replace ("\n", "&#10;") + "\"";
    }

    /** Ends an element opened by openElementWithAttribute that has no content. */
    public static String endElementWithAttribute (String tag) {
        return "/>";
    }

    /** Ends the start tag of an element opened by openElementWithAttribute. */
    public static String closeElement () {
        return ">";
    }

    /** Escapes text for element content and attribute values. */
    public static String escape (String s) {
        StringBuffer sb = new StringBuffer (s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt (i);
            switch (c) {
                case '<':  sb.append ("&lt;");   break;
                case '>':  sb.append ("&gt;");   break;
                case '&':  sb.append ("&amp;");  break;
                case '"':  sb.append ("&quot;"); break;
                default:   sb.append (c);
            }
        }
        return sb.toString();
    }
}
