/*
 * Receives a Flip for the share fragment and, if it carries a titled image or album-art entry,
 * posts that title to the UI thread to fill the comment field. Errors are ignored.
 */
package flipboard.activities;

import flipboard.model.Flip;
import flipboard.service.ResultCallback2;

class ShareFragmentDataCallback implements ResultCallback2 {
    final ShareFragment fragment;

    ShareFragmentDataCallback(ShareFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onResult(Object result) {
        String text = null;
        Flip flip = (Flip)result;
        if(flip != null) {
            // Images come first; album art is checked only when there are no images, and only the
            // first entry's title is read.
            if(flip.images != null && flip.images.size() > 0) {
                text = flip.images.get(0).title;
            }
            else if(flip.albumArt != null && flip.albumArt.size() > 0) {
                text = flip.albumArt.get(0).title;
            }
        }

        // Nothing is posted if no title was found or the fragment has no comment field.
        if(text != null && this.fragment.commentEdit != null) {
            this.fragment.manager.postToUiThread(new ShowShareTextRunnable(this, text));
        }
    }
}
