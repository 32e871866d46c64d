/*
 * Works out what is being shared from the fragment arguments (text, a link, or a streamed file),
 * shows the user's magazines in a pager, and flips the item into the chosen magazine and any
 * services that are toggled on. onCreate reads the arguments and the stream. If it finds neither a
 * link nor a pending image upload, it hands off to ComposeActivity. Otherwise it starts loading
 * the reference data, registers this fragment as an observer on the current user, and fetches
 * magazines. Magazine lists arrive in onMagazinesLoaded, both directly and after MAGAZINES_CHANGED
 * events, and reach the pager adapter once onViewCreated has built it. selectMagazine sets the
 * magazine that addToMagazine needs, and addSection and removeSection keep selectedSections in
 * step with the service toggles.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.FLImageView;
import flipboard.gui.MagazineThumbView;
import flipboard.gui.ScaleType;
import flipboard.gui.ToastMessage;
import flipboard.json.JsonObject;
import flipboard.model.ContentBlob;
import flipboard.model.DialogStyle;
import flipboard.model.FlipResponseType;
import flipboard.model.MagazineItem;
import flipboard.model.ResponseDisplayStyle;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.Account;
import flipboard.service.CancelableCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SyncEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.TextAndUrlUtil;
import flipboard.util.Observer;
import flipboard.util.ShareHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import android.content.Context;
import android.util.AttributeSet;
import android.annotation.TargetApi;
import android.os.Build;

/**
 * Lets the user flip a shared item into one of their magazines and cross-post it
 * to the connected services.
 */
public final class ShareFragment extends FlipboardFragment implements Observer {

    /**
     * Fragment arguments captured in onCreate; may be null when the fragment was created without
     * any.
     */
    private Bundle arguments;

    /**
     * Magazine bound to the thumb the user last tapped; set only in selectMagazine, and
     * addToMagazine dereferences it, so a selection must exist before sharing.
     */
    MagazineItem selectedMagazine;

    /**
     * Magazines as last delivered to onMagazinesLoaded, with an AllMagazinesItem appended at the
     * end; onViewCreated hands this same list object to the pager adapter.
     */
    List<MagazineItem> magazineList;

    private ViewPager pager;

    MagazinePagerAdapter pagerAdapter;

    /**
     * Logged-in services with access, copied in onViewCreated; each entry gets one toggle view.
     */
    private List<Account> sections;

    private MagazineThumbView selectedThumb;

    private FLButton shareButton;

    FLEditText commentEdit;

    private ViewGroup targetContainer;

    View footerView;

    private String shareText;

    /**
     * Raised by a MAGAZINES_CHANGED event and cleared inside the default-magazine step of
     * onMagazinesLoaded, so that step runs for event-driven reloads and not for the first load in
     * onCreate.
     */
    private boolean magazinesChanged;

    public static final flipboard.util.Logger log = ShareActivity.log;

    /**
     * The argument's reference link can be replaced in onCreate by a URL found in the shared text.
     */
    String reference, referenceLink;

    /**
     * Section the share started from, looked up by the extra_section_id argument; null when that
     * argument is absent.
     */
    Section sectionSource;

    /**
     * When non-empty, addToMagazine takes the image-upload share path instead of the plain compose
     * path.
     */
    Map<String, String> extraFields;

    private PagerTabStrip tabStrip;

    FLImageView coverImage;

    /**
     * Accounts whose toggles are on. Seeded in onViewCreated from the user's stored section keys,
     * changed by addSection and removeSection, and read by addToMagazine.
     */
    private List<Account> selectedSections = new ArrayList<Account>();

    final FlipboardManager manager = FlipboardManager.instance;

    private MagazineItem defaultMagazine;

    /**
     * Ensures the show_default_mag_opts usage event is submitted at most once per fragment
     * instance.
     */
    private boolean defaultOptsLogged;

    /**
     * Only MAGAZINES_CHANGED is handled. The flag is raised before the reload so that
     * onMagazinesLoaded runs its default-magazine step for this reload.
     */
    @Override
    public void onEvent(Object observed, Object arg, Object data) {
        if ((SyncEvent) arg == SyncEvent.MAGAZINES_CHANGED) {
            magazinesChanged = true;
            onMagazinesLoaded(manager.getCurrentUser().getAllMagazines());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();

        if (arguments != null) {
            reference = arguments.getString("flipboard.extra.reference");
            referenceLink = arguments.getString("flipboard.extra.reference.link");
            String sectionId = arguments.getString("extra_section_id");
            if (sectionId != null) {
                sectionSource = FlipboardManager.instance.getCurrentUser().findSection(sectionId);
            }
        }

        if (arguments != null) {
            shareText = arguments.getString(Intent.EXTRA_TEXT);
        }

        // Must run after EXTRA_TEXT has been read, because a stream that resolves to a URL or a
        // text file overwrites shareText. The result is true only when an image upload is pending.
        boolean loadData = loadSharedText();

        if (shareText != null) {
            // If the text contains URLs, the first one returned by the set's iterator replaces any
            // reference link from the arguments.
            Set<String> urls = CommonUtil.findUrls(shareText, 0);
            if (urls.size() > 0) {
                referenceLink = urls.iterator().next();
            }
        }

        // With neither a link nor a pending upload there is nothing to flip. The arguments are
        // forwarded unchanged to ComposeActivity and this activity is finished.
        if (referenceLink == null && !loadData) {
            // no link to share, hand over to the compose activity
            FlipboardActivity activity = (FlipboardActivity) this.getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, ComposeActivity.class);
                if (arguments != null) {
                    intent.putExtras(arguments);
                }
                startActivity(intent);
                activity.finish();

            }
        } else {
            // referenceLink may still be null here when only an image upload is pending;
            // ShareFragmentDataCallback receives the loaded data.
            manager.fetchFlip(manager.getCurrentUser(), referenceLink, new ShareFragmentDataCallback(this));

            // Registering before the fetch means MAGAZINES_CHANGED events raised by fetchMagazines
            // reach onEvent. The cached magazines are shown right away and the fetch refreshes
            // them afterwards.
            manager.getCurrentUser().addObserver(this);
            onMagazinesLoaded(manager.getCurrentUser().getAllMagazines());

            manager.getCurrentUser().fetchMagazines();
        }
    }

    /**
     * @return true if the shared file is being loaded, otherwise false
     */
    private boolean loadSharedText() {
        Uri resourceUri = null;

        if (arguments != null) {
            resourceUri = (Uri) arguments.get(Intent.EXTRA_STREAM);
        }

        // A resolved stream leads to one of three outcomes: an http(s) path becomes the share
        // text, a text/plain file is read into the share text, and any other file is sent down the
        // image path.
        if (resourceUri != null) {
            String imagePath = AndroidUtil.getImagePathFromUri(resourceUri, getActivity());
            // Remote paths are not read locally. The URL itself becomes shareText, which onCreate
            // then picks up as the reference link.
            if (imagePath != null && (imagePath.startsWith("http://") || imagePath.startsWith("https://"))) {
                shareText = imagePath;
                return false;
            }
            File imageFile = imagePath != null ? new File(imagePath) : null;
            String mimeType = imageFile != null ? TextAndUrlUtil.getMimeType(imageFile) : null;

            if (mimeType != null && mimeType.equalsIgnoreCase("text/plain")) {
                try {
                    FileReader fr = new FileReader(imageFile);
                    BufferedReader bfr = new BufferedReader(fr);
                    try {
                        StringBuilder sb = new StringBuilder();
                        String line = bfr.readLine();
                        // Reading stops at about 10000 characters. A line that would overflow is
                        // cut so the kept text plus "..." totals 10000. Example: with 9990
                        // characters kept and a 20-character next line, 10000 - 3 - 9990 = 7
                        // characters are taken, and "..." brings the total to 10000. A newline may
                        // still follow if more lines exist.
                        int maxCharacters = 10000;
                        while (sb.length() < maxCharacters && line != null) {
                            if (sb.length() + line.length() > maxCharacters) {
                                sb.append(line.substring(0, Math.max(0, maxCharacters - 3 - sb.length())));
                                sb.append("...");
                            } else {
                                sb.append(line);
                            }
                            line = bfr.readLine();
                            // Newlines are inserted only between lines, so the text never ends
                            // with one unless a later line follows.
                            if (line != null) {
                                sb.append("\n");
                            }
                        }

                        shareText = sb.toString();
                    } catch (IOException ex) {
                        Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        fr.close();
                        bfr.close();
                    }

                    // The text path returns false even when reading failed part-way; in that case
                    // shareText keeps whatever EXTRA_TEXT gave it.
                    return false;
                } catch (IOException ex) {
                    // Failing to open or close the file falls through to the final return false.
                    Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                if (imagePath != null) {
                    // Any non-text file is treated as an image. A short URL is reserved for it
                    // through ShareUrlReserveCallback, and returning true stops onCreate from
                    // handing off to ComposeActivity.
                    String shareUrl = ShareHelper.loadImageData(getActivity(), imagePath);
                    manager.reserveUrl(new ShareUrlReserveCallback(this, shareUrl));
                    return true;
                } else {
                    // show generic error, the shared resource could not be resolved
                    FlipboardActivity activity = (FlipboardActivity) this.getActivity();
                    if (activity != null) {
                        ToastMessage.showAlert(activity, activity.getString(StringIds.share_error_message));
                    }
                }
            }
        }

        // generic case, no data passed to this fragment
        return false;
    }

    /**
     * Mutates the passed list in place: it may add placeholder magazines, always appends an
     * AllMagazinesItem, and refreshes the adapter on the UI thread once it exists.
     */
    private void onMagazinesLoaded(List<MagazineItem> magazines) {
        this.magazineList = magazines;

        // The default-magazine step needs sampling group 2 and a preceding change event. Clearing the
        // flag first limits it to one run per event.
        if (manager.getConfig().getSamplingGroup() == 2 && magazinesChanged) {
            magazinesChanged = false;

            String defaultTitle = FlipboardApplication.sInstance.getResources().getString(StringIds.default_picks_magazine_title);
            String privateTitle = FlipboardApplication.sInstance.getResources().getString(StringIds.default_read_later_magazine_title);
            ContentBlob blob = new ContentBlob();
            blob.path = "experiment";
            blob.contentType = String.valueOf(38);
            blob.encoding = "default";

            // These flags persist across launches. The two "created" flags are written only in the
            // else branch below, when the user has magazines and has never been recorded as having
            // none.
            boolean createdPicksMagazine = manager.preferences.getBoolean("created.picks.default.magazine", false);
            boolean createdPrivateMagazine = manager.preferences.getBoolean("created.read.later.default.magazine", false);
            boolean hadNoMagazines = manager.preferences.getBoolean("had.no.magazines", false);
            // Once a user has been seen with no magazines, a placeholder MagazineItem (public
            // picks, private read-later) is added for each "created" flag still unset. Example:
            // empty list and no flags set gives two placeholders, and had.no.magazines is stored.
            if (magazines.isEmpty() || hadNoMagazines) {
                if (!createdPicksMagazine) {
                    magazines.add(new MagazineItem(defaultTitle, "public", Drawables.default_picks_magazine_cover, blob));
                }

                if (!createdPrivateMagazine) {
                    magazines.add(new MagazineItem(privateTitle, "private", Drawables.default_read_later_magazine_cover, blob));
                }

                // display_style starts as hide. It switches to display when a placeholder was
                // offered, or, with both flags set, when any listed magazine is private.
                UsageEvent event = new UsageEvent(UsageAction.show_default_mag_opts, DialogStyle.magazine);
                event.setEnumAttribute(UsageKey.item_id, reference);
                event.setEnumAttribute(UsageKey.url, referenceLink);
                String itemPartnerId = getArguments().getString("flipboard.extra.reference.item.partner.id");
                event.setEnumAttribute(UsageKey.item_partner_id, itemPartnerId);
                event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.hide);
                // default magazines not created yet: they are displayed
                if (!createdPrivateMagazine || !createdPicksMagazine) {
                    event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.display);
                } else if (!magazines.isEmpty()) {
                    for (MagazineItem magazine : magazines) {
                        if (magazine.isPrivate) {
                            event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.display);
                        }
                    }
                }
                if (!defaultOptsLogged) {
                    event.submitAsync();
                    defaultOptsLogged = true;
                }
                if (!hadNoMagazines) {
                    manager.preferences.edit().putBoolean("had.no.magazines", true).commit();
                }
            } else {
                // A user who has magazines and was never seen without any gets both "created"
                // flags stored, so the branch above adds no placeholders for them afterwards.
                manager.preferences.edit().putBoolean("created.read.later.default.magazine", true).commit();
                manager.preferences.edit().putBoolean("created.picks.default.magazine", true).commit();
            }
        }

        // A refresh is posted only after onViewCreated has built the adapter; before that,
        // onViewCreated passes the list to the adapter itself.
        magazineList.add(new AllMagazinesItem());
        if (pagerAdapter != null) {
            // update the adapter
            manager.postToUiThread(new ShareFragmentRefresher(this));
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the addObserver from onCreate so the user object stops calling back into this
        // fragment.
        manager.getCurrentUser().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        KeyBoardDetectorLinearLayout view = null;
        // Returns a null view while the activity is missing or finishing, for example after
        // onCreate handed off to ComposeActivity.
        if (activity != null && !activity.isFinishing()) {
            view = (KeyBoardDetectorLinearLayout) inflater.inflate(LayoutRes.share_fragment, null);

            // In TV mode the root gets a fixed dialog width, wraps its content in height, and is
            // centred.
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                int width = getResources().getDimensionPixelSize(DimenRes.share_dialog_width);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
            }

            // Keyboard shown and hidden notifications from the root layout go to
            // ShareFragmentProgressListener.
            view.addKeyboardListener(new ShareFragmentProgressListener(this));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = (ViewPager) view.findViewById(Ids.magazine_pager);
        shareButton = (FLButton) view.findViewById(Ids.share_button);
        commentEdit = (FLEditText) view.findViewById(Ids.comment);
        // INVISIBLE keeps the field's space in the layout until a magazine is selected.
        commentEdit.setVisibility(selectedMagazine != null ? View.VISIBLE : View.INVISIBLE);
        footerView = view.findViewById(Ids.footer);
        coverImage = (FLImageView) view.findViewById(Ids.cover_image);
        targetContainer = (ViewGroup) view.findViewById(Ids.share_targets);
        tabStrip = (PagerTabStrip) view.findViewById(Ids.pager_tab_strip);
        // change font of the tab strip
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.getContext();
                AndroidUtil.applyTextPaintFlags(textView.getPaint());
                textView.setTypeface(manager.normalTypeface);
            }
        }

        coverImage.setScaleMode(ScaleType.FILL);

        // The adapter starts from whatever magazineList holds now. Later loads reach it through
        // ShareFragmentRefresher, which onMagazinesLoaded posts.
        pagerAdapter = new MagazinePagerAdapter(getActivity());
        pagerAdapter.setMagazines(magazineList);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(1);

        // A service starts selected when its config's fallbackName is among the user's stored
        // section keys, which addToMagazine rewrites on each share.
        sections = new ArrayList<Account>(manager.getLoggedInServicesWithAccess());
        List<String> currentSections = manager.getCurrentUser().getSectionKeys();
        for (Account section : sections) {
            ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(section.getSummary());

            // add toggle for this service
            boolean selected = false;
            if (currentSections != null && currentSections.contains(serviceConfig.fallbackName)) {
                selected = true;
                selectedSections.add(section);
            }
            MagazineToggleView toggle = new MagazineToggleView(getActivity(), serviceConfig, selected);
            // Toggles are square, share_target_size on each side, with a right margin only.
            int side = getActivity().getResources().getDimensionPixelSize(DimenRes.share_target_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(side, side);
            int margin = getActivity().getResources().getDimensionPixelSize(DimenRes.share_target_margin);
            layoutParams.setMargins(0, 0, margin, 0);
            toggle.setLayoutParams(layoutParams);
            targetContainer.addView(toggle, layoutParams);

            // fetch remote and local syncs
            if (section.remoteSync == null || section.localSync == null) {
                // The resolver task is queued only when the account lacks a remote or a local
                // sync.
                manager.postToUiThread(new ShareItemResolver(this, serviceConfig, section));
            }

            // fetch available targets
            ShareHelper.fetchShareTargets(serviceConfig, section);
        }

        // A magazine passed to setDefaultMagazine before the view was created is preselected here.
        if (defaultMagazine != null) {
            pagerAdapter.setSelectedMagazine(defaultMagazine);
        }
    }

    /**
     * Does nothing before onViewCreated has found the pager.
     */
    public void resetPager() {
        if (pager != null) {
            pager.setCurrentItem(0);
        }
    }

    /**
     * Read only in onViewCreated, so it affects the pager only when called before the view is
     * created.
     */
    public void setDefaultMagazine(MagazineItem defaultMagazine) {
        this.defaultMagazine = defaultMagazine;
    }

    /**
     * Requires a selected magazine. A magazine with isLocal2 set is first created through
     * createMagazine, using its content as the comment, and MagazineCreateCallback continues from
     * there. Any other magazine is flipped into directly along with the selected services, and the
     * activity is then closed.
     */
    public void addToMagazine() {
        if (selectedMagazine.isLocal2) {
            MagazineCreateCallback callback = new MagazineCreateCallback(this);
            String comment = selectedMagazine.content.toString();
            manager.createMagazine(manager.getCurrentUser(), selectedMagazine.title, comment, selectedMagazine.visibility, null, callback);
        } else {
            String comment = String.valueOf(commentEdit.getText());
            // targets begins with the magazine key and gains every share-target key of each
            // selected account. Each key also records that account's summary, so an account with
            // two targets appears twice in selectedSectionIds.
            List<String> targets = new ArrayList<String>();
            targets.add(selectedMagazine.magazineTarget);

            // also post to all selected share targets
            List<String> selectedSectionIds = new ArrayList<String>();
            for (Account section : selectedSections) {
                if (section.getShareTargets() != null) {
                    for (Map.Entry<String, Object> entry : section.getShareTargets().entrySet()) {
                        targets.add(entry.getKey());
                        selectedSectionIds.add(section.getSummary());
                    }
                }
            }
            // store the currently selected services and share target
            manager.getCurrentUser().updateSectionKeys(selectedSectionIds);
            // Remembers the chosen magazine key as the preferred share target.
            AndroidUtil.applyPreferences(FlipboardManager.instance.preferences.edit().
                    putString("pref_magazine_share_target", selectedMagazine.magazineTarget));

            // Create share target
            final JsonObject shareTarget = new JsonObject();
            // A remote id prefixed "auth/" is sent without that prefix, so "auth/abc" becomes
            // "abc". Null and other ids pass through unchanged.
            String magazineId = (selectedMagazine.remoteId != null && selectedMagazine.remoteId.startsWith("auth/")) ? selectedMagazine.remoteId.substring(5) : selectedMagazine.remoteId;
            shareTarget.put("magazineId", magazineId);
            shareTarget.put("magazineName", selectedMagazine.title);
            shareTarget.put("magazinePrivacy", selectedMagazine.visibility);
            shareTarget.put("magazineCategory", selectedMagazine.ownerName2 == null ? "" : selectedMagazine.ownerName2);
            shareTarget.put("itemSourceURL", referenceLink);
            // bodyText records only whether a comment was typed, not the comment text.
            shareTarget.put("bodyText", comment != null && comment.length() > 0);
            if (sectionSource != null) {
                shareTarget.put("sectionPartnerID", sectionSource.getPartnerId());
            }

            //Cross sharing service names
            StringBuffer crossSharingServices = new StringBuffer();
            // Joins the selected summaries with ", ", so summaries A and B give "A, B". When no
            // service is selected, crossSharedTo is left out.
            for (Account section:selectedSections) {
                if (crossSharingServices.length() == 0)
                    crossSharingServices.append(section.getSummary());
                else
                    crossSharingServices.append(", ").append(section.getSummary());
            }
            if (crossSharingServices.length() > 0)
                shareTarget.put("crossSharedTo", crossSharingServices.toString());

            //Section id & partner id of the shared item
            if (arguments != null) {
                String sectionIdentifier = arguments.getString("flipboard.extra.magazine.share.item.section.id");
                if (sectionIdentifier != null)
                    shareTarget.put("sectionIdentifier", sectionIdentifier);
                String itemPartnerId = arguments.getString("flipboard.extra.magazine.share.item.partner.id");
                if (itemPartnerId != null)
                    shareTarget.put("itemPartnerId", itemPartnerId);
            }
            // track id of the source section
            String trackId = (sectionSource != null) ? sectionSource.getActiveId() : null;
            // Only private magazines log flip_to_default_mag, but its type attribute is still
            // chosen by isPublic().
            if (selectedMagazine.isPrivate) {
                String referenceItemPartnerId = arguments.getString("flipboard.extra.reference.item.partner.id");
                UsageEvent itemAddedUsageEvent = new UsageEvent(UsageAction.flip_to_default_mag, DialogStyle.magazine);
                itemAddedUsageEvent.setEnumAttribute(UsageKey.type, selectedMagazine.isPublic() ? FlipResponseType.public_mag : FlipResponseType.private_mag);
                itemAddedUsageEvent.setEnumAttribute(UsageKey.item_id, reference);
                itemAddedUsageEvent.setEnumAttribute(UsageKey.url, referenceLink);
                itemAddedUsageEvent.setEnumAttribute(UsageKey.item_partner_id, referenceItemPartnerId);
                itemAddedUsageEvent.setEnumAttribute(UsageKey.magazine_id, magazineId);
                itemAddedUsageEvent.submitAsync();
            }

            // The callback is built once and shared by both share paths below.
            CancelableCallback shareTargetCallback = ShareHelper.createShareTarget(shareTarget, selectedMagazine, trackId, reference);

            // Non-empty extraFields select the image-upload path, which wraps the same targets and
            // comment in ImageUploadCallback.
            if (extraFields != null && extraFields.size() > 0) {
                ShareHelper.shareWithImages(
                        new ImageUploadCallback(this, shareTargetCallback, targets, comment),
                        shareTargetCallback, extraFields, targets, comment, reference,
                        selectedMagazine.serviceKey, referenceLink, sectionSource, (FlipboardActivity) this.getActivity());
            } else {
                ShareHelper.composeAndShare(shareTargetCallback, targets, comment, reference, selectedMagazine.serviceKey, referenceLink, sectionSource);
            }

            // The activity closes right after the share starts, without waiting for its callbacks.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Requires onViewCreated to have found commentEdit.
     */
    public void saveComment(Bundle args) {
        args.putString("flipboard.extra.share.comment", String.valueOf(commentEdit.getText()));
    }

    public boolean hasNoView() {
        return (getView() == null) ? false : false;
    }

    /**
     * Only MagazineThumbView clicks are handled. The previous thumb is unselected so at most one
     * stays highlighted, the magazine comes from the view's tag, and the service toggles are
     * visible only while a public magazine is selected.
     */
    public void selectMagazine(View view) {
        if (view instanceof MagazineThumbView) {
            if (selectedThumb != null) {
                selectedThumb.setSelected(false);
            }
            selectedThumb = (MagazineThumbView) view;
            selectedThumb.setSelected(true);
            selectedMagazine = (MagazineItem) view.getTag();
            shareButton.setEnabled(selectedMagazine != null);
            commentEdit.setVisibility(selectedMagazine != null ? View.VISIBLE : View.INVISIBLE);

            boolean isPublic = selectedMagazine.isPublic();
            if (targetContainer != null) {
                AndroidUtil.setVisibilityIfChanged(targetContainer, isPublic ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Each call appends the account whose name matches the config's fallbackName, even if it is
     * already present.
     */
    public void addSection(ServiceConfig config) {
        selectedSections.add(manager.getCurrentUser().
                findAccountByName(config.fallbackName));
    }

    /**
     * List.remove drops only the first matching occurrence per call.
     */
    public void removeSection(ServiceConfig config) {
        selectedSections.remove(manager.getCurrentUser().
                findAccountByName(config.fallbackName));
    }

    /*
     * A plain ViewPager subclass with no added behaviour, offering the constructors used for creation
     * in code and for inflation from layout XML.
     */
    public static class MagazineViewPager extends ViewPager {
        public MagazineViewPager(Context context) {
            super(context);
        }

        public MagazineViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /*
     * A LinearLayout root that infers keyboard visibility from measure passes and caps its own height.
     * On each onMeasure it compares its current height with the height the parent offers: a smaller
     * offer is reported as the keyboard shown, and a larger one as hidden. It then measures again with
     * the offer clamped to share_dialog_max_height. Listeners can only be added.
     */
    public static class KeyBoardDetectorLinearLayout extends LinearLayout {
        private ArrayList<ShareCallbacks> listeners = new ArrayList<ShareCallbacks>();

        public KeyBoardDetectorLinearLayout(Context context) {
            super(context);
        }

        public KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void addKeyboardListener(ShareCallbacks callback) {
            listeners.add(callback);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec,
                                 int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Example: laid out at 1000 px and offered 600 px, the listeners get onKeyboardShown.
            // Offered 1000 px while 600 px tall, they get onKeyboardHidden. Equal heights notify
            // nobody.
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            int actualHeight = getHeight();

            if (actualHeight > proposedheight){
                // Keyboard is shown
                for (ShareCallbacks listener : listeners) {
                    listener.onFinish();
                }
            } else if (actualHeight < proposedheight) {
                // Keyboard is hidden
                for (ShareCallbacks listener : listeners) {
                    listener.onStart();
                }
            }

            // Example: a maximum of 800 px with a 1000 px offer measures at most 800 px, and a 600 px
            // offer stays at 600 px.
            int maxMeasuredHeight = getResources().getDimensionPixelSize(DimenRes.share_dialog_max_height);
            if (maxMeasuredHeight >= proposedheight) maxMeasuredHeight = proposedheight;

            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxMeasuredHeight, android.view.View.MeasureSpec.AT_MOST));
        }
    }
}
