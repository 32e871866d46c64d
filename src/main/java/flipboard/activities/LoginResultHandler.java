/*
 * Observer that turns a manager event carrying a Section into a LoginCompletionTask posted to the
 * UI thread.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.Observer;

final class LoginResultHandler
    implements Observer
{
    final ServiceLoginActivity loginActivity;

    LoginResultHandler(ServiceLoginActivity activity)
    {
        loginActivity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object message, Object args)
    {
        // The observed object must be the FlipboardManager and the message a Section or null; any
        // other types make these casts throw ClassCastException.
        FlipboardManager manager = (FlipboardManager)observed;
        Section section = (Section)message;
        manager.postToUiThread(new LoginCompletionTask(this, section, manager));
    }
}
