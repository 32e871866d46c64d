/*
 * Dialog listener that, once the dialog reaches onAttach, mutes the request's author for the
 * current user. When confirmed, the mute is scoped to the request's section.
 */
package flipboard.util;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class FollowRequestCallback extends DialogListenerDelegate {

    final MuteClickListener request;
    final boolean confirmed;

    FollowRequestCallback(MuteClickListener request, boolean confirmed){
        this.request = request;
        this.confirmed = confirmed;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        User user = FlipboardManager.instance.getCurrentUser();
        // When not confirmed, an explicit null Section is passed, so request.section plays no part
        // in the mute.
        if (confirmed) {
            user.muteAuthorInSection(request.item, request.section);
        } else {
            user.muteAuthorInSection(request.item, (Section) null);
        }
    }
}
