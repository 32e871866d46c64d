/*
 * Receives the outcome of loading a service's sections and moves the handling onto the UI thread
 * through FlipboardManager. A result is wrapped in AccountLoadSuccessRunnable and an error in
 * AccountLoadFailureRunnable. Both runnables read the activity, adapter, service, progress view
 * and status text stored here.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.TextSegmentTarget;
import flipboard.model.SectionGroup;
import flipboard.model.ServiceConfig;
import flipboard.service.AccountLoadListener;
import flipboard.service.FlipboardManager;

final class AccountLoadCallback implements AccountLoadListener {
    final ChooseAccountActivity activity;
    final AccountListAdapter adapter;
    final ServiceConfig service;
    final View progressView;
    final TextSegmentTarget statusText;

    AccountLoadCallback(ChooseAccountActivity activity, AccountListAdapter adapter, ServiceConfig service, View progressView, TextSegmentTarget statusText) {
        super();
        this.activity = activity;
        this.adapter = adapter;
        this.service = service;
        this.progressView = progressView;
        this.statusText = statusText;
    }

    @Override
    public final void onResult(SectionGroup result) {
        FlipboardManager.instance.postToUiThread(new AccountLoadSuccessRunnable(this, result));
    }

    @Override
    public final void onError(String message) {
        // The failure runnable is given no message, so every error produces the same on-screen
        // result.
        FlipboardManager.instance.postToUiThread(new AccountLoadFailureRunnable(this));
    }
}
