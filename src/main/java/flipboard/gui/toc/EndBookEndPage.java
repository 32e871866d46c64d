package flipboard.gui.toc;

import flipboard.gui.anim.FlipView;
import flipboard.util.AndroidUtil;

/**
 * Outside TV mode the table of contents has no page after its last one, so the book end that
 * follows it shows no hint to flip on.
 */
final class EndBookEndPage implements Runnable {
    final TOCPage page;

    EndBookEndPage(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        FlipView pager = AndroidUtil.findAncestorOfType(page, FlipView.class);
        if (pager != null && pager.getRenderer().getEndBookEnd() != null) {
            pager.getRenderer().getEndBookEnd().setFullyEnabled(false);
        }
    }
}
