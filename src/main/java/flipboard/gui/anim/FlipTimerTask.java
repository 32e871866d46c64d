/*
 * Base timer task holding the pager and a volatile cancelled flag that run methods check.
 */
package flipboard.gui.anim;

import java.util.TimerTask;

public abstract class FlipTimerTask extends TimerTask {
    final DetailPagerView owner;
    volatile boolean      cancelled;

    public FlipTimerTask(DetailPagerView pager) {
        this.owner = pager;
    }
}
