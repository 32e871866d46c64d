/*
 * Text watcher on the email and password fields that enables the sign-in button only when both are
 * non-empty, and restyles it to match. Only afterTextChanged does work, so the button follows
 * every edit.
 */
package flipboard.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import flipboard.app.Drawables;
import flipboard.app.ThemeRes;
import flipboard.service.FlipboardManager;

final class LoginTextWatcher implements TextWatcher {
	private final LoginActivity activity;

	private final Context context;

	LoginTextWatcher(LoginActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		LoginActivity loginActivity = this.activity;
		// Length counts characters as typed, so whitespace-only input enables the button even
		// though the email is trimmed on submit.
		boolean enabled = this.activity.emailField.length() > 0 && this.activity.passwordField.length() > 0;
		loginActivity.signInButton.setEnabled(enabled);
		// Reads the state back from the button, then applies the enabled or disabled background
		// and text style; the typeface is reset on both branches.
		if (this.activity.signInButton.isEnabled()) {
			this.activity.signInButton.setBackgroundResource(Drawables.buttonEnabled);
			this.activity.signInButton.setTextAppearance(this.context, ThemeRes.button_enabled_text);
			this.activity.signInButton.setTypeface(FlipboardManager.instance.normalTypeface);
			return;
		}
		this.activity.signInButton.setBackgroundResource(Drawables.buttonDisabled);
		this.activity.signInButton.setTextAppearance(this.context, ThemeRes.button_disabled_text);
		this.activity.signInButton.setTypeface(FlipboardManager.instance.normalTypeface);
	}
}
