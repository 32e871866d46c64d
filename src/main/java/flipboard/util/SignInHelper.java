/*
 * Builds the user's first table of contents from the first-launch category config.
 * buildTocWithPrompt is the prompted entry point: it checks network and config, shows the progress
 * dialog, then runs TocBuildRunnable, which calls buildTocFromPreselected. buildToc instead builds
 * from an explicit selection set, merges in suggested and device-conditional categories, and
 * registers an ActivityCallbacks on each section it refreshes. startTime and buildCompleted are
 * static and shared with ActivityCallbacks and the runnables, and every build resets them.
 */
package flipboard.util;

import android.os.Build;
import android.os.SystemClock;

import flipboard.activities.FlipboardActivity;
import flipboard.io.AnalyticsEvent;
import flipboard.io.NetworkManager;
import flipboard.model.Category;
import flipboard.model.ConditionalFirstLaunchSection;
import flipboard.model.DeviceFilter;
import flipboard.model.FirstLaunchConfig;
import flipboard.service.DialogLauncher;
import flipboard.service.FeedUpdateTask;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.app.StringIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SignInHelper {
    public static Logger log = Logger.getLogger("tocBuilder");
    /**
     * elapsedRealtime when the last build started; ActivityCallbacks.cancel and
     * TocFailedDialogRunnable subtract it to report build duration.
     */
    static long startTime;
    /**
     * Reset to false by each build entry point; TocStartRunnable sets it true so that onBuildDone
     * and the activation event fire once per build.
     */
    static boolean buildCompleted;
    /**
     * Tag of the progress dialog, shared with ActivityCallbacks and TocStartRunnable, which pass
     * the same tag to DialogLauncher.
     */
    public static String dialogTag ="dialog_building_toc";

    /**
     * Builds one ordered category list (selected defaults, then suggestions, then matching
     * conditional entries) and turns each entry into a Section. Only the cover section and up to
     * two collected sections are refreshed and observed right away.
     */
    public static void buildToc(final FlipboardActivity activity, final FirstLaunchConfig config, Set<Category> selections, final ActivityCallbacks callbacks) {
        FlipboardManager app = FlipboardManager.instance;
        User user = app.getCurrentUser();
        buildCompleted = false;
        startTime = SystemClock.elapsedRealtime();
        Section section;
        List categories = new ArrayList();
        // The result follows config order rather than the order of the selection set, and
        // selections not found in defaultCategories are dropped.
        Iterator defaultIterator = config.categories.iterator();
        while (defaultIterator.hasNext()) {
            Category category = (Category) defaultIterator.next();
            if (selections.contains(category)) {
                categories.add(category);
            }
        }
        // Pinned suggestions go right after the first two categories.
        int maxPinned = 2;
        // Each pinned suggestion is inserted at maxPinned, or appended if the list is shorter, and
        // the next one goes after it. E.g. defaults A,B,C with suggestions P1 (pinned), S, P2
        // (pinned) gives A,B,P1,P2,C,S.
        Iterator suggestedIterator = config.defaultSections.iterator();
        while (suggestedIterator.hasNext()) {
            Category suggested = (Category) suggestedIterator.next();
            if (app.isFirstLaunchSection(suggested.remoteId)) {
                categories.add(maxPinned <= categories.size() ? maxPinned : categories.size(), suggested);
                maxPinned++;
            } else {
                categories.add(suggested);
            }
        }
        // A null filter matches every device. Otherwise a case-insensitive match on any one of
        // model, brand, default locale string or manufacturer is enough.
        List conditionalSections = app.getConfig().conditionalFirstLaunchSections;
        if (conditionalSections != null) {
            Iterator conditionalIterator = conditionalSections.iterator();
            while (conditionalIterator.hasNext()) {
                ConditionalFirstLaunchSection conditional = (ConditionalFirstLaunchSection) conditionalIterator.next();
                DeviceFilter filter = conditional.filter;
                boolean matches = filter == null;
                if ((!matches) && (filter.models != null) && (Build.MODEL != null))
                    matches = matchesAny(Build.MODEL, filter.models);
                if ((!matches) && (filter.brands != null) && (Build.BRAND != null))
                    matches = matchesAny(Build.BRAND, filter.brands);
                if ((!matches) && (filter.locales != null))
                    matches = matchesAny(Locale.getDefault().toString(), filter.locales);
                if ((!matches) && (filter.manufacturers != null) && (Build.MANUFACTURER != null))
                    matches = matchesAny(Build.MANUFACTURER, filter.manufacturers);
                if (matches) {
                    // position indexes the list as built so far, and a negative value appends. A
                    // position larger than the current size makes ArrayList.add throw
                    // IndexOutOfBoundsException.
                    if (conditional.position >= 0) {
                        categories.add(conditional.position, conditional.category);
                    } else {
                        categories.add(conditional.category);
                    }
                }
            }
        }
        List addedSections = new ArrayList();
        Iterator categoryIterator = categories.iterator();
        while (categoryIterator.hasNext()) {
            Category category = (Category) categoryIterator.next();
            // Pinned categories become pinned sections keyed by category id and are not collected,
            // so they are never flagged updating or refreshed here.
            if (app.isFirstLaunchSection(category.remoteId)) {
                section = new Section(category.remoteId, category.title, category.remoteId, null, false);
                section.setPinned(true);
                user.addSection(section, false);
            } else {
                section = new Section(category, category.title);
                // The section returned by addSection is what gets collected, not the local one.
                addedSections.add(user.addSection(section, true));
            }
        }
        Iterator addedIterator = addedSections.iterator();
        // Every collected section is flagged updating before any refresh begins.
        while (addedIterator.hasNext()) {
            ((Section) addedIterator.next()).setNeedsRefresh(true);
        }
        FeedUpdateTask updateTask = app.getBaseManager().createFeedUpdateTask(user);
        user.getCoverSection().addObserver(callbacks);
        updateTask.addSection(user.getCoverSection());
        // Starts at 1 for the cover section, and each section added below adds one, so the count
        // is at most 3.
        callbacks.pendingCount = 1;
        // Only the first two collected sections are refreshed and observed now, but all of them
        // are handed over through setCoverSections.
        for (int i = 0; (i < 2) && (i < addedSections.size()); i++) {
            section = (Section) addedSections.get(i);
            updateTask.addSection(section);
            section.addObserver(callbacks);
            callbacks.pendingCount += 1;
        }
        user.touchLastRefresh();
        updateTask.setCoverSections(addedSections);
        updateTask.setCallback(new TocBuildDoneCallback(activity));
        // start is called last, after every section, the cover list and the callback are attached.
        updateTask.start();
    }

    /**
     * With no network, only an error dialog is posted. With no config while the app is open, a
     * maintenance dialog is posted and nothing is built. Otherwise the progress dialog is shown,
     * fresh_user is committed, and the build task runs once config is ready.
     */
    public static void buildTocWithPrompt(FlipboardActivity activity, FirstLaunchConfig config, ActivityCallbacks callbacks) {
        FlipboardManager app = FlipboardManager.instance;
        buildCompleted = false;
        if (!NetworkManager.instance.isNetworkAvailable()) {
            app.postToUiThread(new BuildErrorRunnable(activity));
        } else {
            if ((!app.hasConfig()) && (app.isAppOpen())) {
                app.postToUiThread(new OpenTocRunnable(activity));
                return;
            }
            DialogLauncher.showMessageDialog(activity, activity.getResources().getString(StringIds.buildingTocMessage), dialogTag);
            TocBuildRunnable task = new TocBuildRunnable(activity, config, callbacks);
            app.preferences.edit().putBoolean("fresh_user", true).commit();
            // The timer first fires after 500 ms and then every 500 ms; TocBuildPollTask stops
            // when config arrives or callbacks.cancelled is set.
            if (!app.hasConfig()) {
                // Poll until the config has arrived, then build.
                app.sharedTimer.schedule(new TocBuildPollTask(app, task, callbacks), 500L, 500L);
            } else {
                // With config already loaded, the task goes straight to runAfterConfig.
                app.postWhenReady(task);
            }
        }

    }

    /**
     * Adds preselected and pinned sections, then refreshes the cover section and the first two of
     * all the user's sections, not only those just added. Unlike buildToc, only the cover section
     * is observed and pendingCount is left unchanged.
     */
    static void buildTocFromPreselected(FlipboardActivity activity, FirstLaunchConfig config, ActivityCallbacks callbacks) throws IOException {
        FlipboardManager app = FlipboardManager.instance;
        User user = app.getCurrentUser();
        buildCompleted = false;
        startTime = SystemClock.elapsedRealtime();
        new ArrayList();
        addPinnedCategories(user, config);
        // Read after addPinnedCategories, so it holds the sections just added plus any the user
        // already had.
        List sections = user.sections;

        FeedUpdateTask updateTask = app.getBaseManager().createFeedUpdateTask(user);
        user.getCoverSection().addObserver(callbacks);
        updateTask.addSection(user.getCoverSection());
        for (int i = 0; i < 2 && i < sections.size(); i++) {
            Section section = (Section) sections.get(i);
            updateTask.addSection(section);
        }
        user.touchLastRefresh();
        updateTask.setCoverSections(sections);
        updateTask.setCallback(new TocBuildFinishCallback(app, activity));
        updateTask.start();

        // Records how many sections the user has once the refresh has started.
        AnalyticsEvent.track("CategorySelector Done", "numSelections", Integer.valueOf(user.sections.size()));
    }

    /**
     * Walks the default categories in order, adding each preselected one. The pinned check runs at
     * the top of an iteration, so pinned suggestions are added only when another default category
     * follows the second preselected one; with fewer than two preselected, none are added.
     */
    private static void addPinnedCategories(User user, FirstLaunchConfig config) {
        int added = 0;
        Iterator defaultIterator = config.categories.iterator();
        while (defaultIterator.hasNext()) {
            Category category = (Category) defaultIterator.next();
            if (added == 2) {
                Iterator suggestedIterator = config.defaultSections.iterator();
                while (suggestedIterator.hasNext()) {
                    Category suggested = (Category) suggestedIterator.next();
                    if (FlipboardManager.instance.isFirstLaunchSection(suggested.remoteId)) {
                        Section pinnedSection = new Section(suggested.remoteId, suggested.title, suggested.remoteId, null, false);
                        pinnedSection.setPinned(true);
                        user.addSection(pinnedSection, false);
                    }
                }
            }
            if (category.preselected) {
                Section section = new Section(category, category.title);
                user.addSection(section, false);
                // Each preselected section is flagged for an update right after it is added; pinned
                // ones are not flagged.
                section.setNeedsRefresh(true);
                added++;
            }
        }
    }

    /**
     * Case-insensitive exact match against any non-null candidate; a null value or empty
     * collection returns false.
     */
    private static boolean matchesAny(String value, Collection<String> candidates) {
        if (value != null) {
            Iterator iterator = candidates.iterator();
            while (iterator.hasNext()) {
                String candidate = (String) iterator.next();
                if ((candidate != null) && (value.equalsIgnoreCase(candidate)))
                    return true;
            }
        }
        return false;
    }


}
