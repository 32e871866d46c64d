/*
 * Async task that loads a BitmapView's movie on a background thread. Unless it has been cancelled,
 * it then invalidates the view on the UI thread and has the view create its next load task.
 */
package flipboard.gui;

import android.os.AsyncTask;

final class MovieLoadTask extends AsyncTask<Object, Object, Object> {
    final BitmapView movieView;

    MovieLoadTask(BitmapView movieView) {
        this.movieView = movieView;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        this.movieView.loadMovie();
        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        if (!this.isCancelled()) {
            this.movieView.invalidate();
            this.movieView.createLoadTask();
            // getAndSet clears the loadCancelled flag, and a warning is logged if the flag was
            // already false.
            if (!this.movieView.loadCancelled.getAndSet(false)) {
                BitmapView.log.warn("Done loading movie, but according to the boolean we were already done", new Object[0]);
            }
        }
    }
}
