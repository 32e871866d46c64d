/*
 * Lists the read-later services and lets the user sign in to or out of each. The constructor turns
 * every service config into a ReadLaterItem whose accountId is used for account lookup and login.
 * getView shows whether a linked account exists and whether it matches the share target.
 * onItemClick opens the sign-out screen with request code 2 for a linked account, or the login
 * screen with request code 1 for an unlinked one.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.List;

final class ReadLaterAdapter extends ArrayAdapter<ReadLaterItem> implements AdapterView.OnItemClickListener {
    final ReadLaterActivity activity;

    ReadLaterAdapter(ReadLaterActivity activity) {
        super(activity, 0, 0);
        this.activity = activity;
        List<ServiceConfig> serviceConfigs = FlipboardManager.instance.getReadLaterServices();
        for (ServiceConfig serviceConfig : serviceConfigs) {
            ReadLaterItem item = new ReadLaterItem(activity);
            item.title = serviceConfig.getId2();
            item.accountId = serviceConfig.fallbackName;
            add(item);
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ReadLaterItem item = getItem(position);
        // Views are reused, so both branches below set visibility to clear the state left by the
        // row's previous use.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.mag_link_entry, null);
        }
        ((TextView) convertView.findViewById(R.id.mag_link_entry_title)).setText(item.title);
        Account acct = this.activity.account.findAccountByName(item.accountId);
        String mfvLogin = this.activity.account.getShareTarget();
        ImageView signedInStatus = (ImageView) convertView.findViewById(R.id.mag_link_entry_sign_in_status);
        TextView signedInAs = (TextView) convertView.findViewById(R.id.mag_link_entry_sign_in_text);
        // The status icon shows only when the account exists and its summary equals the share
        // target; otherwise it is INVISIBLE (4) and keeps its space.
        if (acct == null || !acct.getSummary().equals(mfvLogin)) {
            // Each visibility is set only when it differs from the current value; 0 and 8 below
            // are VISIBLE and GONE.
            if (signedInStatus.getVisibility() != 4) {
                signedInStatus.setVisibility(View.INVISIBLE);
            }
        } else if (signedInStatus.getVisibility() != 0) {
            signedInStatus.setVisibility(View.VISIBLE);
        }
        // The screen name shows for any linked account and is removed from the layout when there
        // is none.
        if (acct != null) {
            if (signedInAs.getVisibility() != 0) {
                signedInAs.setVisibility(View.VISIBLE);
            }
            signedInAs.setText(acct.getScreenName());
        } else if (signedInAs.getVisibility() != 8) {
            signedInAs.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past getCount are ignored.
        if (position < getCount()) {
            ReadLaterItem item = getItem(position);
            Account account = this.activity.account.findAccountByName(item.accountId);
            if (account != null) {
                Intent intent = new Intent(this.activity, ReadLaterSignOutActivity.class);
                intent.putExtra("account_name", item.title);
                intent.putExtra("account_username", account.getScreenName());
                intent.putExtra("account_id", item.accountId);
                this.activity.startActivityForResult(intent, 2);
            } else if (item.accountId != null) {
                Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
                intent.putExtra("service", item.accountId);
                intent.putExtra("viewSectionAfterSuccess", false);
                intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSettings");
                // The service being logged into is recorded on the activity before the login
                // screen launches.
                this.activity.pendingItemId = item.accountId;
                this.activity.startActivityForResult(intent, 1);
            }
        }
    }
}
