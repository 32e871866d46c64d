package flipboard.gui.actionbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.ThemeRes;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.util.List;

/**
 * The overflow Popup
 * Can be used to list items in the overflow <code>FLActionBar</code> menu.
 */
public final class ActionMenuPopup extends PopupWindow {
    public static final Logger logger = Logger.getLogger("actionbar");
    Activity activity;
    View anchorView;
    FLActionBar actionBar;
    AnchoredLayout contentView;
    ScrollView scrollView;

    /**
     * Construct an ActionMenuPopup with the given ActionBar as parent
     *
     * @param context    the activity
     * @param topbar     the outer container
     * @param anchorView the view for the button which brings up this popup
     * @param items      the items that let the user choose
     */
    public ActionMenuPopup(Activity context, FLActionBar topbar, View anchorView, final List<ActionBarItem> items) {
        super(context);
        this.activity = context;

        setAnimationStyle(ThemeRes.SlideDown);
        this.anchorView = anchorView;
        this.actionBar = topbar;

        contentView = new AnchoredLayout(this, context);
        scrollView = (ScrollView) View.inflate(context, LayoutRes.actionbar_popup, null);
        ViewGroup popupItems = (ViewGroup) scrollView.findViewById(Ids.popup_items);
        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(lparams);
        scrollView.setFillViewport(false);

        contentView.addView(scrollView);

        setWidth(-1); // full screen
        setHeight(-1); // full screen
        setBackgroundDrawable(null);
        setTouchable(true); // for hit tests

        setContentView(contentView);

        for (ActionBarItem i : items) {
            View item = View.inflate(context, LayoutRes.actionbar_popup_item, null);
            FLStaticTextView title = (FLStaticTextView) item.findViewById(Ids.title);
            title.setText(i.title);
            title.setBackgroundDrawable(null);
            item.setOnClickListener(new PopupItemClickListener(this, context, i));
            if (i.subtitle != null) {
                FLStaticTextView subtitle = (FLStaticTextView) item.findViewById(Ids.subtitle);
                subtitle.setText(i.subtitle);
                subtitle.setVisibility(View.VISIBLE);
            }
            popupItems.addView(item);
            if (i == items.get(items.size() - 1)) {
                item.findViewById(Ids.divider).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the popup on the UI thread.
     */
    public final void showLater() {
        FlipboardManager.instance.postToUiThread(new ShowPopupRunnable(this));
    }

    /**
     * Convenience method for dismissing on the UI thread
     */
    @Override
    public final void dismiss() {
        FlipboardManager.instance.postToUiThread(new DismissPopupRunnable(this));
    }

    void superDismiss() {
        super.dismiss();
    }

    @Override
    public final String toString() {
        String className = this.getClass().getName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
