/*
 * Hands a movie decoded off the UI thread to its BitmapView, dropped if the view's generation
 * changed since decoding began, as reset bumps it. A movie with positive duration is played;
 * otherwise the source is shown as a still bitmap and cleared.
 */
package flipboard.gui;

import android.graphics.Movie;

import flipboard.io.BitmapCache;

final class ShowMovieRunnable implements Runnable {
    final BitmapView view;
    final int generation;
    final Movie movie;

    ShowMovieRunnable(BitmapView view, int generation, Movie movie) {
        this.view = view;
        this.generation = generation;
        this.movie = movie;
    }

    @Override
    public final void run() {
        if (view.generation.get() == generation) {
            if (movie.duration() > 0) {
                view.setMovie(movie);
            } else if (view.imageSource != null) {
                view.showImage(BitmapCache.instance.acquire(view.imageSource));
                view.imageSource = null;
            }
        }
    }
}
