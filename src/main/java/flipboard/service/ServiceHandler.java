/*
 * Handler for the service thread's looper that logs any message it receives as unexpected.
 * Runnables posted to it run without reaching handleMessage.
 */
package flipboard.service;

import android.os.Handler;
import android.os.Message;

import flipboard.util.Logger;

final class ServiceHandler extends Handler {
    final ServiceThread thread;

    ServiceHandler(ServiceThread thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.mainLogger.warn("Message: %s entirely unexpected!", msg);
    }
}
