/*
 * A thumbnail tile for one magazine, filled in place by finding child views by id. setMagazine
 * tags the tile with the magazine and sets its image and title. It also shows a badge for a
 * private magazine, or for one whose edition belongs to another user. setSelected and setBadgeText
 * toggle an optional indicator and a badge. Apart from the selection indicator, these methods only
 * ever make views visible and never hide them again.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.model.MagazineItem;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

public class MagazineThumbView extends FLRelativeLayout {
    private boolean selected;

    public MagazineThumbView(Context context) {
        super(context);
    }

    public MagazineThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagazineThumbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelected(boolean selected) {
        // The state lives in this class's own field and is not passed on to View.setSelected; a
        // repeated call with the same value does nothing.
        if (this.selected != selected) {
            this.selected = selected;
            View indicator = findViewById(Ids.selectedIndicator);
            if (indicator != null) {
                // The indicator is optional in the layout; selected shows it, and unselected
                // removes it from layout with GONE.
                AndroidUtil.setVisibilityIfChanged(indicator, selected? VISIBLE : GONE);
            }
        }
    }

    public final void setBadgeText(String label) {
        // A null label leaves the badge as it is rather than hiding it.
        if (label != null) {
            TextSegmentTarget badge = (TextSegmentTarget) findViewById(Ids.badgeText);
            AndroidUtil.setVisibility(badge, VISIBLE);
            badge.setText(StringUtil.format(getResources().getString(StringIds.badgeLabel), label));
        }
    }

    public final void setMagazine(MagazineItem magazine) {
        // The tag lets code that holds only the view get its magazine back.
        setTag(magazine);

        String id = FlipboardManager.instance.getCurrentUser().uid;
        // Private takes precedence: it shows the owner badge unchanged plus the private label, and
        // the contributor check below is skipped.
        if (magazine.visibility != null && magazine.visibility.equalsIgnoreCase("private")) {
            ImageView ownerBadge = (ImageView) findViewById(Ids.ownerBadge);
            ownerBadge.setVisibility(View.VISIBLE);

            FLLabelTextView privateLabel = (FLLabelTextView) findViewById(Ids.privateLabel);
            privateLabel.setVisibility(View.VISIBLE);
        } else if (magazine.edition != null && !magazine.edition.userId.equals(id)) {
            // Another user's edition reuses the same ownerBadge view with the contributor image
            // swapped in; the edition's userId must be non-null here.
            ImageView contributorBadge = (ImageView) findViewById(Ids.ownerBadge);
            contributorBadge.setImageResource(Drawables.contributorBadge);
            contributorBadge.setVisibility(View.VISIBLE);
        }

        FLImageView thumb = (FLImageView) findViewById(Ids.thumbImage);
        if (thumb != null) {
            // For isLocal2 magazines the count field is used as a drawable resource id for the
            // background, instead of loading an image.
            if (magazine.isLocal2) {
                thumb.setBackgroundResource(magazine.count);
            } else {
                thumb.setImageSource(magazine);
            }
        }
        TextSegmentTarget title = (TextSegmentTarget) findViewById(Ids.title);
        title.setText(magazine.title);
    }
}
