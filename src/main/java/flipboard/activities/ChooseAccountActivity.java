/*
 * Picks a service account and the share targets within it, and returns them to the caller.
 * onCreate builds one list of the user's embeddable accounts followed by other embeddable
 * services, shown as the first page of a ChooseAccountFlipper. Further pages from
 * createServicePage list one service's share targets once they are fetched. Choices are held in
 * selectedService and selectedExtras, a JSON map from normalized remote id to title. putExtra
 * keeps that map to one entry unless the service's canRetweet is set, and finish hands both back
 * in the result intent.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.json.JsonObject;
import flipboard.model.FeedGroup;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.util.CommonUtil;
import flipboard.util.ShareHelper;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseAccountActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    /**
     * Account whose targets are being chosen; null makes finish return RESULT_CANCELED.
     */
    Account selectedService;
    /**
     * Keyed by normalized remote id or incoming share-target key; stays null until the first
     * putExtra.
     */
    JsonObject selectedExtras;
    ChooseAccountFlipper accountsLayout;
    private AccountListAdapter listAdapter;
    private ListView listView;

    /** Builds a page listing the share targets of the given service; the list fills once they are loaded. */
    View createServicePage(ServiceConfig serviceConfig, String title) {
        View page = View.inflate(this, LayoutRes.choose_account_page, null);
        ((TextSegmentTarget) page.findViewById(Ids.page_title)).setText(title);
        ((FLActionBar) page.findViewById(Ids.action_bar)).setBackButton(true, true);
        AccountListAdapter adapter = new AccountListAdapter(this, this, new ArrayList<AccountListRow>());
        ListView list = (ListView) page.findViewById(Ids.account_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Until the fetch fills the adapter, the list shows this empty view with a progress
        // indicator and loading text; the callback receives the adapter, config and both views.
        View emptyView = page.findViewById(Ids.empty_view);
        View progress = emptyView.findViewById(Ids.empty_progress);
        TextSegmentTarget message = (TextSegmentTarget) emptyView.findViewById(Ids.empty_text);
        progress.setVisibility(View.VISIBLE);
        message.setText(getResources().getString(StringIds.loading_message));
        list.setEmptyView(emptyView);
        service.fetchShareLists(service.getCurrentUser(), serviceConfig,
                new AccountLoadCallback(this, adapter, serviceConfig, progress, message));
        return page;
    }

    boolean hasExtra(String key) {
        return selectedExtras != null && selectedExtras.containsKey(key);
    }

    boolean hasExtras() {
        return selectedExtras != null && selectedExtras.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        // A service name and share targets carried by the incoming intent preselect the row and
        // the extras.
        String selectedServiceName = getIntent().getStringExtra("flipboard.extra.selectedAccount");
        JsonObject extras = ShareHelper.getShareTargets(getIntent());

        accountItems = new ArrayList<AccountListRow>();

        AccountListRow selectedRow = null;

        // Only embeddable services that the user has an account for are listed here, and the first
        // one whose service key matches the requested name becomes the selected row.
        for (ServiceConfig serviceConfig : service.getLoggedInServices()) {
            Account account = service.getCurrentUser().findAccountByName(serviceConfig.fallbackName);
            if (account != null && serviceConfig.canCompose) {
                ServiceConfig config = service.getServiceConfig(account.getSummary());
                AccountListRow row = new AccountListRow(account, config);
                accountItems.add(row);
                if (selectedRow == null && account.getServiceKey().equals(selectedServiceName)) {
                    selectedRow = row;
                }
            }
        }

        if (accountItems.size() > 0) {
            accountItems.add(AccountListRow.createHeader(getResources().getString(StringIds.your_accounts)));
        }

        // Reversing after appending the header puts the header first and the accounts in reverse
        // order: accounts A and B give [A, B, header], then [header, B, A].
        Collections.reverse(accountItems);

        boolean otherAccountsAdded = false;

        // Embeddable services without an account follow, under a single header added before the
        // first of them.
        for (ServiceConfig config : service.getServiceMap().values()) {
            if (config.canCompose && !service.getLoggedInServices().contains(config)) {
                if (!otherAccountsAdded) {
                    accountItems.add(AccountListRow.createHeader(getResources().getString(StringIds.other_services)));
                    otherAccountsAdded = true;
                }
                AccountListRow row = new AccountListRow(config);
                accountItems.add(row);
            }
        }

        if (accountItems.isEmpty()) {
            activityLog.debug("No services logged in");
            finish();
            return;
        }

        // Without a matching name the first row is used, which is the accounts header whenever any
        // account was listed.
        if (selectedRow == null) {
            selectedRow = accountItems.get(0);
        }

        setPageOverlay(selectedRow.account);

        // setPageOverlay has just set selectedService, so targets come from the intent first and
        // otherwise from that account.
        if (extras == null && selectedService != null) {
            extras = selectedService.getShareTargets();
        }

        if (extras != null && selectedRow.service != null) {
            // Each entry goes through putExtra with the selected row's service, so when canRetweet
            // is false only the last distinct key survives.
            for (Map.Entry e : extras.entrySet()) {
                putExtra((String) e.getKey(), e.getValue().toString(), selectedRow.service);
            }
        }

        accountsLayout = new ChooseAccountFlipper(this, this);
        View page = View.inflate(this, LayoutRes.choose_account_page, null);

        TextSegmentTarget title = (TextSegmentTarget) page.findViewById(Ids.page_title);
        title.setText(getResources().getString(StringIds.choose_account_title));

        FLActionBar actionBar = (FLActionBar) page.findViewById(Ids.action_bar);
        actionBar.setBackButton(true, true);

        listAdapter = new AccountListAdapter(this, this, accountItems);
        listView = (ListView) page.findViewById(Ids.account_list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        accountsLayout.pushPage(page, listAdapter);
        setContentView(accountsLayout);
    }

    @Override
    public void finish() {
        if (selectedService == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("flipboard.extra.selectedAccount", selectedService.getServiceKey());
            ShareHelper.putShareTargets(intent, selectedExtras);
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Ignored while the display state is active. Rows for services without an account open a
        // login prompt; any other row toggles its checkbox if it has one.
        if (FlipboardManager.instance.isDisplayStateActive()) {
            return;
        }

        Object tag = v.getTag();
        if (tag != null && tag instanceof AccountListRow && ((AccountListRow) tag).type == AccountRowType.nonaccountservice) {
            SocialHelper.showLoginPrompt(this, ((AccountListRow) tag).service, new AccountLoginCallback(this));
        } else {
            CheckBox selectedBox = (CheckBox) v.findViewById(Ids.check_box);
            if (selectedBox != null) {
                selectedBox.toggle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through pushed pages, and leaves the activity only from the first
        // page.
        if (accountsLayout.getChildCount() > 0 && !accountsLayout.isFirstPage()) {
            accountsLayout.popPage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removes from idsToRemove the normalized remote id of every group that has one, descending
     * into children only for groups without a remote id.
     */
    final void removeAccountIds(List<FeedGroup> items, Set<String> idsToRemove) {
        for (FeedGroup item : items) {
            if (item.remoteId != null) {
                idsToRemove.remove(CommonUtil.toStringOrNull(item.remoteId));
            } else if (item.children != null) {
                removeAccountIds(item.children, idsToRemove);
            }
        }
    }

    /**
     * Appends rows for a feed-group tree: a "folder" with children becomes a header followed by
     * its contents, a group with a remote id becomes a row, and anything else is skipped. With
     * restoreSelection, groups marked selected are also recorded through addExtraFromItem.
     */
    final void addAccountItems(List<FeedGroup> childItems, AccountListAdapter listAdapter, ServiceConfig serviceConfig, boolean restoreSelection) {
        for (FeedGroup feedGroupItem : childItems) {
            if (feedGroupItem.name.equals("folder") && feedGroupItem.children != null) {
                listAdapter.add(AccountListRow.createHeader(feedGroupItem.title));
                addAccountItems(feedGroupItem.children, listAdapter, serviceConfig, restoreSelection);
            } else if (feedGroupItem.remoteId != null) {
                if (restoreSelection && feedGroupItem.isSelected) {
                    addExtraFromItem(feedGroupItem, serviceConfig);
                }
                listAdapter.add(new AccountListRow(feedGroupItem, serviceConfig));
            }
        }
    }

    /**
     * Switching to a different account drops the extras chosen for the old one; returns whether
     * the account changed.
     */
    final boolean setPageOverlay(Account account) {
        boolean changed = false;
        if (account != selectedService) {
            changed = true;
            selectedService = account;
            selectedExtras = null;
        }
        return changed;
    }

    final boolean addExtraFromItem(FeedGroup item, ServiceConfig newService) {
        return putExtra(CommonUtil.toStringOrNull(item.remoteId), item.title, newService);
    }

    /**
     * Toggles one target and returns whether selectedExtras changed; a null key changes nothing.
     * With canRetweet false, adding B while A is held clears A, leaving {B}. With it true, adding
     * B gives {A, B}, and choosing A again removes it, leaving {B}. Choosing B then returns false,
     * because the last entry is never removed.
     */
    final boolean putExtra(String key, String value, ServiceConfig newService) {
        if (key == null) {
            return false;
        }

        if (selectedExtras == null) {
            selectedExtras = new JsonObject();
        }

        if (!selectedExtras.containsKey(key)) {
            if (!newService.canRetweet) {
                selectedExtras.clear();
            }
            selectedExtras.put(key, value);
            return true;
        }

        if (selectedExtras.size() > 1) {
            selectedExtras.remove(key);
            return true;
        }

        return false;
    }

    private List<AccountListRow> accountItems;
}
