/*
 * Collects location fixes into the manager, combining each new fix with the stored one through
 * getBetterLocation. It unregisters itself once the manager's update count reaches three. Provider
 * status changes are ignored.
 */
package flipboard.service;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import flipboard.util.AndroidUtil;

final class LocationUpdateListener implements LocationListener {
    private final FlipboardManager service;
    private final LocationManager locationManager;

    LocationUpdateListener(FlipboardManager service, LocationManager locationManager) {
        this.service = service;
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.service.lastLocation = AndroidUtil.getBetterLocation(location, this.service.lastLocation);
        // The count is kept on the manager, not in this listener, and the check below tests
        // equality, so updates are removed exactly on the fix that brings the count to 3.
        this.service.locationUpdateCount++;
        // Stop listening after the third fix
        if (this.service.locationUpdateCount == 3) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
