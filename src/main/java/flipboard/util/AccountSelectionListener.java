/*
 * Callback reporting whether a service is now followed.
 */
package flipboard.util;

import flipboard.model.ServiceConfig;

public interface AccountSelectionListener {
    void onFollowChanged(boolean followed, ServiceConfig service);
}
