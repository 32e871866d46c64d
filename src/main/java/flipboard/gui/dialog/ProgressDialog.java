/*
 * A dialog showing a message above a determinate progress bar, which callers advance through
 * updateProgress.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public ProgressDialog(Context context, String message) {
        super(context, flipboard.app.ThemeRes.dialog_theme);
        setContentView(flipboard.app.LayoutRes.progress_dialog);
        ((TextView) findViewById(flipboard.app.Ids.message)).setText(message);
        progressBar = (ProgressBar) findViewById(flipboard.app.Ids.progress_bar);
        // The range is 0 to 100, so callers pass a percentage. updateProgress(50) fills the bar
        // halfway, and ProgressBar clamps values outside the range.
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        setCancelable(true);
    }

    public final void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
    }
}
