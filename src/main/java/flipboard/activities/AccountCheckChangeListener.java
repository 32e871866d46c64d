/*
 * Reacts to a row's check box being toggled in the account chooser list, and behaves differently
 * depending on whether the row carries a feed item. Rows without an item act as account choices on
 * the first page: they cannot be unchecked, and checking one calls setPageOverlay, copies the
 * selected service's share targets into the activity's extras, and may push a further page. Rows
 * with an item toggle that item's remote id in the activity's extras, then resync the box and
 * refresh the list.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CompoundButton;

import flipboard.json.JsonObject;
import flipboard.model.ServiceConfig;
import flipboard.util.CommonUtil;

import java.util.Map;

final class AccountCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AccountListAdapter adapter;
    final AccountListRow row;

    AccountCheckChangeListener(AccountListAdapter adapter, AccountListRow row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.row.item == null) {
            if (!this.adapter.activity.accountsLayout.isFirstPage()) {
                // Off the first page, account rows undo the user's toggle, so the box returns to
                // its previous state.
                buttonView.setChecked(!isChecked);
            } else {
                if (!isChecked) {
                    // Unchecking an account row is refused: the box is forced back on and nothing
                    // else runs, so the checked account can only be replaced, never cleared.
                    buttonView.setChecked(true);
                    return;
                } else if (this.adapter.activity.setPageOverlay(this.row.account) && this.adapter.activity.selectedService != null) {
                    JsonObject targets = this.adapter.activity.selectedService.getShareTargets();
                    if (targets != null) {
                        ServiceConfig service = this.adapter.activity.service.getServiceConfig(String.valueOf(this.adapter.activity.selectedService.getSummary()));
                        for (Map.Entry entry : targets.entrySet()) {
                            this.adapter.activity.putExtra((String) entry.getKey(), entry.getValue().toString(), service);
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                }

                // This runs after any accepted check, even when setPageOverlay returned false.
                // Services flagged canDelete get a further page, built with the capitalized
                // getFollowUrl value and pushed onto the flipper together with this adapter.
                if (this.row.service.canDelete) {
                    View page = this.adapter.activity.createServicePage(this.row.service, CommonUtil.capitalize(this.row.service.getFollowUrl()));
                    this.adapter.activity.accountsLayout.pushPage(page, this.adapter);
                }
            }
        } else if (this.row.item.remoteId != null) {
            String remoteId = CommonUtil.toStringOrNull(this.row.item.remoteId);
            // Acts only when the box state disagrees with whether remoteId is already in the
            // extras. After addExtraFromItem, the box is re-read from the extras, so if the call
            // did not change membership the box snaps back to match.
            if (isChecked != this.adapter.activity.hasExtra(remoteId)) {
                this.adapter.activity.addExtraFromItem(this.row.item, this.row.service);
                boolean selected = this.adapter.activity.hasExtra(remoteId);
                if (selected != buttonView.isChecked()) {
                    buttonView.setChecked(selected);
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
