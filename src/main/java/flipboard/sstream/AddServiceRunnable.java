/*
 * Runnable that SstreamBroadcastReceiver.addService hands to User.runWhenSynced. When run, it
 * looks up the user's account for the service name. If one exists, it passes a new section, built
 * from the account descriptor and marked updated, to replaceSection. An unknown name does nothing.
 */
package flipboard.sstream;

import flipboard.service.Account;
import flipboard.service.Section;
import flipboard.service.User;

final class AddServiceRunnable implements Runnable {
    final SstreamBroadcastReceiver receiver;
    final User session;
    final String serviceName;

    AddServiceRunnable(SstreamBroadcastReceiver receiver, User session, String serviceName) {
        this.receiver = receiver;
        this.session = session;
        this.serviceName = serviceName;
    }

    @Override
    public final void run() {
        Account account = this.session.findAccountByName(this.serviceName);
        if (account != null) {
            // add it to the sidebar
            Section section = new Section(account.getDescriptor());
            section.markUpdated(true); // default selected is enabled
            this.session.replaceSection(section);
        }
    }
}
