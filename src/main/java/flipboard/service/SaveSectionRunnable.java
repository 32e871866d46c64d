/*
 * Runnable that, when run, saves the User held in the field named section through the service's
 * saveUser.
 */
package flipboard.service;

final class SaveSectionRunnable implements Runnable {
    final FlipboardManager service;
    final User section;

    SaveSectionRunnable(FlipboardManager service, User section) {
        this.service = service;
        this.section = section;
    }

    @Override
    public final void run() {
        this.service.saveUser(this.section);
    }
}
