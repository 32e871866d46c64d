// Stand-in for Google Analytics' GoogleAnalyticsTracker: keeps the session, custom variables and hits in memory and sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    String productVersion;
    String accountId;
    String referrer;
    boolean debug;
    boolean dryRun;
    final String[] customVars = new String[5];
    /** Hits not yet dispatched: page views and events, in the order tracked. */
    final List<String> hits = new ArrayList<String>();

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    public void setProductVersion(String name, String version) {
        productVersion = name + "/" + version;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
    }

    public void stopSession() {
        accountId = null;
    }

    public boolean setCustomVar(int index, String name, String value) {
        if (index < 1 || index > customVars.length) {
            return false;
        }
        customVars[index - 1] = value != null ? name + "=" + value : null;
        return true;
    }

    public void trackEvent(String category, String action, String label, int value) {
        hits.add("event:" + category + "/" + action + "/" + label + "/" + value);
    }

    public void trackPageView(String page) {
        hits.add("page:" + page);
    }

    /** Nothing is sent, so nothing is ever dispatched. */
    public boolean dispatch() {
        return false;
    }

    public boolean setReferrer(String referrer) {
        this.referrer = referrer;
        return referrer != null;
    }
}
