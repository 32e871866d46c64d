/*
 * Background thread that prepares a looper, publishes a ServiceHandler bound to it as the
 * service's mainHandler, lowers its own priority and then processes the queue.
 */
package flipboard.service;

import android.os.Looper;

final class ServiceThread extends Thread {
    final FlipboardManager service;

    ServiceThread(FlipboardManager service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public final void run() {
        // Must come before the handler is created, because a Handler built with no looper argument
        // binds to the current thread's looper.
        Looper.prepare();
        this.service.mainHandler = new ServiceHandler(this);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Looper.loop();
    }
}
