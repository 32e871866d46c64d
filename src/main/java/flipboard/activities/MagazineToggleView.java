/*
 * An image toggle for one service config. When selected it shows the placeholderText URL, and when
 * unselected it shows the title URL. Each click flips the state, swaps the image and reports the
 * change to the hosting ShareActivity, which therefore must be the view's context.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;

import flipboard.gui.FLImageView;
import flipboard.model.ServiceConfig;

public final class MagazineToggleView extends FLImageView implements View.OnClickListener {
    private ServiceConfig magazine;
    private boolean selected;

    public MagazineToggleView(Context context, ServiceConfig friend, boolean sel) {
        super(context);
        setOnClickListener(this);
        this.magazine = friend;
        // The starting image matches the starting state, before any click.
        setImageUrl(sel ? this.magazine.placeholderText : this.magazine.title);
        this.selected = sel;
    }

    public final void onClick(View v) {
        this.selected = !this.selected;
        if (this.selected) {
            // The current image is cleared before the URL for the new state is loaded.
            clearImage();
            setImageUrl(this.magazine.placeholderText);
            ((ShareActivity) getContext()).setSelectedMagazine(this.magazine);
            return;
        }
        clearImage();
        setImageUrl(this.magazine.title);
        ((ShareActivity) getContext()).unsetSelectedMagazine(this.magazine);
    }
}
