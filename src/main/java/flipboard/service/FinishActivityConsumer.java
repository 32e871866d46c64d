/*
 * Callback that finishes each activity it is given, casting it to SectionTabletActivity;
 * ServiceLoginResultListener hands it to forEachActivityOfType so that every such screen is
 * closed.
 */
package flipboard.service;

import flipboard.activities.SectionTabletActivity;
import flipboard.util.ResultCallback;

final class FinishActivityConsumer implements ResultCallback {
    final ServiceLoginResultListener listener;

    FinishActivityConsumer(ServiceLoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object activity) {
        ((SectionTabletActivity) activity).finish();
    }
}
