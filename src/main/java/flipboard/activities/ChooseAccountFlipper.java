/*
 * Keeps a stack of pages for the account chooser, pairing each child view with the adapter that
 * was passed when it was pushed. pushPage appends both and slides forward once there is more than
 * one child. popPage drops the top adapter, refreshes the one now on top, slides back, and removes
 * the child views from the old current one onward.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import flipboard.app.AnimRes;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

final class ChooseAccountFlipper extends ViewFlipper {
    List<AccountListAdapter> adapterStack;
    final ChooseAccountActivity activity;

    ChooseAccountFlipper(ChooseAccountActivity activity, Context context) {
        super(context);
        this.adapterStack = new ArrayList<>();
        this.activity = activity;
    }

    public final boolean isFirstPage() {
        return indexOfChild(this.getCurrentView()) == 0;
    }

    public final void pushPage(View newView, AccountListAdapter adapter) {
        this.adapterStack.add(adapter);
        this.addView(newView);
        // The first page is added without animation, since there is no earlier page to slide from.
        if(this.getChildCount() > 1) {
            this.setInAnimation(this.activity, AnimRes.slide_in_right);
            this.setOutAnimation(this.activity, AnimRes.slide_out_left);
            this.showNext();
        }
    }

    public final void popPage() {
        FlipboardManager.instance.checkUiThread("ChooseAccountActivity:animateBack");
        // Requires at least two adapters on the stack; with only one, the following get would use
        // index -1.
        this.adapterStack.remove(this.adapterStack.size() - 1);
        AccountListAdapter adapter = this.adapterStack.get(this.adapterStack.size() - 1);
        adapter.notifyDataSetChanged();
        this.setInAnimation(this.activity, AnimRes.slide_in_left);
        this.setOutAnimation(this.activity, AnimRes.slide_out_right);
        int currentIndex = this.indexOfChild(this.getCurrentView());
        this.showPrevious();
        // Removing from the former current index to the end discards the popped page and anything
        // after it. For example, with 3 children and index 2 showing, showPrevious moves to index
        // 1 and the view at index 2 is removed.
        this.removeViews(currentIndex, this.getChildCount() - currentIndex);
    }
}
