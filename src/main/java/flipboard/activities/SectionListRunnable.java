/*
 * Passes the stored list to the phone activity's showContent when run; the list is kept as an
 * Object and cast to List only at that point.
 */
package flipboard.activities;

import java.util.List;

final class SectionListRunnable implements Runnable {
    final PhoneEventListener holder;
    final Object list;

    SectionListRunnable(PhoneEventListener holder, Object list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void run() {
        this.holder.activity.showContent((List)this.list);
    }
}
