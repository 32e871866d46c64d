/*
 * Runs a search panel that flips between example suggestions and a results list, with handleEvent
 * as its state machine. Typing rebuilds the list, starts a local search at once and schedules a
 * medium search 500 ms later; pressing search on the keyboard starts the medium search without
 * waiting. Results and completions come back as events, and postEvent lets any thread hand them to
 * handleEvent on the UI thread. New entries are sorted with this class's own compare. resultCount,
 * mediumResultCount, groupsByKey and seenSectionIds hold per-query state, and clearSearchResults
 * resets them before each new query.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.ExampleSet;
import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.LabeledItem;
import flipboard.model.PopularSearches;
import flipboard.model.SectionHeaderItem;
import flipboard.model.SectionKind;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipSearchManager;
import flipboard.service.SearchCallback;
import flipboard.service.SearchScope;
import flipboard.service.SearchSuggestion;
import flipboard.service.Section;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Search view with an input field, example suggestions and a result list.
 * User actions and search callbacks drive a small state machine (see FLSearchView#handleEvent).
 */
public class FLSearchView extends FLRelativeLayout implements TextWatcher, TextView.OnEditorActionListener, Comparator {
    // Milliseconds to wait after user's last keypress before searching medium
    private static final long MEDIUM_SEARCH_DELAY = 500L;
    /**
     * Remote ids to leave out of the results. LOCAL_SEARCH_COMPLETE replaces the whole set, and
     * each added medium result adds its payload. addSearchResult and SEARCH_ONE_RESULT drop any
     * item whose remoteId is in the set.
     */
    HashSet<String> excludedIds = new HashSet<String>();
    /**
     * Bundle key under which saveState stores the input text and restoreState reads it back.
     */
    public static String searchTextKey = "search_text";
    /**
     * A full search follows when the medium search returned fewer results than this.
     */
    private static final int FULL_SEARCH_RESULT_THRESHOLD = 15;
    String lastQuery;

    /**
     * Kept in milliseconds. logSearchExit divides it by 1000 before comparing it with
     * lastInputTime, which is kept in seconds.
     */
    public long startTime = 0;

    public static final Logger log = Logger.getLogger("flsearchview");

    /**
     * handleEvent compares args[0] with this object by identity to tell which search sent an
     * event. Medium searches and full searches both report through it.
     */
    protected SearchCallback mediumListener;

    /**
     * Identity token for local search events. Only LOCAL_SEARCH_COMPLETE carrying this object is
     * accepted.
     */
    protected flipboard.service.SearchResultCallback localListener;

    public final void setStartTime(long time) {
        startTime = time;
    }

    /**
     * Primary sort value; a higher value sorts earlier. Items of kind 7 are read as FeedSection,
     * kind 14 as SectionHeaderItem and kind 9 as SearchResultGroup. Every other kind scores 0.
     */
    private static float getScore(FeedItem item) {
        if (item.getKind() == 7) {
            return ((FeedSection) item).scrollRatio;
        } else if (item.getKind() == 14) {
            return ((SectionHeaderItem) item).weight;
        } else if (item.getKind() == 9) {
            return ((SearchResultGroup) item).priority;
        }
        return 0;
    }

    /**
     * Tie-breaker used when the primary scores are equal; a higher value again sorts earlier.
     * Unknown kinds get 0.
     */
    private static float getSecondaryScore(FeedItem item) {
        if (item.getKind() == 7) {
            return ((FeedSection) item).opacity;
        } else if (item.getKind() == 14) {
            return ((SectionHeaderItem) item).ratio;
        } else if (item.getKind() == 9) {
            return ((SearchResultGroup) item).score;
        }
        return 0;
    }

    /**
     * Returns null for kinds other than 14, 7 and 9. Null makes compare skip the string step and
     * go straight to rank.
     */
    private static String getSortKey(FeedItem item) {
        if (item.getKind() == 14) {
            return ((SectionHeaderItem) item).caption;
        } else if (item.getKind() == 7) {
            return ((FeedSection) item).coverUrl;
        } else if (item.getKind() == 9) {
            return ((SearchResultGroup) item).title;
        }
        return null;
    }

    /**
     * Last tie-breaker, sorted in descending order: headers come first with Float.MAX_VALUE, then
     * sections by weight, with groups at -1.
     */
    private static float getRank(FeedItem item) {
        if (item.getKind() == 14) {
            return Float.MAX_VALUE;
        } else if (item.getKind() == 7) {
            return ((FeedSection) item).weight;
        } else if (item.getKind() == 9) {
            return -1; // after header items, before sections
        }
        return 0;
    }

    /**
     * Sorts in descending order: primary score, then a Top header first, then secondary score,
     * then a Sub header first, then sort key in ascending order, then rank. Example: a header with
     * weight 0.8 against a section with scrollRatio 0.5 gives s2 - s1 = -0.3, so the result is -1
     * and the header comes first.
     */
    @Override
    public int compare(Object o1, Object o2) {
        FeedItem f1 = (FeedItem) o1;
        FeedItem f2 = (FeedItem) o2;
        float s1 = getScore(f1);
        float s2 = getScore(f2);
        if (s2 == s1) {
            // top items preferred before other items with same score
            if (f1 instanceof SectionHeaderItem && ((SectionHeaderItem) f1).sectionKind == SectionKind.Top)
                return -1;
            if (f2 instanceof SectionHeaderItem && ((SectionHeaderItem) f2).sectionKind == SectionKind.Top)
                return 1;
            s1 = getSecondaryScore(f1);
            s2 = getSecondaryScore(f2);
            if (s2 == s1) {
                // sub headers preferred before other items with same score
                if (f1 instanceof SectionHeaderItem) {
                    if (((SectionHeaderItem) f1).sectionKind == SectionKind.Sub) return -1;
                } else if (f2 instanceof SectionHeaderItem && ((SectionHeaderItem) f2).sectionKind == SectionKind.Sub) {
                    return 1;
                }
                // then sort by the item's sort key
                String n1 = getSortKey(f1);
                String n2 = getSortKey(f2);
                // The sort keys decide only when both are present and differ. Otherwise rank
                // decides.
                if (n1 != null && n2 != null && !n1.equals(n2)) {
                    return n1.compareTo(n2);
                } else {
                    // if all else is equal, sort by rank
                    s1 = getRank(f1);
                    s2 = getRank(f2);
                    // A header (Float.MAX_VALUE) against a group (-1) gives s2 - s1 < 0, so -1 is
                    // returned and the header sorts first.
                    if (s2 - s1 > 0) {
                        return 1;
                    } else if (s2 != s1) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } else {
                // The secondary scores differ, so the larger one sorts first.
                return s2 - s1 > 0 ? 1 : -1;
            }
        }
        // Reached only when the primary scores differ, so this comparison never returns 0.
        return s2 - s1 > 0 ? 1 : -1;
    }


    /**
     * Used by addSearchResult. A collapsed group starts moving entries out of the list once it
     * holds more than this many results.
     */
    final int groupThreshold = 3; // Number of items under a section we tolerate before hiding.
    final int localResultLimit = 3;
    /**
     * Caps how many "medium:" results one search adds. With a limit of 4, a fifth result arriving
     * while mediumResultCount is 4 is dropped.
     */
    final int networkResultLimit = 4; // limit on medium results
    protected FlipSearchManager searchService;

    /**
     * Only the keyboard's search action is consumed. Any other action returns false so the default
     * handling goes on.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                handleEvent(SearchEvent.ENTER_PRESSED);
                return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Every edit raises TEXT_CHANGED, including setText calls made in code such as
     * handleBackPressed, appendSuggestion and restoreState.
     */
    @Override
    public void afterTextChanged(Editable s) {
        handleEvent(SearchEvent.TEXT_CHANGED);
    }

    /**
     * Adds a result under its group, collapsing groups that grow past the threshold.
     */
    private boolean addSearchResult(FeedSection item) {
        // The adapter and the group maps are changed without locks, so this must run on the UI
        // thread. The method returns true on every path.
        FlipboardManager.instance.checkUiThread("FLSearchView:addSearchResult");
        // An enabled item turns the manager's flag on if it is off and shows a notice once for
        // that switch.
        if (item.enabled) {
            if (!FlipboardManager.instance.isFlipsterEnabled) {
                FlipboardManager.instance.setFlipsterEnabled(true);
                ToastMessage.showNotice((FlipboardActivity) getContext(), "Flipster enabled. You can disable it in Settings.");
            }
        }
        // Entries already returned by the local search are skipped, so they are not listed twice.
        if (item.remoteId != null && excludedIds.contains(item.remoteId)) {
            // Filter out entries already found in the local store
            return true;
        }
        // Groups are keyed by coverUrl. The first item for a key creates the group and a Sub
        // header that share the item's opacity and scrollRatio. The header then ties with its
        // items on both scores, and the Sub rule in compare puts it directly above them.
        SearchResultGroup parent = groupsByKey.get(item.coverUrl);
        if (parent == null) {
            parent = new SearchResultGroup(this, item.coverUrl, item.opacity, item.scrollRatio);
            groupsByKey.put(item.coverUrl, parent);
            SectionHeaderItem sectionItem = new SectionHeaderItem(SectionKind.Sub, item.sectionId,
                    item.categoryTitle, item.categoryTitle, item.coverUrl, item.summary);
            sectionItem.ratio = item.opacity;
            sectionItem.weight = item.scrollRatio;
            // seenSectionIds limits each sectionId to one Top header per query. clearSearchResults
            // empties the set.
            if (item.sectionId != null && !seenSectionIds.contains(item.sectionId)) {
                seenSectionIds.add(item.sectionId);
                SectionHeaderItem topSectionItem = new SectionHeaderItem(SectionKind.Top, item.sectionId, item.categoryTitle, item.sectionId,
                        item.coverUrl, item.summary);
                topSectionItem.ratio = item.opacity;
                topSectionItem.weight = item.scrollRatio;
                adapter.addItem(topSectionItem);
            }
            adapter.addItem(sectionItem);
        }
        adapter.addItem(item);
        parent.results.add(item);
        // Sorts the adapter with compare, passing resultCount so the leading entries counted there
        // stay ahead of the sorted results. The group's own result list is then sorted the same
        // way.
        adapter.sortItems(this, resultCount);
        Collections.sort(parent.results, this);
        // Example with groupThreshold 3: a collapsed group with nothing pending collapses when its
        // fifth result arrives. Its last two results move to pendingResults and the group entry is
        // appended in their place. After that, each new result pushes the entry just before the
        // last one into pendingResults.
        if (parent.isCollapsed() && parent.results.size() > groupThreshold) {
            if (!parent.pendingResults.isEmpty()) {
                // Once a group is collapsed, further entries go to its pending results instead of the list
                FeedItem pending = parent.results.remove(parent.results.size() - 2);
                parent.pendingResults.add(pending);
                adapter.removeItem(pending);
                return true;
            } else if (parent.results.size() > groupThreshold + 1) {
                // Move the last two results to the pending results and show the group entry instead
                for (int i = 0; i < 2; i++) {
                    FeedItem pending = parent.results.remove(parent.results.size() - 1);
                    parent.pendingResults.add(pending);
                    adapter.removeItem(pending);
                }
                parent.results.add(parent);
                adapter.addItem(parent);
            }
        }

        return true;
    }

    /**
     * Sends one "search"/"query" usage event that describes how the user left the search. It is
     * called with showResultSections false when the search is cancelled.
     */
    final void logSearchExit(FeedSection clicked, int clickedPosition, boolean showResultSections) {
        UsageEvent event = new UsageEvent("search");
        event.setEventName("query");
        event.putData("query", searchService.getQuery());
        String exitPath;
        String section = null;
        String countType = null;
        int resultsCount = 0;
        if (!showResultSections) {
            exitPath = "cancel";
        } else {
            Section s = Section.fromFeedItem(clicked);
            // Position 0 holds headerItem and position 1 holds searchItem, as laid out by
            // TEXT_CHANGED. A click on position 1 is logged as "CS".
            if (clickedPosition == 1) {
                exitPath = "CS";
            } else if (clickedPosition >= resultCount) {
                exitPath = "FS";
                section = s.getId();
            } else {
                if (clicked instanceof SearchSuggestion) {
                    exitPath = "QS";
                    section = String.valueOf(searchItem.remoteId);
                    countType = "QSresultsCount";
                    // Leaves out the medium results and the two fixed entries. Example:
                    // resultCount 9 with 4 medium results gives 9 - 4 - 2 = 3.
                    resultsCount = resultCount - mediumResultCount - 2;
                } else {
                    exitPath = "MS";
                    section = s.getId();
                    countType = "MSresultsCount";
                    resultsCount = mediumResultCount;
                }
            }
        }
        event.putData("exitPath", exitPath);
        if (section != null) {
            event.putData("exitSectionIdentifier", section);
        }
        if (countType != null) {
            event.putData(countType, String.valueOf(resultsCount));
        }
        // Uses the later of the last keypress and the start time, both in seconds. Example:
        // startTime 1,000,000 ms is 1000 s. With lastInputTime 1200 and a current time of 1250 s,
        // the duration is 50. If neither value was set, the duration is 0.
        long lastInput = lastInputTime > (startTime / 1000) ? lastInputTime : (startTime / 1000);
        long duration = lastInput == 0 ? 0 : System.currentTimeMillis() / 1000 - lastInput;
        event.putData("duration", duration);
        event.send();
    }

    protected FeedSection searchItem;
    protected LabeledItem headerItem;

    /**
     * Takes its adapter and listeners in onFinishInflate, so this view must be inflated before it
     * is used.
     */
    private EditableListView resultsList;
    /**
     * Current search state. IDLE shows suggestions and any other state shows results; the view
     * switches only when handleEvent changes the state.
     */
    SearchState state = SearchState.IDLE;

    /**
     * Unix time in seconds of the last keypress that left non-empty text. logSearchExit reads it.
     */
    long lastInputTime = 0;

    protected EditText searchInput;
    protected View suggestionsView;
    protected FeedItem footerItem;
    protected SectionSearchItem loadingItem;
    ContentDrawerAdapter adapter;
    /**
     * The pending delayed medium search. cancelDelayTimer cancels it and sets this field to null.
     */
    TimerTask delayTask;
    protected ViewFlipper viewFlipper;
    protected ContentDrawerActivity activity;
    // Total number of results from medium service
    int mediumResultCount;

    // Number of leading adapter items ahead of the sorted results
    int resultCount = 0;

    private List<String> recentQueries;
    /**
     * Result groups for the current query, keyed by coverUrl. addSearchResult fills it and
     * clearSearchResults empties it.
     */
    Map<String, SearchResultGroup> groupsByKey;
    HashSet<String> seenSectionIds;
    /**
     * Run by handleBackPressed when the view is idle and showing suggestions. If it is null, the
     * back press is not consumed.
     */
    SimpleCallback overlay;


    /*
     * initialization
     */

    public FLSearchView(Context context) {
        this(context, null);
    }

    public FLSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a FlipboardActivity. The two listeners are created once here, so the
     * identity checks in handleEvent keep matching for the life of the view.
     */
    public FLSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.searchView, this, true);
        FlipboardActivity activity = ((FlipboardActivity) context);
        searchService = new FlipSearchManager(activity);
        mediumListener = new SearchResultCallback(this);
        localListener = new LocalSearchCallback(this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Casts the context to ContentDrawerActivity, so this view can only live inside one.
        activity = (ContentDrawerActivity) getContext();
        FlipboardActivity context = (FlipboardActivity) getContext();
        adapter = new ContentDrawerAdapter(context);
        resultsList = (EditableListView) findViewById(Ids.resultsList);
        resultsList.setEditMode(false);
        resultsList.setAdapter(adapter);
        resultsList.setOnItemClickListener(new SearchResultClickListener(this));
        resultsList.setOnScrollListener(new SearchScrollListener(this));
        viewFlipper = (ViewFlipper) findViewById(Ids.view_flipper);
        groupsByKey = new HashMap<String, SearchResultGroup>();
        recentQueries = new ArrayList<String>();
        seenSectionIds = new HashSet<String>();
        String string = getContext().getResources().getString(StringIds.searchHeader);
        // headerItem, loadingItem, footerItem and searchItem are created once and reused for every
        // query. TEXT_CHANGED rewrites searchItem's id, kindName and remoteId for each query.
        headerItem = new LabeledItem(string.toUpperCase(), "search_top_text");
        loadingItem = new SectionSearchItem(this);
        loadingItem.opacity = 0f;
        footerItem = new SearchHeaderItem(this);
        searchItem = new FeedSection();
        searchItem.imageUrl = getResources().getString(StringIds.searchItemTitle);
        searchItem.subtitle = "search_result_fl_icon";
        searchItem.summary = "flipsearch";
        searchInput = (EditText) findViewById(Ids.searchInput);
        searchInput.clearFocus();
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        suggestionsView = viewFlipper.findViewById(Ids.suggestions);
        // Fills the suggestion panel from the manager's popular searches when the view is
        // inflated.
        populateExamples(FlipboardManager.instance.popularSearches);

    }

    /**
     * Each example set adds one label to the labels layout and one row to the rows layout, so
     * labels and rows match by index. Both layouts are emptied first, so calling this again does
     * not duplicate them. A null example string still adds an empty view, but without a click
     * listener.
     */
    private void populateExamples(PopularSearches searches) {
        if (searches.title != null) {
            TextSegmentTarget suggestionHeader = (TextSegmentTarget) suggestionsView.findViewById(Ids.suggestionHeader);
            suggestionHeader.setText(searches.title);
        }
        LinearLayout labelsLayout = (LinearLayout) suggestionsView.findViewById(Ids.exampleLabels);
        labelsLayout.removeAllViews();
        LinearLayout rowsLayout = (LinearLayout) suggestionsView.findViewById(Ids.exampleRows);
        rowsLayout.removeAllViews();
        if (searches.exampleSets != null) {
            Resources r = getResources();
            for (ExampleSet el : searches.exampleSets) {
                FLLabelTextView label = (FLLabelTextView) View.inflate(getContext(), LayoutRes.labelTextView, null);
                if (el.title != null) label.setText(el.title);
                label.setTextColor(r.getColor(ColorRes.searchLabel));
                labelsLayout.addView(label);
                LinearLayout l = (LinearLayout) View.inflate(getContext(), LayoutRes.exampleRow, null);
                if (el.examples != null) {
                    for (String text : el.examples) {
                        FLLabelTextView example = (FLLabelTextView) View.inflate(getContext(), LayoutRes.labelTextView, null);
                        if (text != null) {
                            example.setText(text);
                            example.setTextColor(r.getColor(Drawables.searchExample));
                            example.setOnClickListener(new SearchClickListener(this));
                        }
                        l.addView(example);
                    }
                }
                rowsLayout.addView(l);
            }
        }
    }

    /**
     * @return true if some UI change was triggered and this view accepted this
     * event.
     */

    public final boolean handleBackPressed() {
        // Non-idle: hides the keyboard and clears the text, which raises TEXT_CHANGED and returns
        // the state to IDLE. It then shows suggestions and logs a cancel. Idle with suggestions
        // shown (child 1): the overlay takes over if one is set; otherwise false is returned. Idle
        // with results shown: switches back to suggestions.
        boolean result;
        if (state != SearchState.IDLE) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    searchInput.getWindowToken(), 0);
            searchInput.setText("");
            searchInput.clearFocus();
            showSuggestions();
            logSearchExit(null, -1, false);
            result = true;
        } else if (viewFlipper.getDisplayedChild() == 1) {
            if (overlay != null) {
                suggestionsView.setVisibility(View.INVISIBLE);
                overlay.execute();
                result = true;
            } else {
                result = false;
            }
        } else {
            showSuggestions();
            result = true;
        }
        return result;
    }

    /**
     * Removes the editor-action and text listeners so later input raises no events. The focus
     * listener stays attached.
     */
    public final void detachListeners() {
        if (searchInput != null) {
            searchInput.setOnEditorActionListener(null);
            searchInput.removeTextChangedListener(this);
        }
    }

    /**
     * The button label names the action the next press will take: "done" while editing, "edit"
     * otherwise.
     */
    public void onEditClicked(View v) {
        FLButton b = (FLButton) v;
        if (resultsList.isEditMode()) {
            resultsList.setEditMode(false);
            b.setText(StringIds.edit_button);
        } else {
            resultsList.setEditMode(true);
            b.setText(StringIds.done_button);
        }
    }


    /**
     * Acts only in IDLE. In other states the panel already shows results for the current text.
     */
    public final void onSearchClicked() {
        FlipboardManager.instance.checkUiThread("FLSearchView:onSearchClicked");
        if (state == SearchState.IDLE) {
            showSuggestions();
            if (searchInput != null) {
                searchInput.requestFocus();
            }
        }
    }

    public final void setOverlay(SimpleCallback cb) {
        overlay = cb;
    }

    /**
     * Child 0 of the flipper is the results list and child 1 is the suggestions panel.
     */
    private void showResults() {
        if (viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.setDisplayedChild(0);
        }
    }

    private void showSuggestions() {
        if (viewFlipper.getDisplayedChild() != 1) {
            viewFlipper.setDisplayedChild(1);
        }
        if (suggestionsView.getVisibility() != VISIBLE) {
            suggestionsView.setVisibility(VISIBLE);
        }
    }

    /**
     * Raises two text events. Clearing the text sets IDLE, and appending the example text starts a
     * new search for it.
     */
    public final void appendSuggestion(View v) {
        TextSegmentTarget ttv = (TextSegmentTarget) v;
        searchInput.setText("");
        searchInput.append(ttv.getText());
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }


    /*
     * Search state machine implementation. Update FSM or suggestion state
     * through these calls.
     */

    // May be called from any thread; the event is handled on the UI thread.
    final void postEvent(SearchEvent event, Object... args) {
        // Wraps the event and its arguments in a SearchEventRunnable and posts it to the UI
        // thread, where handleEvent runs it.
        FlipboardManager.instance.postToUiThread(new SearchEventRunnable(this, event, args));
    }

    // Runs on the UI thread.
    final void handleEvent(SearchEvent event, Object... args) {
        // The old state is kept so the view switch at the end happens only on a transition.
        SearchState oldState = state;
        switch (event) {
            case ENTER_PRESSED:
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                cancelDelayTimer();
                // Acts only while DELAYING, that is, after typing but before the medium search
                // started. In other states Enter just hides the keyboard.
                if (state == SearchState.DELAYING) {
                    String query = searchInput.getText().toString().trim();
                    if (!FlipSearchManager.isNotBlank(query)) {
                        state = SearchState.IDLE;
                        break;
                    }
                    if (!NetworkManager.instance.isNetworkAvailable()) {
                        ToastMessage.showAlert((FlipboardActivity) getContext(),
                                getContext().getString(StringIds.no_network_message));
                        // Without a network the state stays DELAYING, so a later Enter can try
                        // again.
                        break;
                    }
                    // Clears the whole list, including the header, the search item and the local
                    // results added on TEXT_CHANGED, and resets both counters before the medium
                    // search.
                    clearSearchResults();
                    state = SearchState.SEARCHING;
                    searchService.searchMedium(query, mediumListener);
                    break;
                }
                break;
            case TEXT_CHANGED:
                // Reset the timer and wait for more keypresses. If the user
                // hits enter, the search executes immediately.
                cancelDelayTimer();
                // Blank text sets IDLE. Other text rebuilds the list with headerItem at 0,
                // searchItem at 1 (resultCount becomes 2) and footerItem after them, starts the
                // local search and schedules the medium search.
                String query = searchInput.getText().toString().trim();
                if (query.length() > 0) {
                    // Stored in seconds for the duration in logSearchExit.
                    lastInputTime = System.currentTimeMillis() / 1000;
                }
                if (!FlipSearchManager.isNotBlank(query)) {
                    state = SearchState.IDLE;
                    break;
                }
                clearSearchResults();
                searchItem.setId(query);
                searchItem.kindName = query;
                searchItem.remoteId = "flipsearch/article/" + query;
                loadingItem.setQuery(query);
                adapter.addItem(headerItem);
                adapter.addItem(searchItem);
                resultCount += 2;
                adapter.addItem(footerItem);
                adapter.notifyDataSetChanged();
                showResults();

                searchService.search(query, localListener);

                state = SearchState.DELAYING;

                cancelDelayTimer();
                delayTask=new DelayedSearchTask(this);
                // Restarted on every keypress, so the medium search runs only after
                // MEDIUM_SEARCH_DELAY ms without typing.
                FlipboardManager.instance.sharedTimer.schedule(delayTask, MEDIUM_SEARCH_DELAY);
                break;
            case DELAY_TIMER_FIRED:
                // Ignored unless still DELAYING. A timer that fires after Enter already started
                // the search, or after the text was cleared, does nothing.
                if (state == SearchState.DELAYING) {
                    query = searchInput.getText().toString().trim();
                    if (!FlipSearchManager.isNotBlank(query)) {
                        state = SearchState.IDLE;
                        break;
                    }
                    state = SearchState.SEARCHING;
                    searchService.searchMedium(query, mediumListener);
                }
                break;
            case SEARCH_ONE_RESULT:
                // A search result!
                if (args[0] == mediumListener) {
                    if (state == SearchState.SEARCHING) {
                        FeedSection section = (FeedSection) args[1];
                        // Entries whose coverUrl starts with "medium:" go straight into the list,
                        // up to networkResultLimit. Each one is counted in mediumResultCount. All
                        // other entries go through the grouping in addSearchResult.
                        if (section.coverUrl.startsWith("medium:")) {
                            FlipboardManager.instance.checkUiThread("FLSearchView:addMediumSearchResult");
                            boolean include = true;
                            if (include && section.enabled) {
                                if (!FlipboardManager.instance.isFlipsterEnabled) {
                                    FlipboardManager.instance.setFlipsterEnabled(true);
                                    ToastMessage.showNotice((FlipboardActivity) getContext(), "Flipster enabled. You can disable it in Settings.");
                                }
                                include = false;
                            }
                            if (include && section.remoteId != null && excludedIds.contains(section.remoteId)) {
                                include = false;
                            }
                            if (include) {
                                if (mediumResultCount < networkResultLimit) {
                                    adapter.addItem(section);
                                    String payload;
                                    // remoteId is either a String or an Integer. Both are stored
                                    // as strings in excludedIds.
                                    if (section.remoteId instanceof String) {
                                        payload = (String) section.remoteId;
                                    } else {
                                        payload = String.valueOf((Integer) section.remoteId);
                                    }
                                    // Remember the payload so the same entry is not added again.
                                    excludedIds.add(payload);
                                    adapter.sortItems(this, resultCount);
                                    mediumResultCount++;
                                }
                            }
                        } else {
                            addSearchResult(section);
                        }
                    }
                }
                break;
            case SEARCH_COMPLETE:
                // Only the medium listener's completion while SEARCHING counts. Once a full search
                // completes under another scope, the state stays DONE and the list is left as it
                // is.
                if (args[0] == mediumListener && state == SearchState.SEARCHING) {
                    state = SearchState.DONE;
                    SearchScope s = this.searchService.getScope();
                    if (s == SearchScope.Medium) {
                        // Adds the medium results to the leading count, so results from the later
                        // full search are sorted only behind them.
                        resultCount += mediumResultCount;
                        // Too few medium results start a full search on the same listener and put
                        // the state back to SEARCHING. Otherwise loadingItem is added, once. The
                        // footer is removed either way.
                        if (mediumResultCount < FULL_SEARCH_RESULT_THRESHOLD) {
                            state = SearchState.SEARCHING;
                            String copy = searchService.getQuery();
                            searchService.searchFull(copy, mediumListener);
                        } else if (!adapter.containsItem(loadingItem)) {
                            adapter.addItem(loadingItem);
                        }
                        adapter.removeItem(footerItem);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                break;
            case LOCAL_SEARCH_COMPLETE:
                if (args[0] == localListener) {
                    // args[1] holds the local results and args[2] the set of ids they cover, which
                    // replaces excludedIds. These events are not checked against the state.
                    List<FeedItem> localResults = (List<FeedItem>) args[1];
                    excludedIds = (HashSet<String>) args[2];
                    for (FeedItem i : localResults) {
                        // Inserted at index resultCount, which is 2 right after TEXT_CHANGED. Each
                        // insert moves the boundary one place, so the items keep their order and
                        // stay ahead of the sorted results.
                        adapter.insertItem(resultCount, i);
                        resultCount++;
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        if (oldState != state) {
            if (state == SearchState.IDLE) {
                showSuggestions();
            } else {
                showResults();
            }
        }
    }

    /**
     * TimerTask.cancel stops a scheduled run that has not started yet. The field is set to null so
     * it is not cancelled twice.
     */
    private void cancelDelayTimer() {
        if (delayTask!=null) {
            delayTask.cancel();
            delayTask=null;
        }
    }

    /**
     * Resets the per-query state. Must run on the UI thread, because it empties the adapter that
     * the list displays.
     */
    private void clearSearchResults() {
        FlipboardManager.instance.checkUiThread("FLSearchView:clearSearchResults");
        groupsByKey.clear();
        recentQueries.clear();
        seenSectionIds.clear();
        adapter.clear();
        resultCount = 0;
        mediumResultCount = 0;
    }

    /**
     * Saves the state name, the input text and the list's edit mode.
     */
    public final void saveState(Bundle bundle) {
        bundle.putString("state_state", state.name());
        bundle.putString(searchTextKey, searchInput.getText().toString());
        bundle.putBoolean("state_search_editing", resultsList.isEditMode());
    }

    /**
     * The state is restored first. Setting non-empty text then raises TEXT_CHANGED, which starts a
     * new search and replaces the restored state with DELAYING.
     */
    public final void restoreState(Bundle bundle) {
        if (bundle.getString("state_state") != null) {
            state = SearchState.valueOf(bundle.getString("state_state"));
        }

        String searchText = bundle.getString(searchTextKey);
        if (searchText != null && searchText.length() != 0) {
            searchInput.setText(searchText);
        }

    }

    public final void setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
    }
}
