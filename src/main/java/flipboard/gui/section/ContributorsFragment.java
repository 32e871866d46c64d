/*
 * Dialog fragment listing a section's owner and contributors. The section must be set through
 * setSection before the fragment is created; without a section or a contributor list it dismisses
 * itself and builds no view. The listener set here hears about successful removals until the view
 * is destroyed.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.service.Section;
import flipboard.util.StringUtil;

public final class ContributorsFragment extends BaseDialogFragment {
    /**
     * Read by the removal callbacks to drop entries and refresh the list after a contributor is
     * removed.
     */
    ContributorsAdapter adapter;
    ContributorsChangeListener listener;
    Section section;

    public final void setSection(Section section) {
        this.section = section;
    }

    public final void setListener(ContributorsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ThemeRes.dialog_theme);
        // Dismisses at once when there is nothing to show; onCreateView repeats the check and
        // returns null in that case.
        if (this.section == null || this.section.contributors == null) {
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        if (this.section != null && this.section.contributors != null) {
            v = View.inflate(inflater.getContext(), LayoutRes.contributors_dialog, null);
            FLActionBar actionBar = (FLActionBar) v.findViewById(Ids.action_bar);
            actionBar.setBackButton(true, false);
            actionBar.attachActivity((FlipboardActivity) getActivity(), this);
            ((TextSegmentTarget) actionBar.findViewById(Ids.action_bar_title)).setText(StringUtil.format(inflater.getContext().getResources().getString(StringIds.contributors_title_format), this.section.getTitle()));
            ListView contributorList = (ListView) v.findViewById(Ids.contributors_list);
            // The adapter reads the section's contributors, so it is created only after the null
            // checks above.
            this.adapter = new ContributorsAdapter(this);
            contributorList.setAdapter(this.adapter);
        }
        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener keeps removals that finish after the view is gone from calling it.
        this.listener = null;
    }

    @Override
    public final boolean canDismiss() {
        // Closes the dialog and reports that the dismissal was handled.
        dismiss();
        return true;
    }
}
