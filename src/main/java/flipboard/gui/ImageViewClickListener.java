/*
 * Click handler on an FLImageView that asks the view to retry its image load.
 */
package flipboard.gui;

import android.view.View;
import android.widget.FrameLayout;

final class ImageViewClickListener implements View.OnClickListener {
    final FLImageView view;

    ImageViewClickListener(FLImageView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.tapContainer.getParent() != null) {
            // The tap container's parent must be a FrameLayout, or this cast throws.
            int indexOfChild = ((FrameLayout) this.view.tapContainer.getParent()).indexOfChild(this.view.tapContainer);
            String message = "TapView visibility is " + this.view.tapButton.getVisibility() + " the index in parent is " + indexOfChild;
        }

        this.view.retryLoad();
    }
}
