/*
 * A dialog that promotes a magazine. onCreate reads the magazine target, item count and reference
 * link from the arguments, looks the magazine up on the current user and logs a prompt event. The
 * view setup fills in the magazine summary and builds an icon bar with one entry per logged-in
 * service. An entry starts selected when its fallbackName is among the user's section keys, and
 * the send button is enabled only while any entry is selected. SocialCardTagListener keeps
 * selectedAccounts in step with the bar, and ShareMagazineClickListener shares to them. Destroying
 * the dialog also finishes its host activity.
 */
package flipboard.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.IconBar;
import flipboard.gui.actionbar.BackButtonStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.io.UsageEvent;
import flipboard.model.MagazineItem;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.Logger;
import flipboard.util.ShareHelper;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareMagazineFragment extends BaseDialogFragment {
    /**
     * Shares ShareActivity's logger.
     */
    public static final Logger LOG = ShareActivity.log;
    MagazineItem magazine;
    int numItems;
    String referenceLink;
    /**
     * Filled in onViewCreated from the preselected services, changed by SocialCardTagListener and
     * read by ShareMagazineClickListener when sending.
     */
    List<Account> selectedAccounts = new ArrayList(10);

    /**
     * Android re-creates fragments through a public no-argument constructor. Arguments set with
     * setArguments come back with the restored fragment.
     */
    public ShareMagazineFragment() {
    }

    public ShareMagazineFragment(Bundle arguments) {
        setArguments(arguments);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, ThemeRes.shareDialogTheme);
        Bundle arguments = getArguments();
        String target = arguments.getString("flipboard.extra.magazine.target");
        // The magazine is looked up only when the target is non-empty and there is a current user.
        if (target != null && target.length() > 0) {
            User user = FlipboardManager.instance.getCurrentUser();
            if (user != null) {
                this.magazine = user.getMagazine(target);
            }
        }
        // getInt returns 0 when the extra is absent.
        this.numItems = arguments.getInt("flipboard.extra.magazine.num.items");
        this.referenceLink = arguments.getString("flipboard.extra.reference.link");
        // A "promote_mag_prompt" usage event records the magazine's section id and the item count.
        UsageEvent usageEvent = new UsageEvent("promote_mag_prompt");
        usageEvent.putData("sectionIdentifier", this.magazine.sectionId);
        usageEvent.putData("count", Integer.valueOf(this.numItems));
        usageEvent.send();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.shareDialog, container);
        // The stub is replaced by the magazine summary layout here, so its views exist when
        // onViewCreated runs.
        ViewStub socialCardSummaryStub = (ViewStub) rootView.findViewById(Ids.summaryStub);
        socialCardSummaryStub.setLayoutResource(LayoutRes.magazineSummary);
        socialCardSummaryStub.inflate();
        return rootView;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = getResources();
        FrameLayout.LayoutParams shareBoxParams = (FrameLayout.LayoutParams) view.findViewById(Ids.shareBox).getLayoutParams();
        // The box width depends on TV mode, the height wraps its content and gravity 17 is
        // Gravity.CENTER.
        shareBoxParams.width = resources.getDimensionPixelSize(FlipboardApplication.sInstance.isTvModeOn() ? DimenRes.shareBoxWidthTv : DimenRes.shareBoxWidth);
        shareBoxParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareBoxParams.gravity = 17;
        FLActionBar actionBar = (FLActionBar) view.findViewById(Ids.action_bar);
        actionBar.setBackButtonStyle(BackButtonStyle.REGULAR);
        actionBar.attachActivity((FlipboardActivity) getActivity(), this);
        FLLabelTextView title = (FLLabelTextView) view.findViewById(Ids.title_label);
        title.setText(resources.getText(StringIds.promoteMagazineTitle));
        ((FLImageView) view.findViewById(Ids.magazineImage)).setImageSpec(this.magazine.getBestImage());
        ((FLStaticTextView) view.findViewById(Ids.magazine_title)).setText(this.magazine.title);
        ((FLTextView) view.findViewById(Ids.itemCount)).setText(StringUtil.format(resources.getString(StringIds.magazineItemCountFormat), this.numItems));
        FLButton sendButton = (FLButton) view.findViewById(Ids.sendButton);
        sendButton.setOnClickListener(new ShareMagazineClickListener(this));
        IconBar iconBar = (IconBar) view.findViewById(Ids.serviceIconBar);
        // Cleared so that a re-created view does not add the same accounts twice.
        this.selectedAccounts.clear();
        FlipboardManager flipboardManager = FlipboardManager.instance;
        List<Account> friendTargets = new ArrayList(flipboardManager.getLoggedInServicesWithAccess());
        // With no logged-in services, the icon bar is hidden and the method returns before any
        // item or selection listener is set up.
        if (friendTargets.size() <= 0) {
            iconBar.setVisibility(View.GONE);
            return;
        }

        iconBar.setVisibility(View.VISIBLE);
        // The user's saved section keys act as the remembered preselection. They are compared with
        // each service's fallbackName.
        List<String> selected = flipboardManager.getCurrentUser().getSectionKeys();
        Iterator iterator = friendTargets.iterator();
        while (iterator.hasNext()) {
            Account account = (Account) iterator.next();
            ServiceConfig service = flipboardManager.getServiceConfig(account.getSummary());
            // A null key list means no service starts selected.
            boolean isEnabled = selected != null && selected.contains(service.fallbackName);
            if (isEnabled) {
                this.selectedAccounts.add(account);
            }
            iconBar.addItem(service.fallbackName, isEnabled, service.placeholderText, service.title);
            // Re-evaluated after each item is added; after the last pass it reflects every
            // preselected item.
            sendButton.setEnabled(iconBar.getSelectedCount() > 0);
            // Images are downloaded in the background only for accounts that lack either result.
            if (account.remoteSync == null || account.localSync == null) {
                flipboardManager.postToBackground(new MagazineSectionLoader(this, service, account, flipboardManager));
            }
            // Share targets are requested for every listed account; ShareMagazineClickListener
            // reads them when sending.
            ShareHelper.fetchShareTargets(service, account);
        }
        iconBar.setSelectionListener(new SocialCardTagListener(this, sendButton));
    }

    public final void onDestroy() {
        super.onDestroy();
        // Destroying the dialog also finishes its host activity.
        finishActivity();
    }

    final void finishActivity() {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached, and then there is nothing to finish.
        if (activity != null) {
            activity.finish();
        }
    }
}
