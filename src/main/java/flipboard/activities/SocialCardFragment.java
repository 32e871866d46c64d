/*
 * The social card dialog for a feed item. Before the view is created, callers configure it with
 * setSocialCard, setItems or setPrimaryItem, and optionally showMainCardItem and
 * setActionBarState. onCreateView checks that the card and both items are set, chooses the service
 * config, and binds the commentary list, the attribution, the comment box, the action bar and the
 * menu. The comment box appears only when the user has an account for that service and the
 * secondary item can be liked. For collapsible services it is prefilled with @mentions. Sending
 * posts SubmitTextRunnable and hides the keyboard. commentsFinished decides the background and
 * whether canDismiss closes the dialog.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.CommentaryList;
import flipboard.gui.FLImageView;
import flipboard.gui.SocialCardMainItem;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.HomeButtonStyle;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.gui.section.AttributionPhone;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

public final class SocialCardFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set together with the next three fields in setActionBarState; onCreateView uses them to add
     * a detail button.
     */
    private boolean hasActionBarState;
    private boolean showMainItem;
    private Bundle actionBarState;
    private String actionBarTitle;
    private Section socialCardAccount;
    /**
     * Set by markCommentsFinished; read when the view is created and in canDismiss.
     */
    boolean commentsFinished = false;
    CommentaryList commentaryList;
    TextSegmentTarget commentaryTextView;
    EditText commentEditText;
    FlipboardManager flipboardManager = FlipboardManager.instance;
    boolean isTwitterOrWeibo;
    Logger socialCardLogger = Logger.getLogger("social_card");
    Button sendButton;
    /**
     * The item handed to the action menu; it can differ from primaryItem when set through
     * setItems.
     */
    FeedItem2 pendingItem;
    FeedItem2 primaryItem;
    FeedItem2 secondaryItem;
    /**
     * The service config chosen in onCreateView; it decides the comment account, the service icon
     * and mention prefilling.
     */
    ServiceConfig section;
    Section socialCard;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "enter" usage event is sent before any check, so it is logged even when the view
        // cannot be built.
        UsageEvent usageEvent = new UsageEvent("event");
        usageEvent.putData("type", "enter");
        usageEvent.putData("id", "social_card");
        usageEvent.sendAsync();
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        View rootView = View.inflate(activity, LayoutRes.social_card, null);
        // Any missing input makes the method return null, so the dialog gets no content view.
        if (this.socialCard == null) {
            this.socialCardLogger.warn("section is null", new Object[0]);
            return null;
        } else if (this.primaryItem == null) {
            this.socialCardLogger.warn("secondary item is null: %s", this.socialCard);
            return null;
        } else if (this.secondaryItem == null) {
            this.socialCardLogger.warn("primary item is null: %s", this.socialCard);
            return null;
        } else {
            // Status items, items with children and Google Reader items use the secondary item's
            // service; every other item uses the "flipboard" service config.
            if (this.primaryItem.isStatusOrHasChildren() || this.primaryItem.isGoogleReaderItem()) {
                this.section = FlipboardManager.instance.getServiceConfig(this.secondaryItem.serviceKey);
            } else {
                this.section = FlipboardManager.instance.getServiceConfig("flipboard");
            }
            this.commentaryList = (CommentaryList) rootView.findViewById(Ids.commentaryList);
            this.commentaryList.setActivity(activity);
            this.commentaryList.bindCommentary(this.socialCard, this.section, this.secondaryItem);
            // The main item is shown only after showMainCardItem has been called.
            if (this.showMainItem) {
                SocialCardMainItem mainItem = (SocialCardMainItem) rootView.findViewById(Ids.mainItem);
                mainItem.setVisibility(View.VISIBLE);
                mainItem.bind(this.socialCard, this.primaryItem);
            }
            AttributionPhone phone = (AttributionPhone) rootView.findViewById(Ids.attribution);
            // Cleared before binding to the current card and item.
            phone.reset();
            phone.bind(this.socialCard, this.primaryItem);
            Account account = this.flipboardManager.getCurrentUser().findAccountByName(this.section.fallbackName);
            // The comment box is hidden when the user has no account matching the service's
            // fallbackName or when the secondary item cannot be liked.
            if (account == null || !this.secondaryItem.canLike) {
                rootView.findViewById(Ids.commentBox).setVisibility(View.GONE);
            } else {
                this.commentEditText = (EditText) rootView.findViewById(Ids.commentInput);
                FLImageView socialCardUserPicture = (FLImageView) rootView.findViewById(Ids.userImage);
                // The avatar carries its account as its tag, and the commentary list handles
                // clicks on it.
                socialCardUserPicture.setTag(account);
                socialCardUserPicture.setOnClickListener(this.commentaryList);
                if (account.getImage() != null) {
                    socialCardUserPicture.setImageUrl(account.getImage());
                } else {
                    socialCardUserPicture.setPlaceholder(Drawables.avatar_placeholder);
                }
                ((FLImageView) rootView.findViewById(Ids.serviceIcon)).setImageUrl(this.section.statusText);
                // The comparison ignores case, so "Twitter" and "TWITTER" also match.
                this.isTwitterOrWeibo = "twitter".equalsIgnoreCase(this.section.fallbackName) || "weibo".equalsIgnoreCase(this.section.fallbackName);
                // Collapsible services get the input prefilled with mentions. The set starts with
                // the user's Twitter screen name, and add returns false for names already present.
                // For example, with own name x, sourceId y and attributions z, y and x, the text
                // is "@y @z ".
                if (this.section.collapsible) {
                    FeedItem2 feedItem = this.secondaryItem;
                    Set<String> socialCardExistingSet = new HashSet();
                    Account twitterAccount = FlipboardManager.instance.getCurrentUser().findAccountByName("twitter");
                    if (twitterAccount != null) {
                        socialCardExistingSet.add(twitterAccount.getScreenName());
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    if (feedItem.sourceId != null && socialCardExistingSet.add(feedItem.sourceId)) {
                        stringBuilder.append(StringUtil.format("@%s ", feedItem.sourceId));
                    }
                    if (feedItem.attributions != null) {
                        for (FeedItemSummary attribution : feedItem.attributions) {
                            if (attribution.lastUpdated != null && socialCardExistingSet.add(attribution.lastUpdated)) {
                                stringBuilder.append(StringUtil.format("@%s ", attribution.lastUpdated));
                            }
                        }
                    }
                    String attributions = stringBuilder.toString();
                    this.commentEditText.setText(attributions);
                    // Places the cursor after the prefilled mentions.
                    this.commentEditText.setSelection(attributions.length());
                }
                this.commentaryTextView = (TextSegmentTarget) rootView.findViewById(Ids.commentLabel);
                this.sendButton = (Button) rootView.findViewById(Ids.commentSendButton);
                this.sendButton.setOnClickListener(this);
                // The click, focus and text-change listeners all receive this fragment.
                this.commentEditText.setOnClickListener(new ShowOnClickListener(this));
                this.commentEditText.setOnFocusChangeListener(new ShowOnFocusListener(this));
                this.commentEditText.addTextChangedListener(new CharacterCountWatcher(this));
            }
            FLActionBar actionBar = (FLActionBar) rootView.findViewById(Ids.socialCardActionBar);
            actionBar.setBackButton(true, false);
            actionBar.setSubBar(true, false);
            actionBar.attachActivity(activity, this);
            // A detail button is added only when state was supplied and the section id resolved to
            // a section.
            if (this.hasActionBarState && this.socialCardAccount != null) {
                actionBar.addDetailButton(this.socialCardAccount, this.actionBarState, this.actionBarTitle);
            }
            ActionMenu actionMenu = new ActionMenu(inflater.getContext());
            actionMenu.populateMenu((FlipboardActivity) getActivity(), this.socialCard, this.primaryItem, HomeButtonStyle.NORMAL, false, this.pendingItem);
            actionBar.setMenu(actionMenu);
            // The background is applied only if comments were already finished when the view was
            // created.
            if (this.commentsFinished) {
                rootView.setBackgroundDrawable(getResources().getDrawable(Drawables.socialCardBackground));
            }
            return rootView;
        }
    }

    public final void markCommentsFinished() {
        this.commentsFinished = true;
    }

    /**
     * Text submission is posted to the UI thread instead of running inline. Afterwards the soft
     * keyboard is hidden from the focused view, using the "input_method" service and flag 2, which
     * is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public final void send(@SuppressWarnings("unused") View v) {
        this.flipboardManager.postToUiThread(new SubmitTextRunnable(this));
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
            }
        }
    }

    /**
     * A null argument is ignored and the previous items remain. Otherwise the item becomes both
     * primary and pending, and its own getPrimaryItem becomes the secondary item.
     */
    public final void setPrimaryItem(FeedItem2 primaryItem) {
        if (primaryItem != null) {
            this.primaryItem = primaryItem;
            this.pendingItem = primaryItem;
            this.secondaryItem = primaryItem.getPrimaryItem();
        }
    }

    /**
     * Unlike setPrimaryItem, this sets primary and secondary to the same item and keeps a
     * separately given pending item.
     */
    public final void setItems(FeedItem2 primary, FeedItem2 pendingItem) {
        this.primaryItem = primary;
        this.secondaryItem = primary;
        this.pendingItem = pendingItem;
    }

    public final void setSocialCard(Section socialCard) {
        this.socialCard = socialCard;
    }

    public final void showMainCardItem() {
        this.showMainItem = true;
    }

    public final void onClick(View view) {
        if (view.getId() == Ids.commentSendButton) {
            send(view);
        }
    }

    /**
     * The dialog is dismissed only after comments have finished; either way the flag is returned.
     */
    public final boolean canDismiss() {
        if (this.commentsFinished) {
            dismiss();
            return this.commentsFinished;
        }
        return this.commentsFinished;
    }

    final void setActionBarState(boolean hasState, String accountId, Bundle state, String title) {
        this.hasActionBarState = hasState;
        // A null id leaves no section; otherwise the id is looked up among the current user's
        // sections.
        this.socialCardAccount = accountId == null ? null : this.flipboardManager.getCurrentUser().findSection(accountId);
        this.actionBarState = state;
        this.actionBarTitle = title;
    }
}
