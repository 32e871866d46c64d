/*
 * On the UI thread, resets the section if one was given, then asks the service to relogin, passing
 * the event message cast to String.
 */
package flipboard.service;

final class ReloginRunnable implements Runnable {
    final ReloginListener listener;
    final Section section;
    final Object error;

    ReloginRunnable(ReloginListener listener, Section section, Object error) {
        this.listener = listener;
        this.section = section;
        this.error = error;
    }

    @Override
    public final void run() {
        if (section != null) section.reset();
        listener.owner.service.relogin((String)error);
    }
}
