/*
 * Handles a view click by looking up a public method with the stored name that takes one View on
 * the view's context object and invoking it with the view, logging any failure.
 */
package flipboard.util;

import android.view.View;

final class MethodClickListener implements View.OnClickListener {
    final String methodName;

    MethodClickListener(FlipboardLayoutFactory owner, String methodName) {
        this.methodName = methodName;
    }

    public final void onClick(View v) {
        try {
            v.getContext().getClass().getMethod(methodName, View.class).invoke(v.getContext(), v);
        } catch (Exception e) {
            Logger.mainLogger.warn(e);
        }
    }
}
