/*
 * Static helpers that drive the social actions on feed items: liking, sharing to a service or a
 * magazine, email, compose, opening items and sections, the long-press item and link menus, and
 * turning text into clickable spans. Entry points take the current FlipboardActivity and usually
 * check its resumed state, network availability or the current user's accounts before they show an
 * AlertDialogFragment or start an activity. A like runs through toggleLike, then
 * checkImplicitFacebookShare, then postShare, and dialog listener objects are handed the same
 * arguments so the chain can go on after the user answers. buildReferenceBundle yields the
 * reference extras that the share dialog, compose, share activity and hint paths copy from. The
 * menus build an options list and an actions list side by side, so a row's index picks its action.
 */
package flipboard.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import flipboard.activities.ComposeActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ShareActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.activities.SocialCardFragment;
import flipboard.app.AnimRes;
import flipboard.app.ColorRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.PopoverWindow;
import flipboard.gui.ToastMessage;
import flipboard.gui.anim.BitmapPool;
import flipboard.gui.anim.PageSnapshot;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.ShareDialogFragment;
import flipboard.gui.hints.Hint;
import flipboard.gui.hints.HintDialog;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem2;
import flipboard.model.FeedItemSummary;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.settings.Facebook;
import flipboard.settings.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class SocialHelper {
    public static final Logger logger = Logger.getLogger("SocialHelper");
    /**
     * Read from FlipboardManager.instance once, when the class is initialized, and shared by every
     * static method here; some methods read FlipboardManager.instance directly instead.
     */
    public static FlipboardManager manager = FlipboardManager.instance;

    /**
     * Toggle the "like" status on a certain FeedItem2.
     */
    public static void toggleLike(FeedItem2 item, final FlipboardActivity activity, final Section section) {
        // like is the requested new state, the inverse of the current flag: an item that is liked
        // now gives like == false, meaning this call is an unlike.
        boolean like = !item.isLiked();
        ServiceConfig service = manager.getServiceConfig(item.getServiceName());
        if (!NetworkManager.instance.isNetworkAvailable()) {
            // !like equals the liked flag the item had before this call, so the item is written
            // back to its original state when there is no network.
            item.updateLiked(like ? false : true);
            ToastMessage.showAlert(activity, activity.getResources().getString(StringIds.no_network_message));
        } else if (!like && !item.isReadableBy(service)) { // attempting to unlike something with no service support
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setTitle(StringIds.unlike_error_title);
            dialog.setMessage(StringUtil.format(activity.getString(StringIds.unlike_error_message), service.getId2()));
            dialog.setPositiveText(StringIds.ok_button);
            dialog.show(activity.getSupportFragmentManager(), "error_like");
            // This branch only runs for an unlike, so the item was liked before; it is marked
            // liked again because the unlike cannot go through.
            item.updateLiked(true);
        } else {
            // The account is looked up by the service's fallbackName, not by the item's service
            // key; a null result means the user has no login for that service.
            Account account = manager.getCurrentUser().findAccountByName(service.fallbackName);
            // see if there's an login account available for this like
            if (account == null) {
                // Unliking with no account only clears the local flag; no dialog is shown and
                // nothing is sent to the service.
                if (!like) {
                    item.updateLiked(false);
                } else {
                    AlertDialogFragment dialog = new AlertDialogFragment();
                    dialog.setTitle(StringIds.login_title);
                    String message = null;
                    // signupUrl selects the wording of the login prompt: "favorite", "star" and
                    // "plusOne" have their own strings, and null or any other value falls through
                    // to the generic like message.
                    if (service.signupUrl != null) {
                        if (service.signupUrl.equals("favorite")) {
                            message = activity.getString(StringIds.login_to_favorite_message);
                        } else if (service.signupUrl.equals("star")) {
                            message = activity.getString(StringIds.login_to_star_message);
                        } else if (service.signupUrl.equals("plusOne")) {
                            message = activity.getString(StringIds.login_to_plus_one_message);
                        }
                    }
                    if (message == null) {
                        message = activity.getString(StringIds.login_to_like_message);
                    }
                    // The chosen template is filled with the service's getId2 value, the same
                    // value used in the unlike error message above.
                    dialog.setMessage(StringUtil.format(message, service.getId2()));
                    dialog.setNegativeText(StringIds.cancel_button);
                    dialog.setPositiveText(StringIds.ok_button);
                    // The listener is given the item, service, activity and section so the like
                    // can be acted on once the user answers the login prompt.
                    dialog.setListener(new SocialLoginDialogListener(item, service, activity, section));
                    dialog.show(activity.getSupportFragmentManager(), "login");
                }
            } else {
                // With an account present, the like either goes through the one-time Facebook
                // question or straight to postShare.
                checkImplicitFacebookShare(service, item, like, activity, section);
            }
        }
    }

    /**
     * Asks once whether likes should also be shared to Facebook, and otherwise posts at once.
     * Every condition must hold for the dialog: no stored "implicit_share_facebook" preference, an
     * item whose serviceKey is "flipboard", a user with a Flipboard account, a linked facebook
     * account and a public section. item.serviceKey must be non-null, since equals is called on
     * it.
     */
    static void checkImplicitFacebookShare(final ServiceConfig service, final FeedItem2 item,
                                           final boolean like, final FlipboardActivity activity, final Section section) {
        User user = FlipboardManager.instance.getCurrentUser();
        Account account = user.findAccountByName("facebook");
        SharedPreferences sharedPreferences = Settings.getPrefsFor(Facebook.class);
        // Only the presence of the preference key matters, not its value, so once anything is
        // stored under it the question is never asked again.
        if (!sharedPreferences.contains("implicit_share_facebook")
                && item.serviceKey.equals("flipboard")
                && !user.hasNoFlipboardAccount() && account != null && section.isPublic()) {
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setTitle(StringIds.implicit_share_facebook_title);
            dialog.setMessage(StringIds.implicit_share_facebook_message);
            dialog.setPositiveText(StringIds.yes_button);
            dialog.setNegativeText(StringIds.no_button);
            // FacebookShareDialog gets the preferences plus every postShare argument, so it can
            // record the answer and continue the like itself.
            dialog.setListener(new FacebookShareDialog(sharedPreferences, service, item, like, activity, section));
            dialog.show(activity.getSupportFragmentManager(), "implicit_share_facebook");
        } else {
            postShare(service, item, like, activity, section);
        }
    }

    /**
     * Sends the like or unlike through item.share, with LikeResultCallback receiving the outcome
     * together with the direction and service.
     */
    static void postShare(ServiceConfig service, FeedItem2 item,
                          final boolean like, final FlipboardActivity activity, final Section section) {
        // getBlockPath supplies the toast text; a null value means no toast is shown.
        String title = service.getBlockPath();
        // Toast message
        if (like && title != null) {
            // The toast is posted to the UI thread and only for a like, never for an unlike.
            manager.postToUiThread(new ShowToastRunnable(activity, title));
        }

        // share runs for both directions; the like flag tells it which one.
        item.share(like, section, new LikeResultCallback(like, activity, service));
    }

    /**
     * Shows a menu with slight "share" differences.
     *
     * @param caption  Optional
     */
    public static void showShareChooser(FeedItem2 item, Section section,
                                        final FlipboardActivity activity, String caption) {
        // Returning when the activity is not resumed keeps a DialogFragment from being committed
        // after the activity may have saved its state.
        if (!activity.isResumed()) {
            return;
        }
        // The two lists stay parallel: each option label is added together with exactly one
        // action, so ShareChooserListener can map a chosen row index to its action.
        List<CharSequence> options = new ArrayList<>();
        List<DialogInterface.OnClickListener> actions = new ArrayList<DialogInterface.OnClickListener>();

        if (item.canShare) {
            // Share to service
            manager.getCurrentUser();
            if (User.isNotLaunching()) {
                // The service row is only offered while User.isNotLaunching returns true; the link
                // row below is offered whenever the item can share.
                options.add(getServiceName(item, activity));
                actions.add(new ShareViaServiceAction(item, activity, section));
            }

            String actionName;
            actionName = activity.getResources().getString(StringIds.share_link_button);
            options.add(actionName);
            actions.add(new ShareViaLinkAction(item, section, activity));
        }

        // When the item cannot be shared both lists stay empty and no dialog appears at all.
        if (options.size() > 0) {
            final AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setCharItems(options.toArray(new CharSequence[]{}));
            dialog.setListener(new ShareChooserListener(actions));
            // The caption is optional; with null the list dialog has no title.
            if (caption != null) {
                dialog.setTitle(caption);
            }
            dialog.show(activity.getSupportFragmentManager(), "choose");
        }
    }

    /**
     * Returns the row label for sharing to the item's own service: the config's getFeedUrl value,
     * or the localized share_to_service_button string when that is null.
     */
    private static String getServiceName(FeedItem2 item, final FlipboardActivity activity) {
        // Get the service display name
        String serviceName;
        // The config lookup is dereferenced directly, so a config must exist for item.serviceKey.
        serviceName = manager.getServiceConfig(item.serviceKey).getFeedUrl();
        if (serviceName == null) {
            serviceName = activity.getResources().getString(StringIds.share_to_service_button);
        }
        return serviceName;
    }

    /**
     * Builds an ACTION_SEND email with a formatted subject, an optional page image attachment and
     * an HTML body with a footer, then lets the user pick an app through a chooser.
     */
    public static void sendByEmail(FlipboardActivity activity, FeedItem2 item, String contentTitle, String contentDescription) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET makes the mail activity be cleared from this task
        // when the task is reset, such as on relaunch from the launcher.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The message/rfc822 type limits the chooser to apps that handle mail messages.
        emailIntent.setType("message/rfc822");
        String subject = StringUtil.format(activity.getString(StringIds.email_subject_format), item.getSourceName(), item.title);
        if (subject != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        // The overlay snapshot is attached only when it exists and external cache storage is
        // available, since getExternalCacheDir returns null when that storage is not mounted.
        PageSnapshot pageSnapshot = activity.getOverlayView();
        if (pageSnapshot != null) {
            File imagesFolder = activity.getExternalCacheDir();
            if (imagesFolder != null) {
                // The file name is fixed, so each send overwrites the previous cover.jpg in the
                // cache folder.
                File image = new File(imagesFolder.toString() + "/cover.jpg");
                // Images wider than 600 pixels are scaled to width 600, keeping the aspect ratio
                // with integer math: 1200x900 becomes 600x450, and 601x100 becomes 600x99 because
                // 60000 / 601 truncates.
                if (pageSnapshot.bitmap.getWidth() > 600) {
                    Bitmap tempBmp = Bitmap.createScaledBitmap(pageSnapshot.bitmap, 600, pageSnapshot.bitmap.getHeight() * 600 / pageSnapshot.bitmap.getWidth(), true);
                    BitmapPool.saveBitmap(tempBmp, image);
                    // Only the scaled copy is recycled here; the snapshot's own bitmap goes back
                    // through recycleScreenshot in both branches.
                    tempBmp.recycle();
                } else {
                    BitmapPool.saveBitmap(pageSnapshot.bitmap, image);
                }
                // After this the snapshot belongs to the pool again, so its bitmap must not be
                // used by later steps.
                BitmapPool.instance.recycleScreenshot(pageSnapshot);
                Uri uri = Uri.fromFile(image);
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            }
        }
        StringBuffer doc = new StringBuffer();
        // The body template receives the source name and title, then the content title twice and
        // the description twice; the template decides where each copy appears.
        doc.append(StringUtil.format(activity.getString(StringIds.email_body_format),
                item.getSourceName(), item.title,
                contentTitle, contentTitle,
                contentDescription, contentDescription));

        String footer = StringUtil.format(activity.getString(StringIds.email_footer_format), "http://app-link.example/now");

        // Body and footer are joined with three HTML line breaks, and Html.fromHtml turns the
        // markup into styled text for EXTRA_TEXT.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(StringUtil.format("%s<BR/><BR/><BR/>%s", doc.toString(), footer)));
        activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(StringIds.email_chooser_title)));
    }


    /**
     * Shows the share dialog for an item, passing the reference bundle as the fragment's
     * arguments; a null or non-resumed activity makes it a no-op.
     */
    public static void showShareDialog(FeedItem2 item, Section section, FlipboardActivity activity) {
        if (activity == null) {
            return;
        }
        if (!activity.isResumed()) {
            return;
        }

        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(buildReferenceBundle(item, section));
        shareDialogFragment.show(activity.getSupportFragmentManager(), "share");
    }

    /**
     * Opens ComposeActivity with five reference fields copied from buildReferenceBundle; keys the
     * bundle lacks come through as null extras, and the type, excerpt and partner id are not
     * passed on.
     */
    public static void openCompose(final FeedItem2 item, final FlipboardActivity activity, Section section) {
        Bundle refBundle = buildReferenceBundle(item, section);
        Intent intent = new Intent(activity, ComposeActivity.class);
        intent.putExtra("flipboard.extra.reference", refBundle.getString("flipboard.extra.reference"));
        intent.putExtra("flipboard.extra.reference.author", refBundle.getString("flipboard.extra.reference.author"));
        intent.putExtra("flipboard.extra.reference.link", refBundle.getString("flipboard.extra.reference.link"));
        intent.putExtra("flipboard.extra.reference.service", refBundle.getString("flipboard.extra.reference.service"));
        intent.putExtra("flipboard.extra.reference.title", refBundle.getString("flipboard.extra.reference.title"));
        if (section != null) {
            // The section id is added only when a section is given, matching how
            // buildReferenceBundle treats a null section.
            intent.putExtra("extra_section_id", section.getSectionKey());
        }
        activity.startActivity(intent);
    }


    /**
     * Collects the extras that describe an item for the share and compose paths. The id, type,
     * partner id (sectionId2) and extra_current_item are always written; the section id, title,
     * author, excerpt, link and service are written only when their source value is non-null.
     */
    public static Bundle buildReferenceBundle(FeedItem2 item, final Section section) {
        FeedItem2 primaryItem = item.getPrimaryItem();
        Bundle refBundle = new Bundle();
        refBundle.putString("flipboard.extra.reference", item.id);
        refBundle.putString("flipboard.extra.reference.type", item.type);
        refBundle.putString("flipboard.extra.reference.item.partner.id", item.sectionId2);
        if (section != null) {
            refBundle.putString("extra_section_id", section.getSectionKey());
        }
        refBundle.putString("extra_current_item", item.getIdString());

        // The branch tests the item's own type, which must be non-null; isStatusItem instead tests
        // the primary item's type.
        if (item.type.equals("status")) {
            if (primaryItem.text != null) {
                // For a status, the primary item's text becomes the title with HTML removed, and
                // its sectionName becomes the author.
                refBundle.putString("flipboard.extra.reference.title", TextAndUrlUtil.stripHtml(primaryItem.text));
            }
            if (primaryItem.sectionName != null) {
                refBundle.putString("flipboard.extra.reference.author", primaryItem.sectionName);
            }
        } else {
            if (item.title != null) {
                refBundle.putString("flipboard.extra.reference.title", item.title);
            }
            // Non-status items use their own title and summary; they never get an author entry.
            if (item.getSummary() != null) {
                refBundle.putString("flipboard.extra.reference.excerpt", item.getSummary());
            }
        }

        // The link prefers the item's own sourceDomainUrl and falls back to the primary item's;
        // when both are null no link key is written.
        if (item.sourceDomainUrl != null) {
            refBundle.putString("flipboard.extra.reference.link", item.sourceDomainUrl);
        } else if (primaryItem.sourceDomainUrl != null) {
            refBundle.putString("flipboard.extra.reference.link", primaryItem.sourceDomainUrl);
        }
        if (item.serviceKey != null) {
            refBundle.putString("flipboard.extra.reference.service", item.serviceKey);
        }
        return refBundle;
    }

    /**
     * Opens the social card screen for an item, expecting a result under request code 101; section
     * must be non-null since its key is read.
     */
    public static void openSocialCard(FeedItem2 item, final Section section, final FlipboardActivity activity) {
        Intent intent = new Intent(activity, SocialCardActivity.class);
        intent.putExtra("sid", section.getSectionKey());
        intent.putExtra("extra_current_item", item.getIdString());
        activity.startActivityForResult(intent, 101);
    }

    public static void openItem(FeedItem2 item, FlipboardActivity activity, Bundle extras) {
        FeedItem2 primaryItem = item.getPrimaryItem();
        // With no link on the primary item the item itself is opened as a section; otherwise a
        // section is built from that link.
        if (primaryItem.findLink() == null) {
            // give each inner item of a status a reference back to the status
            if (primaryItem.type.equals("status")) {
                for (FeedItem2 innerItem : item.subItems) {
                    // Only inner items without a container are given one, so existing
                    // back-references are kept.
                    if (innerItem.containerItem == null) {
                        innerItem.containerItem = primaryItem;
                    }
                }
            }

            Section section = new Section(item, primaryItem);
            // The section is registered as pending on the current user before the intent is built,
            // in both branches.
            manager.getCurrentUser().addPendingSection(section);
            Intent intent = section.createIntent(activity, extras);
            activity.startActivity(intent);
        } else {
            Section section = new Section(primaryItem.findLink());
            manager.getCurrentUser().addPendingSection(section);
            activity.startActivity(section.createIntent(activity, extras));
        }
    }

    /**
     * Delegates to linkifySpans with the same arguments.
     */
    public static void linkifyText(TextView textView, String text, List<FeedItemSummary> links, Bundle extras) {
        linkifySpans(textView, text, links, extras);
    }

    /**
     * Sets body on the TextView, adding clickable spans in two passes: every URL matched by
     * AndroidUtil.urlPattern, then each "textLink" summary found in the text. The SpannableString
     * is created lazily, so text without any match is set as a plain string.
     */
    public static void linkifySpans(final TextView description, String body, List<FeedItemSummary> linkItems, Bundle extras) {
        SpannableString spannable = null;

        // The link color is resolved once and captured by every span created below.
        int highlightColor = description.getContext().getResources().getColor(ColorRes.link_text);

        // detect URLs that we show in the social card
        Matcher matcher = AndroidUtil.urlPattern.matcher(body);
        while (matcher.find()) {
            final String url = matcher.group();
            if (spannable == null) {
                spannable = new SpannableString(body);
            }
            // This URLSpan opens the matched URL with ACTION_VIEW from the clicked view's context;
            // updateDrawState calls super first so the default link styling stays and only the
            // color changes.
            spannable.setSpan(new URLSpan(url) {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    widget.getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(highlightColor);
                }
            }, matcher.start(), matcher.end(), 0);
        }

        // add custom links
        if (linkItems != null) {
            for (FeedItemSummary link : linkItems) {
                // A link qualifies only with id "textLink" and at least one of summary or coverUrl
                // to search for.
                if (link.id != null && link.id.equals("textLink") && (link.summary != null || link.coverUrl != null)) {
                    int start = 0;
                    int length = 0;

                    // summary wins over coverUrl, and indexOf marks only the first occurrence: in
                    // "news and news" the summary "news" spans 0 to 4.
                    if (link.summary != null) {
                        start = body.indexOf(link.summary);
                        length = link.summary.length();
                    } else if (link.coverUrl != null) {
                        start = body.indexOf(link.coverUrl);
                        length = link.coverUrl.length();
                    }

                    // indexOf returns -1 when the text is absent, and such links are skipped
                    // without a span.
                    if (start >= 0) {
                        if (spannable == null) {
                            spannable = new SpannableString(body);
                        }
                        spannable.setSpan(new TextLinkSpan(link, extras, highlightColor), start, start + length, 0);
                    }
                }
            }
        }

        // allow clickable links
        if (spannable != null) {
            // LinkMovementMethod is what dispatches taps to the spans' onClick; without it the
            // links would be colored but not clickable.
            description.setMovementMethod(LinkMovementMethod.getInstance());
            description.setText(spannable);
        } else {
            description.setText(body);
        }
    }

    /**
     * Like linkifySpans but only for "magazine" and "author" links, which get a ShareLinkSpan over
     * their coverUrl text; no URL detection is done here.
     */
    public static void linkifyMagazines(final TextView description, String body, List<FeedItemSummary> linkItems, Bundle extras) {
        SpannableString spannable = null;
        Context context = description.getContext();
        // add custom links
        if (linkItems != null && linkItems.size() > 0) {
            for (FeedItemSummary link : linkItems) {
                if (link.id != null && (link.id.equals("magazine") || link.id.equals("author"))) {
                    if (link.coverUrl != null) {
                        // lastIndexOf marks the last occurrence: in "by Ann in Ann's mag" the
                        // coverUrl "Ann" spans 10 to 13, not 3 to 6.
                        int start = body.lastIndexOf(link.coverUrl);
                        if (start >= 0) {
                            if (spannable == null) {
                                spannable = new SpannableString(body);
                            }
                            spannable.setSpan(new ShareLinkSpan(link, extras, context), start, start + link.coverUrl.length(), 0);
                        }
                    }
                }
            }
        }

        // allow clickable links
        if (spannable != null) {
            description.setMovementMethod(LinkMovementMethod.getInstance());
            description.setText(spannable);
        } else {
            description.setText(body);
        }
    }

    /**
     * Opens a section screen, registering the section as pending only when the user does not
     * already have one with the same key.
     */
    public static void openSection(Section section, Context activity, Bundle extras) {
        User user = manager.getCurrentUser();
        String remoteid = section.getSectionKey();
        // If we know about this section, go with the one we know about. Else,
        // add it to the pending sections.
        if (user.findSection(remoteid) == null) {
            user.addPendingSection(section);
        }
        // The intent is built from the passed section object even when the user already has a
        // matching one.
        Intent intent = section.createIntent(activity, extras);
        // Every intent opened here asks the target to update the section if needed.
        intent.putExtra("update_section_if_needed", true);
        activity.startActivity(intent);
    }

    /**
     * Starts ShareActivity for flipping an item into a magazine. It does nothing on the China
     * build, with a null activity or a non-resumed one, and shows a hint instead when the user has
     * no magazines.
     */
    public static void shareItem(final FlipboardActivity activity, Section section, FeedItem2 item) {
        if (FlipboardManager.isChinaBuild) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!activity.isResumed()) {
            return;
        }

        final Bundle itemRef = buildReferenceBundle(item, section);

        User user = FlipboardManager.instance.getCurrentUser();
        // With no magazines there is nowhere to flip to, so a hint is shown instead of the share
        // screen.
        int magCount = user.getAllMagazines().size();
        if (magCount == 0) {
            // notify user they need to post to a magazine they own
            // if not currently logged in, display a different notification
            if (user.hasNoFlipboardAccount()) {
                // Users without a Flipboard account get the firstFlip_noAccount hint, and the
                // others get firstFlip.
                HintDialog lbDialog = new HintDialog();
                lbDialog.showLightbox(Hint.firstFlip_noAccount);
                lbDialog.show(activity.getSupportFragmentManager(), "light_box");
            } else {
                HintDialog lbDialog = new HintDialog();
                lbDialog.showLightbox(Hint.firstFlip);
                Bundle refBundle = new Bundle();
                refBundle.putString("flipboard.extra.reference", itemRef.getString("flipboard.extra.reference"));
                refBundle.putString("flipboard.extra.reference.author", itemRef.getString("flipboard.extra.reference.author"));
                refBundle.putString("flipboard.extra.reference.link", itemRef.getString("flipboard.extra.reference.link"));
                refBundle.putString("flipboard.extra.reference.service", itemRef.getString("flipboard.extra.reference.service"));
                refBundle.putString("flipboard.extra.reference.title", itemRef.getString("flipboard.extra.reference.title"));
                // The hint receives the full reference bundle as its arguments.
                lbDialog.setArguments(itemRef);
                lbDialog.show(activity.getSupportFragmentManager(), "light_box");
            }
            return;
        }

        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("flipboard.extra.reference", itemRef.getString("flipboard.extra.reference"));
        intent.putExtra("flipboard.extra.reference.author", itemRef.getString("flipboard.extra.reference.author"));
        intent.putExtra("flipboard.extra.reference.link", itemRef.getString("flipboard.extra.reference.link"));
        intent.putExtra("flipboard.extra.reference.service", itemRef.getString("flipboard.extra.reference.service"));
        intent.putExtra("flipboard.extra.reference.title", itemRef.getString("flipboard.extra.reference.title"));
        if (section != null) {
            intent.putExtra("extra_section_id", section.getSectionKey());
        }
        // Besides the reference fields, the item's sectionId and sectionId2 are passed under the
        // magazine share keys.
        intent.putExtra("flipboard.extra.magazine.share.item.section.id", item.sectionId);
        intent.putExtra("flipboard.extra.magazine.share.item.partner.id", item.sectionId2);

        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly to apply the custom enter
        // and exit animations to this launch.
        activity.overridePendingTransition(AnimRes.enter_transition, AnimRes.exit_transition);
    }


    /**
     * Shares an item to the service it came from: offline shows a toast, a missing account shows a
     * login prompt, and otherwise the service's link options are offered.
     */
    public static void shareToService(final FlipboardActivity activity, Section section, FeedItem2 item) {
        if (!NetworkManager.instance.isNetworkAvailable()) {
            ToastMessage.showAlert(activity, activity.getResources().getString(StringIds.no_network_message));
        } else {
            if (activity == null) {
                return;
            }
            if (!activity.isResumed()) {
                return;
            }
            // From here on the primary item is used, so the service config and later steps follow
            // the primary item's serviceKey.
            item = item.getPrimaryItem();

            final ServiceConfig service = manager.getServiceConfig(item.serviceKey);
            Account account = manager.getCurrentUser().findAccountByName(service.fallbackName);
            if (account == null) {
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setTitle(StringIds.login_title);
                dialog.setMessage(StringUtil.format(activity.getString(StringIds.login_to_share_message), service.getId2()));
                dialog.setNegativeText(StringIds.cancel_button);
                dialog.setPositiveText(StringIds.ok_button);
                // ServiceLoginDialogListener gets the activity, service, section and the primary
                // item so the share can continue after login.
                dialog.setListener(new ServiceLoginDialogListener(activity, service, section, item));
                dialog.show(activity.getSupportFragmentManager(), "login");
            } else {
                showLinkOptions(activity, section, item);
            }
        }
    }

    /**
     * Offers up to two actions whose labels come from the service's follow and unfollow path
     * strings; a null string drops that action.
     */
    public static void showLinkOptions(FlipboardActivity activity, Section section, FeedItem2 item) {
        ServiceConfig service = FlipboardManager.instance.getServiceConfig(item.serviceKey);
        List<CharSequence> options = new ArrayList<>();
        List<DialogInterface.OnClickListener> actions = new ArrayList<>();

        // The callback is only used by the first action.
        ShareCallback shareCallback = new ShareCallback(item, service, activity);

        {
            String actionName = service.getFollowPath();
            if (actionName != null) {
                options.add(actionName);
                actions.add(new ConfirmClickListener(section, item, shareCallback));
            }
        }
        {
            String actionName;
            actionName = service.getUnfollowPath();
            if (actionName != null) {
                options.add(actionName);
                actions.add(new ActionClickListener(item, activity, section));
            }
        }
        // If there is only one option, run it immediately
        if (actions.size() == 1) {
            // The single action is run with a null dialog and position 0, so it must not depend on
            // either argument.
            actions.get(0).onClick(null, 0);
        } else if (options.size() > 1) {
            final AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setCharItems(options.toArray(new CharSequence[]{}));
            dialog.setListener(new ListDialogClickListener(actions));
            dialog.show(activity.getSupportFragmentManager(), "choose");
        }
    }

    /**
     * True only when the primary item's type is "status"; that type must be non-null.
     */
    public static boolean isStatusItem(FeedItem2 item) {
        item = item.getPrimaryItem();
        if (item.type.equals("status")) {
            return true;
        }

        return false;
    }

    /**
     * Delegates to the current user's saveItem.
     */
    public static void saveItem(FeedItem2 item) {
        manager.getCurrentUser().saveItem(item);
    }

    /**
     * The getCurrentUser result is not used; the work is done by the static User.addItemToSection.
     */
    public static void markItem(FeedItem2 item, Section section) {
        FlipboardManager manager = FlipboardManager.instance;
        manager.getCurrentUser();
        User.addItemToSection(item, section);
    }

    /**
     * Asks the user to log in to serviceToLogin, naming it by getId2; LoginOptionDialog receives
     * the account receiver to report the result to.
     */
    public static void showLoginPrompt(final FlipboardActivity activity,
                                       final ServiceConfig serviceToLogin, final AccountSelectionListener accountReceiver) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(StringIds.login_title);
        dialog.setMessage(StringUtil.format(activity.getString(StringIds.login_to_continue_message), serviceToLogin.getId2()));
        dialog.setNegativeText(StringIds.cancel_button);
        dialog.setPositiveText(StringIds.ok_button);
        dialog.setListener(new LoginOptionDialog(activity, serviceToLogin, accountReceiver));
        dialog.show(activity.getSupportFragmentManager(), "login");
    }

    public static void showItemMenu(final FlipboardActivity activity, final Section section, final FeedItem2 item) {
        if (!activity.isResumed()) {
            return;
        }
        // Items without id or type, and section covers, get no menu.
        if (item.id == null) {
            return;
        }
        if (item.type == null) {
            return;
        }
        if (item.type.equals("sectionCover")) {
            return;
        }
        View contentView = activity.getContentView();
        // A long-press haptic is played on the content view before the menu is built.
        contentView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        List<CharSequence> options = new ArrayList<>();
        // Actions here are DialogLifecycleListener objects kept parallel to options;
        // DialogItemDispatcher maps a chosen row index back to its action.
        List<flipboard.gui.dialog.DialogLifecycleListener> actions = new ArrayList<>();

        // The share group has up to three rows: share, share to service (only while
        // User.isNotLaunching) and share link.
        if (item.canShare && !FlipboardManager.isChinaBuild) {
            {
                options.add(activity.getResources().getString(StringIds.item_menu_share));
                actions.add(new ShareOptionDialog(activity, section, item));
            }

            manager.getCurrentUser();
            if (User.isNotLaunching()) {
                // Share to service
                options.add(getServiceName(item, activity));
                actions.add(new ShareOptionDialogB(item, activity, section));
            }
            {
                String actionName;
                actionName = activity.getResources().getString(StringIds.share_link_button);
                options.add(actionName);
                actions.add(new ShareOptionDialogC(item, section));
            }
        }

        // Repost rows need both ownership of the section and a magazine target.
        if (section.isOwnedBy(manager.getCurrentUser())
                && section.getMagazineTarget() != null) {
            // Options for the owner of the magazine
            {
                String actionName = activity.getResources().getString(StringIds.item_menu_repost);
                options.add(actionName);
                actions.add(new RepostDialog(activity, section, item));
            }
            {
                String actionName = activity.getResources().getString(StringIds.item_menu_repost_confirm);
                options.add(actionName);
                actions.add(new RepostConfirmDialog(activity, section, item));
            }
        }

        // The unsave row appears only for items that are already saved.
        if (item.isSaved) {
            {
                String actionName;
                actionName = activity.getResources().getString(StringIds.item_menu_unsave);
                options.add(actionName);
                actions.add(new ItemDialogClickAction(activity, item, section));
            }
        }

        manager.getCurrentUser();
        if (User.isNotLaunching()) {
            // read later
            {
                // The read-later row is added only while User.isNotLaunching returns true.
                String actionName = activity.getResources().getString(StringIds.item_menu_read_later);
                options.add(actionName);
                actions.add(new ReadLaterDialog(activity, section, item));
            }
        }


        {
            String actionName;
            // Open link in browser
            actionName = activity.getResources().getString(StringIds.item_menu_open_in_browser);
            // Open in browser and flag are always added, so the menu always has at least two rows.
            options.add(actionName);
            actions.add(new OpenLinkOption(item, activity));
        }
        {
            String actionName;
            actionName = activity.getResources().getString(StringIds.item_menu_flag);
            options.add(actionName);
            actions.add(new FlagDialog(activity, item, section));
        }

        // Remove needs both isFlipsterEnabled and isFirstRun; Debug below needs only
        // isFlipsterEnabled.
        if (manager.isFlipsterEnabled && manager.isFirstRun) {
            {
                String actionName;
                // Remove
                actionName = activity.getResources().getString(StringIds.item_menu_remove);
                options.add(actionName);
                actions.add(new RemoveItemOption(activity, section, item));
            }
        }

        if (manager.isFlipsterEnabled) {
            {
                String name;
                // This label is a literal, not a localized string.
                name = "Debug";
                options.add(name);
                actions.add(new DebugMenuOption(activity, section, item));
            }
        }

        // Mark unread
        if ((item.canUnread && item.isRead) && !item.isDirty) {
            // Mark unread needs an item that allows it, has been read and is not dirty.
            String name = activity.getResources().getString(StringIds.item_menu_mark_unread);
            options.add(name);
            actions.add(new MarkUnreadOption(item, section, activity));
        }

        final AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setCharItems(options.toArray(new CharSequence[]{}));
        dialog.setListener(new DialogItemDispatcher(actions));
        dialog.show(activity.getSupportFragmentManager(), "choose");
    }


    /**
     * Posts the item to the user's share target through updateSectionItem, with SaveItemCallback
     * given the target's display name; with no target or no sourceDomainUrl it does nothing.
     */
    public static void shareAsComment(final Section section, final FeedItem2 item,
                                 final FlipboardActivity activity) {
        final User user = FlipboardManager.instance.getCurrentUser();
        String magazineTarget = user.getShareTarget();
        if (magazineTarget != null) {
            if (item.sourceDomainUrl != null) {
                // The service config is looked up with the target string as its key, and its
                // getId2 value serves as the magazine name for the callback.
                ServiceConfig config = manager.getServiceConfig(String.valueOf(magazineTarget));
                String magazineName = config.getId2();

                manager.getBaseManager().updateSectionItem(FlipboardManager.instance.getCurrentUser(),
                        magazineTarget, section, item, new SaveItemCallback(activity, magazineName,
                                magazineTarget, item));
            }
        }
    }

    public static void showTextLinkMenu(FlipboardActivity activity, Section section, FeedItemSummary link, FeedItem2 item, PopoverWindow popoverWindow) {
        // The assert is only checked when assertions are enabled for the runtime.
        assert link.feedUrl != null;
        if (item == null) {
            // A missing item is built from the link so the shared menu always has a FeedItem2 to
            // work with.
            item = new FeedItem2(link);
        }
        showLinkMenu(activity, section, item, link, popoverWindow);
    }

    /**
     * Builds the link popover menu: open magazine when the link points to a different feed, a
     * reply/follow row when the service allows replies and an account exists, a section row for
     * owners, an always-present mute row, and a row for Flipboard items from other users.
     */
    public static void showLinkMenu(FlipboardActivity activity, Section section, FeedItem2 item, FeedItemSummary link, PopoverWindow popoverWindow) {
        ServiceConfig service = manager.getServiceConfig(item.serviceKey);
        List<CharSequence> options = new ArrayList<>();
        List<DialogInterface.OnClickListener> actions = new ArrayList<>();

        // Magazine link
        if (link.isDifferentFeed(section.getSectionKey())) {
            options.add(activity.getResources().getString(StringIds.link_menu_open_magazine));
            actions.add(new MagazineLinkClickListener(popoverWindow, section, link, activity));
        }

        // This account lookup uses item.serviceKey directly, whereas toggleLike looks up
        // service.fallbackName.
        Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(item.serviceKey);
        if (service.allowsReplies && account != null) {
            options.add(CommonUtil.capitalize(manager.resolve(service.followAlertTitleKey)));
            actions.add(new ShareClickListener(activity, item, account, section));
        }

        if (section.isOwnedBy(manager.getCurrentUser())) {
            options.add(StringUtil.format(activity.getResources().getString(StringIds.link_menu_section_format), section.getDisplayTitle(activity)));
            actions.add(createLinkClickListener(activity, service, section, item));
        }

        // The mute row is always added, with a different label for the section owner, so the
        // dialog never opens empty.
        options.add(StringUtil.format(activity.getResources().getString(section.isOwnedBy(manager.getCurrentUser()) ? StringIds.link_menu_mute_own : StringIds.link_menu_mute)));
        actions.add(createLinkClickListener(activity, service, section, item));

        // The row appears only for a serviceKey equal to "flipboard" ignoring case, from a user
        // other than the current one: serviceKey "Flipboard", userId "42" and uid "7" show it,
        // while userId equal to uid hides it.
        boolean showCopyLink = (item.serviceKey != null && item.serviceKey.equalsIgnoreCase("flipboard")) & (item.userId != null);
        showCopyLink = showCopyLink && item.userId != null && !item.userId.equals(FlipboardManager.instance.getCurrentUser().uid);
        if (showCopyLink) {
            options.add(StringUtil.format(activity.getResources().getString(StringIds.item_menu_flag)));
            actions.add(new LinkCopyListener(activity, item, section));
        }

        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setCharItems(options.toArray(new CharSequence[]{}));
        dialog.setListener(new DialogListItemDispatcher(actions));
        dialog.show(activity.getSupportFragmentManager(), "choose");
    }

    /**
     * Each call returns a new MuteClickListener, which both the owner section row and the mute row
     * use.
     */
    private static DialogInterface.OnClickListener createLinkClickListener(FragmentActivity activity, ServiceConfig service, Section section, FeedItem2 item) {
        return new MuteClickListener(section, item, activity, service);
    }

    /**
     * Confirms following the primary item's source: shareFormat "subscribe" switches both the
     * message and the positive button to subscribe wording, and any other value or null uses
     * follow wording.
     */
    public static void showFollowConfirm(FlipboardActivity activity,
                                         final FeedItem2 item, final Account account, final Section section) {
        final FeedItem2 inner = item.getPrimaryItem();
        final ServiceConfig serviceConfig = manager.getServiceConfig(inner.serviceKey);
        final AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(CommonUtil.capitalize(manager.resolve(serviceConfig.followAlertTitleKey)));
        String messageTemplate;
        if (serviceConfig.shareFormat != null && serviceConfig.shareFormat.equals("subscribe")) {
            messageTemplate = activity.getResources().getString(StringIds.subscribe_confirm_message);
        } else {
            // any other service is followed
            messageTemplate = activity.getResources().getString(StringIds.follow_confirm_message);
        }
        // The template is filled with the primary item's sectionName, the account's getId2 and the
        // service's getId2, in that order.
        dialog.setMessage(StringUtil.format(messageTemplate, inner.sectionName, account.getId2(), serviceConfig.getId2()));
        dialog.setNegativeText(StringIds.cancel_button);
        if (serviceConfig.shareFormat != null && serviceConfig.shareFormat.equals("subscribe")) {
            dialog.setPositiveText(activity.getResources().getString(StringIds.subscribe_button));
        } else {
            dialog.setPositiveText(activity.getResources().getString(StringIds.follow_button));
        }
        // FollowConfirmListener receives the primary item, not the outer one.
        dialog.setListener(new FollowConfirmListener(inner, section, activity, serviceConfig));
        dialog.show(activity.getSupportFragmentManager(), "follow");
    }

    public static void showSocialCard(View v, Section section, FeedItem2 parentItem, FeedItem2 childItem) {
        // Nothing happens while the manager reports busy or the activity is not resumed.
        if (manager.isBusy()) {
            return;
        }
        // The view's context is cast directly, so this only works for views hosted in a
        // FlipboardActivity; any other context throws ClassCastException.
        FlipboardActivity activity = (FlipboardActivity) v.getContext();
        if (activity.isResumed()) {
            ServiceConfig service;
            // Status items, items with children and Google Reader items use the primary item's
            // service; all other items use the "flipboard" config.
            if (parentItem.isStatusOrHasChildren() || parentItem.isGoogleReaderItem()) {
                service = FlipboardManager.instance.getServiceConfig(parentItem.getPrimaryItem().serviceKey);
            } else {
                service = FlipboardManager.instance.getServiceConfig("flipboard");
            }
            if (service.fallbackName.equals("googlereader")) {
                // no social activity for Google reader
                return;
            }
            // The fragment is given the parent and child items, the section, and a STYLE_NORMAL
            // style with the social_card theme before it is shown.
            SocialCardFragment socialCardFragment = new SocialCardFragment();
            socialCardFragment.setItems(parentItem, childItem);
            socialCardFragment.setSocialCard(section);
            socialCardFragment.markCommentsFinished();
            socialCardFragment.setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, ThemeRes.social_card);
            socialCardFragment.show(activity.getSupportFragmentManager(), "social_card");
        }
    }
}
