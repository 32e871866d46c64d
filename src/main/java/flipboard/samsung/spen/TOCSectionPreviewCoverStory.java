/*
 * A cover-story variant of the section preview that also fades cover artwork: a background image,
 * a thumbnail, a label and a summary, found after inflation. Its fade methods run the parent's
 * fades first, then move the cover parts in the opposite direction.
 */
package flipboard.samsung.spen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import flipboard.app.Ids;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;

public class TOCSectionPreviewCoverStory extends TOCSectionPreview {
    ImageView backgroundImage;
    ImageView thumbnailImage;
    FLLabelTextView labelView;
    FLStaticTextView summaryView;
    FLStaticTextView headlineView;

    public TOCSectionPreviewCoverStory(Context context) {
        super(context);
    }

    public TOCSectionPreviewCoverStory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TOCSectionPreviewCoverStory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backgroundImage = (ImageView) findViewById(Ids.cover_background);
        thumbnailImage = (ImageView) findViewById(Ids.cover_thumbnail);
        labelView = (FLLabelTextView) findViewById(Ids.cover_label);
        summaryView = (FLStaticTextView) findViewById(Ids.subtitle);
        headlineView = (FLStaticTextView) findViewById(Ids.title);
    }

    /**
     * Showing the preview hides the cover art and shows the headline; summaryView is found by the
     * same id as the parent's subtitle view, so its animation here replaces the parent's on that
     * view.
     */
    @Override
    public final void fadeIn(int fadeTime) {
        super.fadeIn(fadeTime);
        fadeIn(headlineView, fadeTime);
        fadeOut(backgroundImage, fadeTime);
        fadeOut(thumbnailImage, fadeTime);
        fadeOut(labelView, fadeTime);
        fadeOut(summaryView, fadeTime);
    }

    /**
     * Reverse of fadeIn: the cover art returns and the headline fades out.
     */
    @Override
    public final void fadeOut(int fadeTime) {
        super.fadeOut(fadeTime);
        fadeOut(headlineView, fadeTime);
        fadeIn(backgroundImage, fadeTime);
        fadeIn(thumbnailImage, fadeTime);
        fadeIn(labelView, fadeTime);
        fadeIn(summaryView, fadeTime);
    }

}
