/*
 * Works like SectionListRunnable, but first removes every drawer flipper page after the first, so
 * showContent starts from the root page alone.
 */
package flipboard.activities;

import java.util.List;

final class SectionListUpdateRunnable implements Runnable {
    final PhoneEventListener holder;
    final Object list;

    SectionListUpdateRunnable(PhoneEventListener holder, Object list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void run() {
        if(holder.activity.drawerFlipper.getChildCount() > 1) {
            holder.activity.drawerFlipper.removeViews(1, holder.activity.drawerFlipper.getChildCount() - 1);
            holder.activity.drawerFlipper.invalidate();
        }

        holder.activity.showContent((List)this.list);
    }
}
