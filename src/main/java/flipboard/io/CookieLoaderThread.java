package flipboard.io;

import android.os.Process;

/**
 * A background priority thread that loads the cookies of a {@link PersistentCookieStore}.
 */
final class CookieLoaderThread extends Thread {
    final PersistentCookieStore cookieStore;

    CookieLoaderThread(PersistentCookieStore cookieStore, String name) {
        super(name);
        this.cookieStore = cookieStore;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        cookieStore.load();
    }
}
