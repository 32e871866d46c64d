/*
 * Decides whether a service prompt is shown for a named service, and fills its title, message,
 * image, label, description and action button from that service's config and the current user's
 * account. bind returns true when it made the view visible and false when it left visibility
 * alone. hideIfSignedIn hides the view for premium accounts. onFinishInflate must run first,
 * because bind relies on the child views it caches. Text that may carry markup goes through
 * Html.fromHtml, and link movement is enabled so that links inside the title and message respond
 * to taps.
 */
package flipboard.gui;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.ColorRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

public class ServicePromptView extends LinearLayout {
    /**
     * Label child, held as a TextSegmentTarget although it is looked up as an FLLabelTextView.
     */
    TextSegmentTarget labelView;
    FLButton actionButton;
    TextView titleView;
    TextView messageView;

    public ServicePromptView(Context context) {
        super(context);
    }

    public ServicePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        actionButton = (FLButton) findViewById(Ids.servicePromptButton);
        titleView = (TextView) findViewById(Ids.servicePromptTitle);
        messageView = (TextView) findViewById(Ids.servicePromptMessage);
        labelView = (FLLabelTextView) findViewById(Ids.servicePromptLabel);
    }

    public final boolean bind(String serviceName) {
        // Same as bind with prompToConnect false, so a premium account always yields false.
        return bind(serviceName, false);
    }

    public final boolean bind(String serviceName, boolean prompToConnect) {
        // The click listener is set before any early return, so even a rejected bind replaces the
        // previous listener.
        setOnClickListener(new ServicePromptEmptyClickListener(this));

        if (serviceName == null)
            return false;

        final ServiceConfig config = FlipboardManager.instance.getServiceConfig(serviceName);
        // Only a config that is dirty and in the default locale can show the prompt. Anything else
        // returns false without touching visibility.
        if (!config.dirty || !config.isDefaultLocale)
            return false;

        final Account currentAccount = FlipboardManager.instance.getCurrentUser().findAccountByName(serviceName);
        // isNewUser is false wherever isNotKindleOrBarnes is false. Otherwise it is true for a
        // missing account or a profile marked new. It selects which variant every config label
        // getter below returns.
        final boolean isNewUser = FlipboardManager.isNotKindleOrBarnes && (currentAccount == null || currentAccount.getDescriptor().isNew);
        final boolean notTVMode = FlipboardApplication.sInstance.isNotTvMode();
        // A missing or non-premium account always makes the prompt visible and returns true.
        if (currentAccount == null || !currentAccount.isPremium()) {
            setVisibility(View.VISIBLE);
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            if (currentAccount != null) {
                final FLImageView photoView = (FLImageView) findViewById(Ids.servicePromptImage);
                photoView.setImageUrl(currentAccount.getSubtitle());
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(currentAccount.getId2());
                final TextView descriptionView = (TextView) findViewById(Ids.servicePromptDescription);
                descriptionView.setText(currentAccount.getExtras());
                CharSequence label;
                String messageText;
                // With digital access, the title pairs the retweet and favorite labels. The action
                // button is not touched in this branch, so it keeps the visibility and listener
                // from any earlier bind.
                if (currentAccount.hasDigitalAccess()) {
                    label = highlightMatch(config.getRetweet(isNewUser), config.getFavorite(isNewUser));
                    messageText = notTVMode ? config.getPromote(isNewUser) : config.getAbuse(isNewUser);
                    // A null or empty message hides the message view instead of leaving blank
                    // space.
                    if (messageText != null && messageText.length() > 0) {
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(Html.fromHtml(messageText));
                    } else {
                        messageView.setVisibility(View.GONE);
                    }
                } else {
                    label = highlightMatch(config.getDelete(isNewUser), config.getMention(isNewUser));
                    messageText = notTVMode ? config.getSpam(isNewUser) : config.getReport(isNewUser);
                    if (messageText != null && messageText.length() > 0) {
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(Html.fromHtml(messageText));
                    } else {
                        messageView.setVisibility(View.GONE);
                    }
                    // check if we have action labels to show.
                    final String blockLabel = config.getBlock(isNewUser);
                    final String url = config.getMute(isNewUser);
                    // The button appears only with a non-empty label and a non-null URL. An empty
                    // URL string still passes this check.
                    if (blockLabel != null && blockLabel.length() > 0 && url != null) {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(blockLabel);
                        actionButton.setOnClickListener(new ServicePromptUrlClickListener(this, url));
                    } else {
                        actionButton.setVisibility(View.GONE);
                    }
                }
                if (label != null && label.length() > 0) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(label);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            } else {
                // Without an account, the title is hidden first and is shown again below once its
                // text is known. The label view stays hidden.
                titleView.setVisibility(View.GONE);

                final FLImageView photoView = (FLImageView) findViewById(Ids.servicePromptImage);
                photoView.setImageUrl(config.getSubtitle());
                labelView.setVisibility(View.GONE);

                final TextView descriptionView = (TextView) findViewById(Ids.servicePromptDescription);
                descriptionView.setText(highlightMatch(config.getShare(isNewUser), config.getReply(isNewUser)));

                final String buttonText = config.getFollow(isNewUser);
                final String url = config.getUnblock(isNewUser);

                if (buttonText != null && buttonText.length() > 0 && url != null) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(buttonText);
                    actionButton.setOnClickListener(new ServicePromptOriginUrlClickListener(this, url));
                } else {
                    actionButton.setVisibility(View.GONE);
                }

                final String title = notTVMode ? config.getPin(isNewUser) : config.getUnmute(isNewUser);
                // Unlike the other branches, an empty title string still makes the title visible,
                // because only null is checked here.
                if (title != null) {
                    titleView.setText(Html.fromHtml(title));
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
            return true;
        } else if (prompToConnect) {
            // Reaching this branch means the account exists and is premium, so currentAccount is
            // non-null. Only the identity views are shown; title, message and button are hidden.
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);

            setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(currentAccount.getId2());
            final FLImageView photoView = (FLImageView) findViewById(Ids.servicePromptImage);
            photoView.setImageUrl(currentAccount.getSubtitle());
            final TextSegmentTarget descriptionView = (TextSegmentTarget) findViewById(Ids.servicePromptDescription);
            descriptionView.setText(currentAccount.getExtras());
            return true;
        }
        // A premium account without prompToConnect returns false and leaves visibility untouched.
        return false;
    }

    private CharSequence highlightMatch(String string, String match) {
        CharSequence ss = string;
        if (match != null && string != null) {
            // Only the first occurrence is coloured. For example, "read more now" with the match
            // "more" is spanned from index 5 to 9. A null string, a null match or no match returns
            // the string unchanged, so the result can be null.
            int ix = string.indexOf(match);
            if (ix >= 0) {
                ss = new SpannableString(string);
                ((SpannableString) ss).setSpan(
                        new ForegroundColorSpan(getContext().getResources().getColor(ColorRes.servicePromptHighlight)),
                        ix, ix + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    public final boolean hideIfSignedIn(String serviceName) {
        if (serviceName != null) {
            final ServiceConfig config = FlipboardManager.instance.getServiceConfig(serviceName);
            final Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(serviceName);
            // Hides the view under the same conditions in which bind without prompToConnect
            // returns false for a premium account. The result is also true when the view was
            // already GONE for any other reason.
            if (config.dirty && config.isDefaultLocale && account != null && account.isPremium())
                setVisibility(View.GONE);
        }
        return getVisibility() == View.GONE;
    }

}
