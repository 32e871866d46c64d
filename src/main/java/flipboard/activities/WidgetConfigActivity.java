/*
 * Asks the user to pick the widget's refresh interval from three options, preselecting the option
 * that matches the current interval. The dialog opens from onResume unless the data-use dialog has
 * been shown, and also from onPageReady. Choosing an option and dismissing the dialog are handled
 * by listeners given this activity and, for the choice, the widget manager.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.service.FlipboardManager;
import flipboard.widget.FlipboardWidgetManager;

public class WidgetConfigActivity extends FlipboardActivity {

    @Override
    protected void onResume() {
        super.onResume();

        if (!FlipboardManager.instance.isDataUseDialogShown) {
            showRefreshIntervalDialog();
        }
    }

    private void showRefreshIntervalDialog() {
        // Starts from a canceled result, so leaving without a choice reports cancellation to the
        // caller.
        setResult(RESULT_CANCELED);

        FlipboardWidgetManager widgetManager = FlipboardWidgetManager.getInstance();
        long interval = widgetManager.getUpdateInterval();

        long twoHrs = 3600000L * 2;

        int selectedItem = 0;
        // Maps the interval to an option: negative or under two hours (7,200,000 ms) gives 1,
        // exactly 0 gives 0, and two hours or more gives 2; for example, one hour (3,600,000)
        // gives 1.
        if (interval < 0 || (interval > 0 && interval < twoHrs)) {
            selectedItem = 1;
        } else if (interval == 0) {
            selectedItem = 0;
        } else {
            selectedItem = 2;
        }

        CustomAlertBuilder builder = new CustomAlertBuilder(this);
        builder.setTitle(getResources().getString(StringIds.widget_interval_title));

        String[] optionsArray = new String[]{
                getResources().getString(StringIds.widget_interval_none),
                getResources().getString(StringIds.widget_interval_short),
                getResources().getString(StringIds.widget_interval_long)
        };
        builder.setSingleChoiceItems(optionsArray, selectedItem, new WidgetIntervalClickListener(this, widgetManager));

        final AlertDialog dialog = builder.create();

        dialog.setOnDismissListener(new WidgetDismissListener(this));
        showDialogSafely(dialog);
    }

    @Override
    protected final void onPageReady() {
        super.onPageReady();
        showRefreshIntervalDialog();
    }

}
