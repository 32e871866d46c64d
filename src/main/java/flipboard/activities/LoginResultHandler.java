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
    public final void onEvent(Object obj, Object obj1, Object obj2)
    {
        FlipboardManager manager = (FlipboardManager)obj;
        Section section = (Section)obj1;
        manager.postToUiThread(new LoginCompletionTask(this, section, manager));
    }
}
