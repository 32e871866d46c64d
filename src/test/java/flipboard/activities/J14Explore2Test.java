package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class J14Explore2Test {
    @Test
    public void switchAccount() throws Exception {
        Activity first = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        for (String category : new String[] {"World", "Science", "Done"}) {
            Screens.tap(first, category);
        }
        Activity home = Screens.follow(first);
        System.out.println("HOME " + home.getClass().getSimpleName() + Screens.texts(home));
        Screens.settle(3000);
        System.out.println("PUT " + TestFlipboardApplication.server.count("/v1/social/putState") + " uid " + flipboard.service.FlipboardManager.instance.getCurrentUser().uid + " secs " + flipboard.service.FlipboardManager.instance.getCurrentUser().sections.size());
        Activity toc = Screens.start(new Intent(first, TOCActivity.class));
        System.out.println("TOC " + Screens.texts(toc));
    }
}
