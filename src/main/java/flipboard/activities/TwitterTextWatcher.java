/*
 * Collapses a partly deleted reference link in the compose field and otherwise keeps the character
 * counter current. After each edit it reads the whole compose text. When the account is Twitter
 * and the text ends in the reference link minus its last character, the rest of the link is cut.
 * In every other case the counter is refreshed and the prefill flag is set.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.Ids;

final class TwitterTextWatcher implements TextWatcher {

    final ComposeFragment composeFragment;
    final View view;

    TwitterTextWatcher(ComposeFragment composeFragment, View view) {
        this.composeFragment = composeFragment;
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Twitter-specific user experience depends on whether composing to Twitter.
        boolean isTwitter = composeFragment.selectedAccount != null
                && "twitter".equals(composeFragment.selectedAccount.getSummary());

        String newText = ((TextView) view.findViewById(Ids.composeText)).getText().toString();

        if (isTwitter && composeFragment.referenceLink != null && newText != null &&
                // The text ends with the reference link minus its last character.
                newText.endsWith(composeFragment.referenceLink.substring(0, composeFragment.referenceLink.length() - 1))) {
            // Part of the reference link was deleted, so remove the whole link.
            newText = newText.substring(0, newText.length() - (composeFragment.referenceLink.length() - 1));
            EditText compose = (EditText) view.findViewById(Ids.composeText);
            compose.setText(newText);
            // Puts the cursor at the end, because setText would otherwise leave it at the start.
            compose.setSelection(newText.length());
        }
        else {
            // Only this branch updates the counter. A call that trims the link leaves the count
            // unchanged.
            composeFragment.updateCharCounter(view);
            composeFragment.prefillText = true;
        }
    }


}
