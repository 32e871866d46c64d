package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.CancelableCallback;
import flipboard.util.Logger2;

final class EditMagazineCallback implements CancelableCallback {

    final CreateMagazineFragment fragment;


    EditMagazineCallback(CreateMagazineFragment createMagazineFragment) {

        fragment = createMagazineFragment;

    }

    public final void onSuccess(JsonObject result) {
        Logger2 logger2 = CreateMagazineFragment.log;
        Object[] objArr = new Object[1];
        objArr[0] = result;
        this.fragment.flipboardManager.postToUiThread(new EditMagazineSuccessRunnable(this));
    }

    public final void onError(String errorMessage) {
        Logger2 logger2 = CreateMagazineFragment.log;
        Object[] objArr = new Object[1];
        objArr[0] = errorMessage;
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.flipboardManager.postToUiThread(new EditMagazineErrorRunnable(this, activity));
        }
    }

    public final void cancel() {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.flipboardManager.postToUiThread(new EditMagazineCancelRunnable(this, activity));
        }
    }

}
