/*
 * Dialog fragment for the hint lightbox. It uses a titleless hint theme and inflates the lightbox
 * layout. It then sets the image placeholder, sets up an action bar with an inverted back button,
 * and labels the button from a format string and an argument string. HintClickListener handles the
 * button's click: it dismisses this dialog and opens the cover section.
 */
package flipboard.gui.hints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.actionbar.BackButtonStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.util.StringUtil;

public final class HintFragment extends BaseDialogFragment {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run in onCreate, before the dialog is created, or the style and theme do
		// not take effect.
		setStyle(STYLE_NO_TITLE, ThemeRes.hint_dialog);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the inflated layout's root has no parent to apply its layout_
		// attributes to.
		ViewGroup contentView = (ViewGroup) inflater.inflate(LayoutRes.hint_lightbox, null);

		contentView.findViewById(Ids.hint_lightbox_content);
		FLImageView itemImage = (FLImageView) contentView.findViewById(Ids.hint_lightbox_image);
		itemImage.setPlaceholder(Drawables.hint_lightbox_image);

		FLActionBar actionBar = (FLActionBar) contentView.findViewById(Ids.hint_lightbox_action_bar);
		actionBar.setBackButtonStyle(BackButtonStyle.INVERTED);
		// The host activity must be a FlipboardActivity, or this cast throws ClassCastException.
		actionBar.attachActivity((FlipboardActivity) getActivity(), this);

		FLButton button = (FLButton) contentView.findViewById(Ids.hint_lightbox_button);
		button.setText(StringUtil.format(getString(StringIds.hint_lightbox_button_format), getString(StringIds.hint_lightbox_button_arg)));
		button.setOnClickListener(new HintClickListener(this));

		return contentView;
	}

	/**
	 * Any dismiss request closes the dialog at once and reports that dismissal was allowed.
	 */
	@Override public boolean canDismiss() {
		dismiss();
		return true;
	}

}
