package flipboard.service;

import android.app.Activity;
import android.content.Context;

import flipboard.activities.ContentDrawerActivity;

/** Opens the content drawer once the TOC that FlipboardUrlHandler started is on its way. */
final class OpenContentDrawerRunnable implements Runnable {
    final Context context;

    OpenContentDrawerRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ContentDrawerActivity.openContentDrawer((Activity) context);
    }
}
