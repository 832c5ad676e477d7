// Stand-in for the framework's session parameters (com.hp.ov.topology), written for this project.
package com.hp.ov.topology;

/**
 * The positional parameters a view was opened with; a missing one reads as "", 0 or false. Also
 * carries the browser and the ovw ids the view has shown.
 */
public final class SessionParameters {
    private final String[] params;
    private final BrowserInfo browserInfo;
    private final OvwIdList ovwIdList = new OvwIdList();

    public SessionParameters(String[] params, BrowserInfo browserInfo) {
        this.params = (params == null) ? new String[0] : params;
        this.browserInfo = browserInfo;
    }

    public String getParameterAsString(int i) {
        return (i < params.length) ? params[i].trim() : "";
    }

    public int getParameterAsInt(int i) {
        try {
            return Integer.parseInt(getParameterAsString(i));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public boolean getParameterAsBoolean(int i) {
        return Boolean.valueOf(getParameterAsString(i)).booleanValue();
    }

    public BrowserInfo getBrowserInfo() { return browserInfo; }
    public OvwIdList getOvwIdList()     { return ovwIdList; }
}
