package flipboard.samsung.spen;

import android.view.View;

/**
 * Listener interface to handle hover event on a TOCSectionPreview.
 */
public interface TOCHoverListener {
    /**
     * method invoked when a TOCSectionPreview view detects that the hover left its bounds.
     *
     * @param tocSectionPreview the TOCSectionPreview view that captures the hover event.
     */
    public void onHoverExit(View tocSectionPreview);

    /**
     * method invoked when a TOCSectionPreview view receives a hover enter event.
     *
     * @param sectionPreview the TOCSectionPreview view that captures the hover event.
     */
    public void onHoverEnter(View sectionPreview);
}
