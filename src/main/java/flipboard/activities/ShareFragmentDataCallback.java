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
            if(flip.primaryItems != null && flip.primaryItems.size() > 0) {
                text = flip.primaryItems.get(0).getText();
            }
            else if(flip.secondaryItems != null && flip.secondaryItems.size() > 0) {
                text = flip.secondaryItems.get(0).getText();
            }
        }

        if(text != null && this.fragment.commentEdit != null) {
            this.fragment.manager.postToUiThread(new ShowShareTextRunnable(this, text));
        }
    }
}
