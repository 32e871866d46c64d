// Stand-in for Google Analytics' AnalyticsReceiver: keeps the install referrer for the tracker.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleAnalyticsTracker.getInstance().setReferrer(intent.getStringExtra("referrer"));
    }
}
