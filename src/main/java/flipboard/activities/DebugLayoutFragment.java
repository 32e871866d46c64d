/*
 * Debug fragment that shows one page layout as pretty-printed JSON in a single text view drawn on
 * the text background color.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.ColorRes;
import flipboard.gui.FLStaticTextView;
import flipboard.model.PageLayout;
import flipboard.util.CommonUtil;

public final class DebugLayoutFragment extends FlipboardFragment {

    final DebugLayoutAdapter adapter;

    final PageLayout item;

    /**
     * The framework recreates fragments through this public no-arg constructor; such an instance
     * has no item and shows empty text.
     */
    public DebugLayoutFragment() {
        this(null, null);
    }

    DebugLayoutFragment(DebugLayoutAdapter adapter, PageLayout item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FLStaticTextView view = new FLStaticTextView(inflater.getContext());
        view.setBackgroundResource(ColorRes.textBackground);
        view.setText(this.item == null ? "" : CommonUtil.toPrettyJson(this.item));
        return view;
    }
}
