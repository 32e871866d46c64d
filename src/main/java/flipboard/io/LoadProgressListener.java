/*
 * Memory listener for the download cache: any progress value above 75 trims the cache to its size
 * limit.
 */
package flipboard.io;

import flipboard.util.Observer;

final class LoadProgressListener implements Observer {
    final DatabaseLoader loader;

    LoadProgressListener(DatabaseLoader dbLoader) {
        this.loader = dbLoader;
    }

    @Override
	public final void onEvent(Object instance, Object progress, Object message) {
        if (((Integer) progress).intValue() > 75) {
            this.loader.cache.trimToSize();
        }
    }
}
