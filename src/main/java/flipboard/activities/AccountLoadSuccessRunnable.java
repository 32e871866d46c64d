/*
 * Applies a loaded SectionGroup to the account chooser on the UI thread: it adds the sections as
 * rows and reconciles the activity's selected extras with them. It then hides the progress view
 * and shows the loading_done status, even when sections is null.
 */
package flipboard.activities;

import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import flipboard.app.StringIds;
import flipboard.model.SectionGroup;

final class AccountLoadSuccessRunnable implements Runnable {
    final AccountLoadCallback callback;
    final SectionGroup result;

    AccountLoadSuccessRunnable(AccountLoadCallback callback, SectionGroup result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        int index;
        if(this.result.sections != null) {
            if(this.callback.activity.hasExtras()) {
                // Starts from a copy of all selected keys and hands it to removeAccountIds with
                // the sections. Any keys still in the copy afterwards are removed from
                // selectedExtras. The copy keeps those removals from changing the set being
                // iterated.
                Set remaining = new HashSet(this.callback.activity.selectedExtras.keySet());
                this.callback.activity.removeAccountIds(this.result.sections, remaining);
                Iterator iterator = remaining.iterator();
                while(iterator.hasNext()) {
                    this.callback.activity.selectedExtras.remove(((String)iterator.next()));
                }
            }

            // The last argument is true when no extras are left after the pruning above.
            this.callback.activity.addAccountItems(this.result.sections, this.callback.adapter, this.callback.service, !this.callback.activity.hasExtras());
            // With nothing selected, the first item row in the adapter is selected through
            // addExtraFromItem, skipping headers and account rows. For example, rows [header,
            // account, item A, item B] select A.
            if(!this.callback.activity.hasExtras()) {
                index = 0;
                while(index < this.callback.adapter.getCount()) {
                    AccountListRow row = this.callback.adapter.getItem(index);
                    if(row.item != null) {
                        this.callback.activity.addExtraFromItem(row.item, this.callback.service);
                        break;
                    }

                    ++index;
                }
            }
        }

        this.callback.progressView.setVisibility(View.GONE);
        this.callback.statusText.setText(this.callback.activity.getResources().getString(StringIds.loading_done));
    }
}
