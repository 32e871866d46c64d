/*
 * Orders pages for drawing by the lower-index page of each pair. That page sorts first when the
 * angles differ and its angle is below RIGHT_ANGLE, and last otherwise, equal angles included.
 */
package flipboard.gui.anim;

import java.util.Comparator;

final class PageDepthComparator implements Comparator {

    private FlipPage pendingPage;
    final GLHost renderer;

    PageDepthComparator(GLHost glHost) {
        renderer = glHost;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        FlipPage lp = (FlipPage)lhs;
        FlipPage rp = (FlipPage)rhs;
        int priority = 1;
        if (rp.index < lp.index) {
            pendingPage = lp;
            lp = rp;
            rp = pendingPage;
            priority = -1;
        }

        if (lp.angle != rp.angle)
            return priority * ((lp.angle < renderer.RIGHT_ANGLE) ? -1 : 1);

        return priority * 1;
    }}
