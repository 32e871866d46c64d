/*
 * Observer that calls the activity's onNetworkReconnected when the event argument is true; that
 * argument has to be a Boolean or the cast throws.
 */
package flipboard.activities;

import flipboard.util.Observer;

final class ToggleCallback implements Observer {
    final FlipboardActivity activity;

    ToggleCallback(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object object, Object arg, Object user) {
        if (((Boolean) arg).booleanValue()) {
            this.activity.onNetworkReconnected();
        }
    }
}
