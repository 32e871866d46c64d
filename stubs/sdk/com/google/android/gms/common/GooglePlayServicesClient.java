// Stand-in for Google Play services' GooglePlayServicesClient callbacks.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Declares no connect methods, unlike the real interface.
 */
public interface GooglePlayServicesClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
