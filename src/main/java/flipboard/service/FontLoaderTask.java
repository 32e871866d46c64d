/*
 * Background task that loads five typefaces from bundled font assets and stores them in the
 * manager's fields: condensed bold, condensed light, and regular, italic and bold serif. The
 * assets are read off the main thread. Until the task finishes, any code reading those fields sees
 * whatever they held before.
 */
package flipboard.service;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;

final class FontLoaderTask extends AsyncTask {
    private final AssetManager assets;
    private final FlipboardManager service;

    FontLoaderTask(FlipboardManager service, AssetManager assetManager) {
        this.service = service;
        this.assets = assetManager;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        service.boldTypeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeueLTW1G-BdCn" +
                ".otf");
        service.lightTypeface = Typeface.createFromAsset(assets, "fonts/HelveticaNeueLTW1G-LtCn" +
                ".otf");
        service.serifTypeface = Typeface.createFromAsset(assets, "fonts/GeorgiaPro-Regular.otf");
        service.italicSerifTypeface = Typeface.createFromAsset(assets, "fonts/GeorgiaPro-Italic" +
                ".otf");
        service.boldSerifTypeface = Typeface.createFromAsset(assets, "fonts/GeorgiaPro-Bold.otf");
        return null;
    }
}
