/*
 * Observer attached to the sections refreshed during a TOC build. It stores the first EXCEPTION
 * event. When IN_PROGRESS turns false for a section, it detaches; after the last one the outcome decides between
 * opening the TOC, an error dialog or nothing. After cancel(), later completions post nothing;
 * subclasses fill in onBuildError and onBuildDone.
 */
package flipboard.util;

import android.os.SystemClock;

import flipboard.activities.FlipboardActivity;
import flipboard.io.AnalyticsEvent;
import flipboard.model.FeedItem2;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.service.ServiceDataException;
import flipboard.service.ServiceDownException;

// Watches the sections loaded while the TOC is built and opens the TOC or shows an error when they finish.
public class ActivityCallbacks implements Observer {
    /**
     * Set by buildToc to the number of observed sections; counted down here as each section
     * finishes.
     */
    public int pendingCount;
    /**
     * Set once by cancel(); checked here and by TocBuildPollTask to stop further work.
     */
    public boolean cancelled;
    int attempts;
    /**
     * First exception reported by any observed section; later ones are ignored.
     */
    Exception exception;
    /**
     * Becomes true once any finished section has an item list, and stays true.
     */
    boolean anyLoaded;
    FlipboardActivity activity;

    public ActivityCallbacks(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object event, Object data) {
        Section section = (Section) observed;
        SectionUpdateEvent updateEvent = (SectionUpdateEvent) event;
        FlipboardManager mgr = FlipboardManager.instance;
        switch (updateEvent)
        {
        default:
          return;
        case EXCEPTION:
          if (exception == null) {
              exception = ((Exception) data);
          }
          return;
        case IN_PROGRESS:
          // Only data of false, meaning the section finished updating, is handled; true is
          // ignored.
          if (!((Boolean)data).booleanValue())
          {
            // Detaching ensures each section's completion is handled once.
            section.removeObserver(this);
            this.pendingCount--;
            // Accumulates across sections with a non-short-circuit OR, so one section with items
            // keeps it true.
            this.anyLoaded = (section.hasLoadedItems() | this.anyLoaded);
            if (!this.cancelled && this.pendingCount <= 0)
            {
              // onBuildError runs for any stored exception, before the type checks below.
              if (exception != null) {
                onBuildError();
              }
              if ((exception instanceof ServiceDataException))
              {
                FeedItem2 item = ((ServiceDataException)exception).item;
                // Only an item with subtitleExtra "alert" and a non-null origin gets the detailed
                // dialog. Other ServiceDataExceptions fall through with nothing posted.
                if ((item != null) && (item.subtitleExtra != null) && (item.subtitleExtra.equals("alert")) && (item.origin != null))
                {
                  mgr.postToUiThread(new TocErrorDialogRunnable(this, item, mgr));
                  return;
                }
              }
              else
              {
                // A ServiceDownException ends here with nothing posted.
                if ((exception instanceof ServiceDownException)) {
                  return;
                }
                // Items in any section open the TOC. Otherwise the failure dialog is posted and
                // onBuildError runs, a second time if an exception was stored.
                if (this.anyLoaded) {
                  mgr.postToUiThread(new TocStartRunnable(this, mgr));
                } else {
                  mgr.postToUiThread(new TocFailedDialogRunnable(this, mgr));
                  onBuildError();
                }
              }
            }
          }
          break;
        }
    }

    public void onBuildError()
    {
    }

    public void onBuildDone()
    {
    }

    /**
     * Only the first call tracks the elapsed build time, calls DialogLauncher with the progress
     * tag, and queues TocCancelRunnable behind config.
     */
    public void cancel() {
        FlipboardManager mgr = FlipboardManager.instance;
        if (!cancelled) {
            cancelled = true;
            AnalyticsEvent.track("BuildTOCCancelled", SystemClock.elapsedRealtime() - SignInHelper.startTime);
            DialogLauncher.showAlertDialog(activity, SignInHelper.dialogTag);
            mgr.postWhenReady(new TocCancelRunnable(this, mgr));

        }
    }

}
