// Stand-in for the leak-watch library that FlipboardActivity calls by its obfuscated name when leak
// watching is on: it keeps each destroyed activity under a weak reference and, on every resume,
// logs the destroyed activities that are still held.
package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class a {
    private static a watcher;
    private final List<WeakReference<Activity>> destroyed = new ArrayList<>();
    private int created;

    /** The app's one watcher. */
    public static synchronized a a(Context context) {
        if (watcher == null) {
            watcher = new a();
        }
        return watcher;
    }

    /** An activity was created. */
    public synchronized void a(Activity activity) {
        created++;
    }

    /** An activity was destroyed: from now on nothing should hold it. */
    public synchronized void b(Activity activity) {
        destroyed.add(new WeakReference<>(activity));
    }

    /** An activity resumed: the destroyed activities still held are logged as leaks. */
    public synchronized void c(Activity activity) {
        for (Iterator<WeakReference<Activity>> i = destroyed.iterator(); i.hasNext(); ) {
            Activity old = i.next().get();
            if (old == null) {
                i.remove();
            } else {
                Log.w("leakwatch", old + " is destroyed but still held (" + created + " activities created)");
            }
        }
    }
}
