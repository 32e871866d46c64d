/*
 * Shows a paged lightbox of hints in a dialog. The hint kind passed to showLightbox selects a
 * template set from a bundled JSON asset. setupPages builds one flipper page per template, and the
 * next button or a horizontal swipe moves between pages. The button, swipe and restore paths all
 * share currentPage, pageCount and pages, and the dot indicator has one dot per template. Reaching
 * a template with a link ends the lightbox by opening the share screen instead of flipping. The
 * hint kind and the shown page survive recreation through the saved-instance bundle.
 */
package flipboard.gui.hints;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.ShareActivity;
import flipboard.app.AnimRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextView;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.json.ApiReader;
import flipboard.model.Metadata;
import flipboard.model.NodePair;
import flipboard.model.TemplateMap;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public final class HintDialog extends BaseDialogFragment implements View.OnTouchListener {
    /**
     * Bundle keys under which the hint kind and page are saved and later read back in
     * onCreateView.
     */
    private final String lightboxTypeKey;
    private final String pageIndexKey;
    private ViewFlipper flipper;
    private TextView pageIndicator;
    /**
     * pageIndex is the page to start on when pages are built; currentPage tracks the page on
     * screen and is copied into pageIndex when state is saved.
     */
    private int pageIndex;
    private int pageCount;
    private int currentPage;
    /**
     * Holds one '.' per template, link templates included, so a dot's offset equals its page
     * index.
     */
    private StringBuffer indicatorDots;
    private FLTextView titleView;
    private FLButton nextButton;
    private View contentView;
    private TemplateMap lightboxData;
    private Hint lightboxType;
    /**
     * Raw screen x at touch up and down; their difference decides the swipe direction in onTouch.
     */
    private int touchUpX;
    private int touchDownX;
    private List<Metadata> pages;
    /**
     * Replaces the default AccountClickListener on page buttons, but only if set before the view
     * is created, since setupPages assigns it.
     */
    private View.OnClickListener buttonClickListener;

    public HintDialog() {
        lightboxTypeKey = "extra_lightbox_type";
        pageIndexKey = "extra_lightbox_page_index";
        setCancelable(false);
    }

    /**
     * Must be called before the view is created on a fresh start, because setupPages looks up this
     * type's templates; on recreation the type comes from the saved bundle instead.
     */
    public final void showLightbox(Hint lightboxType) {
        disableCancelOnTouchOutside();
        this.lightboxType = lightboxType;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ThemeRes.lightbox_dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Restore path: the enum constant name written in onSaveInstanceState becomes a Hint
        // again, and the saved page becomes the starting page.
        if (savedInstanceState != null) {
            lightboxType = Hint.valueOf(savedInstanceState.getString(lightboxTypeKey));
            pageIndex = savedInstanceState.getInt(pageIndexKey);
        }
        View view = inflater.inflate(LayoutRes.lightbox, container, true);
        flipper = (ViewFlipper) view.findViewById(Ids.lightbox_flipper);
        pageIndicator = (TextView) view.findViewById(Ids.lightbox_page_indicator);
        contentView = view.findViewById(Ids.lightbox_content);
        titleView = (FLTextView) view.findViewById(Ids.lightbox_title);
        nextButton = (FLButton) view.findViewById(Ids.lightbox_next_button);
        nextButton.setOnClickListener(new NextClickListener(this));
        flipper.setOnTouchListener(this);
        // If the templates can't be loaded or a page fails to build, the dialog closes and no view
        // is returned.
        if (setupPages(inflater, lightboxType)) {
            return view;
        }
        dismiss();
        return null;
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Syncs pageIndex with the page on screen so recreation resumes there; the Hint is stored
        // by its constant name, matching the valueOf call in onCreateView.
        pageIndex = currentPage;
        savedInstanceState.putString(lightboxTypeKey, lightboxType.toString());
        savedInstanceState.putInt(pageIndexKey, pageIndex);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Moves forward one page only if one exists; on the last page it does nothing, so closing is
     * left to onNextPressed.
     */
    private void advancePage() {
        if (currentPage + 1 < pageCount) {
            currentPage++;
            // A template with a link has no flipper page: reaching it opens the share screen and
            // closes the dialog.
            if (pages.get(currentPage).link != null) {
                openShareActivity();
            } else {
                // Shows the indicator again, which setupPages hides when the dialog starts on the
                // last page.
                showContent();
                titleView.setText(getResources().getString(getResources().getIdentifier(pages.get(currentPage).value.toLowerCase(Locale.US),
                        "string", getActivity().getPackageName())));
                flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.page_next_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.page_next_out));
                flipper.showNext();
                highlightPage(currentPage);
                // The button reads Done when the new page is the last; with 3 pages, moving to
                // page 2 gives 3 < 3, which is false, so Done.
                if (currentPage + 1 < pageCount) {
                    nextButton.setText(getResources().getString(StringIds.next_button));
                } else {
                    nextButton.setText(getResources().getString(StringIds.done_button));
                }
            }
        }
    }

    // Loads the lightbox definitions from the assets once and caches them.
    private TemplateMap loadLightboxData() {
        // The asset folder depends on the build flag. On an IOException the error is logged and
        // lightboxData stays null, which makes setupPages fail.
        String prefix;
        if (FlipboardManager.isChinaBuild) {
            prefix = "chinabuild/";
        } else {
            prefix = "mainbuild/";
        }
        if (lightboxData != null) {
            return lightboxData;
        }
        try {
            InputStream is = getActivity().getAssets().open(prefix + "lightboxes.json");
            try {
                ApiReader reader = new ApiReader(is);
                lightboxData = reader.parseLightBoxes();
            } finally {
                is.close();
            }
        } catch (IOException e) {
            Logger.mainLogger.error("Exception loading first launch LightBoxes");
            Logger.mainLogger.error(e);
        }
        return lightboxData;
    }

    /**
     * Builds the flipper pages for lightboxType and sets the starting page, title, button label
     * and dots; returns false when any template data or a page icon is missing.
     */
    private boolean setupPages(LayoutInflater inflater, Hint lightboxType) {
        if (lightboxData == null || lightboxData.templates == null) {
            lightboxData = loadLightboxData();
            if (lightboxData == null || lightboxData.templates == null) {
                return false;
            }
        }
        // Templates are keyed by the Hint's string value; for example, welcome_noAccount looks up
        // "welcome-noAccount". The pair holds the TV-mode set on the right and the regular set on
        // the left.
        NodePair templates = lightboxData.templates.get(lightboxType.getValue());
        if (templates == null || templates.right == null || templates.left == null) {
            return false;
        }

        if (FlipboardApplication.sInstance.isTvModeOn()) {
            pages = templates.right.pages;
        } else {
            pages = templates.left.pages;
        }

        if (pages == null) {
            return false;
        }

        pageCount = pages.size();

        indicatorDots = new StringBuffer();

        // A saved index beyond the current template count restarts at page 0; for example, index 3
        // with only 2 pages.
        if (pageIndex >= pageCount) {
            pageIndex = 0;
        }

        currentPage = pageIndex;

        // With a single page, or when starting on the last one, there is nothing to advance to, so
        // the dots are hidden and the button reads Done.
        if (pageCount <= 1 || currentPage >= pageCount - 1) {
            pageIndicator.setVisibility(View.GONE);
            nextButton.setText(getResources().getString(StringIds.done_button));
        } else {
            nextButton.setText(getResources().getString(StringIds.next_button));
            pageIndicator.setVisibility(View.VISIBLE);
        }

        String packageName = getActivity().getPackageName();
        Metadata firstPage = pages.get(currentPage);
        if (firstPage != null) {
            String title = resolveString(packageName, firstPage.value);
            titleView.setText(title);
        }

        // Only templates without a link get a flipper page, but every template adds a dot.
        for (Metadata pageSpec : pages) {
            if (pageSpec.link == null) {
                ViewGroup page = (ViewGroup) inflater.inflate(LayoutRes.lightbox_page, null);
                ImageView icon = (ImageView) page.findViewById(Ids.lightbox_page_image);
                FLButton button = (FLButton) page.findViewById(Ids.lightbox_page_button);
                if (buttonClickListener != null) {
                    button.setOnClickListener(buttonClickListener);
                } else {
                    button.setOnClickListener(new AccountClickListener(this));
                }
                ((FLTextView) page.findViewById(Ids.lightbox_page_text)).setText(resolveString(packageName, pageSpec.key));
                // A missing icon aborts the whole setup rather than showing a page without one.
                Drawable iconRef = resolveDrawable(packageName, pageSpec.icon);
                if (iconRef == null) {
                    return false;
                }
                icon.setImageDrawable(iconRef);
                // The label reuses the page button found above, giving it text and making it
                // visible.
                if (pageSpec.label != null) {
                    FLButton actionLink = ((FLButton) page.findViewById(Ids.lightbox_page_button));
                    actionLink.setText(resolveString(packageName, pageSpec.label));
                    actionLink.setVisibility(View.VISIBLE);
                }

                flipper.addView(page);
            }
            indicatorDots.append(".");
        }

        highlightPage(currentPage);
        flipper.setDisplayedChild(currentPage);
        return true;
    }

    /**
     * Looks up a string resource by its lower-cased name in the given package; Locale.US keeps the
     * lower-casing independent of the device language. Returns null for a null name or an unknown
     * resource, and logs the unknown case.
     */
    private String resolveString(String packageName, String name) {
        String value = null;
        try {
            if (name != null) {
                value = getResources().getString(getResources().getIdentifier(name.toLowerCase(Locale.US),
                        "string", packageName));
            }
        } catch (Resources.NotFoundException e) {
            Logger.mainLogger.error(e);
        }
        return value;
    }

    /**
     * Looks up a drawable the same way. On OutOfMemoryError it requests garbage collection and
     * retries once, returning null if both attempts fail or the name is unknown.
     */
    private Drawable resolveDrawable(String packageName, String name) {
        Drawable value = null;
        try {
            value = getResources().getDrawable(getResources().getIdentifier(name.toLowerCase(Locale.US),
                    "drawable", packageName));
        } catch (Resources.NotFoundException e) {
            Logger.mainLogger.error(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            try {
                value = getResources().getDrawable(getResources().getIdentifier(name.toLowerCase(Locale.US),
                        "drawable", packageName));
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Default action of a page's button: opens the content drawer on the account and closes the
     * dialog.
     */
    public final void openContentDrawer() {
        ContentDrawerActivity.openContentDrawerOnAccount(getActivity());
        dismiss();
    }

    public final void setButtonClickListener(View.OnClickListener clickListener) {
        buttonClickListener = clickListener;
    }

    /**
     * Hands the dialog's own arguments to ShareActivity with create_magazine_object set. It uses
     * the stay animation both ways so the switch shows no transition.
     */
    private void openShareActivity() {
        Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
        Bundle transferredBundle = getArguments();
        transferredBundle.putBoolean("create_magazine_object", true);
        shareIntent.putExtras(transferredBundle);
        getActivity().startActivity(shareIntent);
        getActivity().overridePendingTransition(AnimRes.stay, AnimRes.stay);
        dismiss();
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        flipper.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Bolds the single dot at dotIndex, which must be below the dot count; with 4 pages,
     * highlightPage(1) bolds the second '.'.
     */
    private void highlightPage(int dotIndex) {
        Spannable dots = new SpannableString(indicatorDots.toString());
        dots.setSpan(new StyleSpan(Typeface.BOLD), dotIndex, dotIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageIndicator.setText(dots);
    }

    /**
     * The next button advances while a later page exists and closes the dialog from the last page.
     */
    public final void onNextPressed() {
        if (currentPage + 1 < pageCount) {
            advancePage();
        } else {
            dismiss();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Swipes are judged only on down and up: a move of more than 25 pixels in raw x counts,
        // and smaller moves are ignored. Returning true consumes every event on the flipper.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) event.getRawX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchUpX = (int) event.getRawX();
                if (touchUpX - touchDownX > 25) { //left to right swipe.
                    // A back swipe on the first page is ignored. After a step back there is always
                    // a later page, so the button returns to Next.
                    if (currentPage > 0) {
                        currentPage--;
                        if (pages.get(currentPage).link != null) {
                            openShareActivity();
                        } else {
                            showContent();
                            titleView.setText(getResources().getString(getResources().getIdentifier(pages.get(currentPage).value.toLowerCase(Locale.US),
                                    "string", getActivity().getPackageName())));
                            flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.page_previous_in));
                            flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.page_previous_out));
                            flipper.showPrevious();
                            highlightPage(currentPage);
                            nextButton.setText(getResources().getString(StringIds.next_button));
                        }
                    }
                } else if (touchDownX - touchUpX > 25) { //right to left swipe.
                    advancePage();
                }
            }
            default: {
                break;
            }
        }
        return true;
    }
}
