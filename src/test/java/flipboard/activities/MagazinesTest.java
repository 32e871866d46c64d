package flipboard.activities;

import static flipboard.activities.SectionReadingTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Flipping an item into a magazine (job 36), making and changing magazines (37) and their contributors (38). */
@RunWith(RobolectricTestRunner.class)
public class MagazinesTest {
    static String uid() {
        return FlipboardManager.instance.getCurrentUser().uid;
    }

    /** A returning user with a magazine made on another device, signed in; returns the magazine's target. */
    static String userWithMagazine(String title) throws Exception {
        String name = SignInTest.unique("mg");
        String uid = SignInTest.account(name, "flipboard/topic/travel");
        String mag = get("/v1/curator/createMagazine/" + uid + "?title=" + title + "&magazineVisibility=public");
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();
        return mag.replaceAll("(?s).*\"magazineTarget\":\"([^\"]*)\".*", "$1");
    }

    /** The share screen that the item menu's "Flip into a magazine" opens for the item with the title. */
    static Activity flipScreen(String sectionId, String title) {
        SectionTabletActivity section = SectionReadingTest.openSection(sectionId);
        SocialActionsTest.itemMenu(section, title);
        SocialActionsTest.tapDialog("Flip into a magazine");
        Activity share = Screens.start(shadowOf(section).getNextStartedActivity());
        Screens.settle();
        return share;
    }

    @Test
    public void flipAnItemIntoAMagazineWithAComment() throws Exception {
        String target = userWithMagazine("Trips");
        Activity share = flipScreen("flipboard/topic/travel", "A weekend on the lake by train");
        Screens.tap(share, "Trips");
        ((TextView) share.findViewById(Ids.comment)).setText("Lovely trip");
        Screens.tap(share, "Share");
        Screens.settle(2000);
        assertTrue(share.isFinishing());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        String feed = get("/v1/users/updateFeed/" + uid() + "?sections=" + java.net.URLEncoder.encode("auth/" + target, "UTF-8"));
        System.out.println("FEED " + feed);
        SectionTabletActivity magazine = SectionReadingTest.openSection("auth/" + target);
        System.out.println("MAGTEXTS " + Screens.texts(magazine));
    }
}
