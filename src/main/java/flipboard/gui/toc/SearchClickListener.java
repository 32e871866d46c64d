package flipboard.gui.toc;

import android.content.Intent;
import android.view.View;

import flipboard.activities.SearchTabletActivity;

/**
 * Opens the search screen from the search box of a table-of-contents page.
 */
final class SearchClickListener implements View.OnClickListener {
    final TOCPage page;

    SearchClickListener(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.getContext().startActivity(new Intent(page.getContext(), SearchTabletActivity.class));
    }
}
