/*
 * Observer that syncUserState registers through User.requestSync after giving the user a new uid.
 * On SYNC_SUCCEEDED it adds the logged-in service and then the category sections, so they are
 * added after the down sync has replaced the user's sections. Other events are ignored.
 */
package flipboard.sstream;

import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.Logger;
import flipboard.util.LogLevel;
import flipboard.util.Observer;

import java.util.List;

final class AppSyncListener implements Observer {
    final SstreamBroadcastReceiver receiver;
    final User session;
    final String serviceName;
    final List<String> userCategories;

    AppSyncListener(SstreamBroadcastReceiver receiver, User session, String serviceName, List<String> userCategories) {
        this.receiver = receiver;
        this.session = session;
        this.serviceName = serviceName;
        this.userCategories = userCategories;
    }

    @Override
    public final void onEvent(Object observed, Object event, Object result) {
        // Any event that is not a SyncEvent makes this cast throw.
        SyncEvent syncEvent = (SyncEvent) event;
        if (syncEvent == SyncEvent.SYNC_SUCCEEDED) {
            Logger.logApi(LogLevel.DEBUG, "App down sync succeeded", new Object[0]);
            this.receiver.addService(this.session, this.serviceName);
            this.receiver.addCategories(this.session, this.userCategories);
        }
    }
}
