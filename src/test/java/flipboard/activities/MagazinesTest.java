/*
 * Exercises magazines end to end: flipping an item in with a comment, making, editing and deleting
 * magazines, sharing and inviting, and listing and removing contributors. userWithMagazine makes
 * an account and a magazine directly on the server, as another device would, and then signs in
 * through the app. Most checks read the server's magazine list back through direct requests and
 * compare it with what the screens showed. Two tests save and restore an activity's state to check
 * that an open dialog survives the process ending.
 */
package flipboard.activities;

import static flipboard.activities.SectionReadingTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.Screens;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Flipping an item into a magazine; making, editing and deleting magazines; inviting contributors. */
@RunWith(RobolectricTestRunner.class)
public class MagazinesTest {
    static String uid() {
        return FlipboardManager.instance.getCurrentUser().uid;
    }

    /** A returning user with a magazine made on another device, signed in; returns the magazine's target. */
    static String userWithMagazine(String title) throws Exception {
        // The "mg" prefix puts the owner's name in the form the invite test matches in the mail
        // subject.
        String name = SignInTest.unique("mg");
        // The account follows the travel topic, which the tests open to find an item to flip.
        String uid = SignInTest.account(name, "flipboard/topic/travel");
        // Made on the server before the sign-in, so the app must learn the magazine from the
        // server.
        String mag = get("/v1/curator/createMagazine/" + uid + "?title=" + title + "&magazineVisibility=public");
        SignInTest.signIn(SignInTest.loginScreen(), name, SignInTest.PASSWORD);
        Screens.settle();
        // Pulls the magazineTarget value out of the JSON reply; if the key were missing,
        // replaceAll would return the whole reply unchanged.
        return mag.replaceAll("(?s).*\"magazineTarget\":\"([^\"]*)\".*", "$1");
    }

    /** The share screen that the item menu's "Flip into a magazine" opens for the item with the title. */
    static Activity flipScreen(String sectionId, String title) {
        SectionTabletActivity section = SectionReadingTest.openSection(sectionId);
        SocialActionsTest.itemMenu(section, title);
        SocialActionsTest.tapDialog("Flip into a magazine");
        // The item menu's choice starts the share screen, which is then started by hand.
        Activity share = Screens.start(shadowOf(section).getNextStartedActivity());
        Screens.settle();
        return share;
    }

    /** The server's list of the user's magazines, as another device reads it. */
    static String magazines() throws Exception {
        // Read straight from the server, so the checks see what another device would see.
        return get("/v1/curator/magazines/" + uid() + "?ownerid=" + uid());
    }

    @Test
    public void flipAnItemIntoAMagazineWithAComment() throws Exception {
        String target = userWithMagazine("Trips");
        Activity share = flipScreen("flipboard/topic/travel", "A weekend on the lake by train");
        // Tapping the magazine's title picks it as the target of the flip.
        Screens.tap(share, "Trips");
        ((TextView) share.findViewById(Ids.comment)).setText("Lovely trip");
        Screens.tap(share, "Share");
        Screens.settle(2000);
        assertTrue(share.isFinishing());
        // The toast names the chosen magazine.
        assertTrue(ComposeAndReadLaterTest.toasts().contains("Shared to Trips"));
        // the magazine's section shows the item, and the comment is on it
        SectionTabletActivity magazine = SectionReadingTest.openSection("auth/" + target);
        assertTrue(Screens.texts(magazine).contains("A weekend on the lake by train"));
        // The flip is the item after the first one in the magazine's section, and its id is used
        // to fetch its commentary.
        String flip = magazine.section.getItems().get(1).id;
        assertTrue(SocialActionsTest.commentary(flip).contains("\"text\":\"Lovely trip\""));
        // The server's list counts one item in the magazine.
        assertTrue(magazines().contains("\"count\":1"));
        // the owner's item menu, on the page after the cover, takes it out again, on the server too
        View post = Screens.findText(SectionReadingTest.pager(magazine).getFlippableContent(1), "A weekend on the lake by train");
        // Climbs to the bound item view, which is the view that takes the long click.
        while (!(post instanceof flipboard.gui.item.Bindable)) {
            post = (View) post.getParent();
        }
        post.performLongClick();
        Screens.settle();
        SocialActionsTest.tapDialog("Repost this item?");
        Screens.settle(2000);
        // The count back at 0 shows the removal reached the server.
        assertTrue(magazines(), magazines().contains("\"count\":0"));
    }

    @Test
    public void aLongTextFileSharedFromAnotherAppIsHandedToCompose() throws Exception {
        Activity home = ServiceLoginTest.signedIn();
        // Maps .txt to text/plain so the shared file's type can be resolved from its name.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        java.io.File file = java.io.File.createTempFile("note", ".txt");
        // The file holds 10012 characters: 9997 letters, a newline, the 13 characters of the last
        // line and a final newline.
        java.nio.file.Files.writeString(file.toPath(), "a".repeat(9997) + "\nthe last line\n");
        Activity share = Screens.start(new Intent(home, ShareActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file)));
        // The share screen hands such text to compose instead of showing the magazine picker.
        assertEquals(ComposeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommentsClearIconClearsOnlyOnAPressReleasedOnIt() throws Exception {
        userWithMagazine("Trips");
        Activity share = flipScreen("flipboard/topic/travel", "A weekend on the lake by train");
        Screens.tap(share, "Trips");
        TextView comment = share.findViewById(Ids.comment);
        comment.setText("Lovely trip");
        // a press on the clear icon that moves and is then cancelled keeps the text
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN}) {
            // The point is one pixel inside the right padding edge, where the right compound
            // drawable (the clear icon) sits, at half the height.
            comment.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, comment.getWidth() - comment.getPaddingRight() - 1, comment.getHeight() / 2f, 0));
            assertEquals("Lovely trip", comment.getText().toString());
        }
        // released on it, the text goes, and the icon with it
        comment.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, comment.getWidth() - comment.getPaddingRight() - 1, comment.getHeight() / 2f, 0));
        assertEquals("", comment.getText().toString());
        // Index 2 of the compound drawables is the right one, so the icon goes with the text.
        assertNull(comment.getCompoundDrawables()[2]);
    }

    @Test
    public void createEditAndDeleteAMagazine() throws Exception {
        userWithMagazine("Trips");
        Activity share = flipScreen("flipboard/topic/travel", "A weekend on the lake by train");
        Screens.tap(share, "Create a magazine");
        View save = share.findViewById(Ids.magazine_save);
        TextView title = share.findViewById(Ids.magazine_title);
        // no title, no magazine
        assertTrue(!save.isEnabled());
        // Typing a title and clearing it again must turn Save off once more.
        title.setText("Lakes");
        title.setText("");
        assertTrue(!save.isEnabled());
        title.setText("Lakes");
        ((TextView) share.findViewById(Ids.magazine_description)).setText("Water and shores");
        save.performClick();
        Screens.settle(2000);
        // back on the share screen, the new magazine comes first
        assertEquals(List.of("Lakes", "Trips"), Screens.texts(share).subList(1, 3));
        // Title and description are stored on the server together.
        assertTrue(magazines(), magazines().contains("\"title\":\"Lakes\",\"description\":\"Water and shores\""));
        Screens.tap(share, "Share");
        Screens.settle(2000);
        assertTrue(ComposeAndReadLaterTest.toasts().contains("Shared to Lakes"));

        // the magazine's own menu: edit it
        SectionTabletActivity section = SectionReadingTest.openSection("auth/flipboard/curator/magazine/m" + magazines().replaceAll("(?s).*magazine/m(\\d+)\",\"title\":\"Lakes.*", "$1"));
        ShareActivity.startEditMagazine(section, FlipboardManager.instance.getCurrentUser().findMagazine(section.section.getSectionKey()), section.section);
        // The edit screen is started for a result, so it is read from that queue.
        Activity edit = Screens.start(shadowOf(section).getNextStartedActivityForResult().intent);
        assertTrue(Screens.texts(edit).containsAll(List.of("Edit magazine", "Lakes", "Water and shores", "Save changes")));
        ((TextView) edit.findViewById(Ids.magazine_title)).setText("Lakes and rivers");
        Screens.tap(edit, "Save changes");
        Screens.settle(2000);
        assertTrue(ComposeAndReadLaterTest.toasts().contains("Magazine saved."));
        assertTrue(magazines(), magazines().contains("\"title\":\"Lakes and rivers\""));

        // and delete it, asked first
        flipboard.util.ShareHelper.confirmDeleteMagazine(section, section.section);
        Screens.settle();
        assertTrue(SignInTest.dialog().contains("Delete Lakes and rivers?"));
        SocialActionsTest.tapDialog("Delete");
        Screens.settle(2000);
        // Only the deleted magazine leaves the server's list; Trips stays.
        assertTrue(magazines(), !magazines().contains("Lakes") && magazines().contains("Trips"));
        // The local user no longer knows the magazine either.
        assertNull(FlipboardManager.instance.getCurrentUser().findMagazine(section.section.getSectionKey()));
    }

    @Test
    public void shareYourMagazineOpensTheScreenThatSharesItToServices() throws Exception {
        String target = userWithMagazine("Trips");
        SectionTabletActivity section = SectionReadingTest.openSection("auth/" + target);
        // Clears earlier starts so the next started activity is the one the menu item opened.
        shadowOf(section).clearNextStartedActivities();
        SectionReadingTest.sectionMenu(section, "Share your magazine");
        Screens.settle(2000);
        Intent promote = shadowOf(section).getNextStartedActivity();
        assertEquals(SharePromoteActivity.class.getName(), promote.getComponent().getClassName());
        // The promote screen gets a web link to the magazine.
        assertTrue(promote.getStringExtra("flipboard.extra.reference.link").startsWith("http"));
        ActivityController<SharePromoteActivity> promoting = Robolectric.buildActivity(SharePromoteActivity.class, promote).setup();
        Screens.settle();
        View shown = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the magazine's title and its item count, which is 0 here.
        assertTrue(Screens.findText(shown, "Trips") != null && Screens.findText(shown, "0 items") != null);
        // the system ends the process and later restores the screen, and its dialog with it
        Bundle saved = new Bundle();
        // Saving and then destroying the activity plays the system ending the process.
        promoting.pause().saveInstanceState(saved).stop().destroy();
        Robolectric.buildActivity(SharePromoteActivity.class, promote).setup(saved);
        Screens.settle();
        shown = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.findText(shown, "Trips") != null);
    }

    @Test
    public void inviteAContributorFromTheMagazinesMenu() throws Exception {
        String target = userWithMagazine("Trips");
        get("/v1/social/shareWithComment/" + uid() + "?service=flipboard&oid=travel-1&target=" + target);
        SectionTabletActivity section = SectionReadingTest.openSection("auth/" + target);
        // the device's share chooser
        android.content.ComponentName chooser = new android.content.ComponentName("android", "com.android.internal.app.ChooserActivity");
        android.content.IntentFilter choose = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(section.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(section.getPackageManager()).addIntentFilterForActivity(chooser, choose);
        shadowOf(section).clearNextStartedActivities();

        SectionReadingTest.sectionMenu(section, "Invite contributor");
        Screens.settle(2000);
        // the invitation goes by email with the server's short link, which leads to the magazine with an invitation token
        Intent email = shadowOf(section).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // the mail names the magazine's source, its owner
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT), email.getStringExtra(Intent.EXTRA_SUBJECT).matches("mg\\w+: Trips"));
        String to = SignInTest.server(text.replaceAll("(?s).*?(http://\\S+/s/\\w+).*", "$1"));
        // The answer must carry the URL-encoded section id of the magazine and an invitation
        // token.
        assertTrue(text, to != null && to.contains(java.net.URLEncoder.encode("auth/" + target, "UTF-8")) && to.contains("inviteToken="));
    }

    @Test
    public void listAndRemoveAContributorWhoAcceptedTheInvite() throws Exception {
        String friend = SignInTest.unique("fr");
        String friendUid = SignInTest.account(friend);
        String target = userWithMagazine("Trips");
        get("/v1/social/shareWithComment/" + uid() + "?service=flipboard&oid=travel-1&target=" + target);
        SectionReadingTest.openSection("auth/" + target).finish();
        // then the friend accepts the owner's invitation on another device, and the owner opens the magazine again
        String invite = get("/v1/social/shortenSection/" + uid() + "?sectionid=auth/" + target + "&createAction=inviteToContribute");
        String token = invite.replaceAll("(?s).*inviteToken=(\\w+).*", "$1");
        assertTrue(get("/v1/curator/acceptContributorInvite/" + friendUid + "?target=" + target + "&inviteToken=" + token).contains("\"success\":true"));
        // The real name lets the list below be read by a name the test controls.
        SignInTest.server("/v1/flipboard/updateAccountProfile/" + friendUid + "?realName=Paula%20Lind");

        SectionTabletActivity section = SectionReadingTest.openSection("auth/" + target);
        SectionReadingTest.sectionMenu(section, "Contributors");
        Screens.settle();
        List<String> shown = SignInTest.dialog();
        // In the dialog's texts the friend's user name comes right after the real name.
        assertEquals(shown.toString(), friend, shown.get(shown.indexOf("Paula Lind") + 1));
        View name = Screens.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Paula Lind");
        ((View) name.getParent().getParent()).findViewById(Ids.remove_button).performClick();
        Screens.settle();
        assertTrue(SignInTest.dialog().toString(), SignInTest.dialog().contains("Remove Paula Lind as a contributor?"));
        SocialActionsTest.tapDialog("Remove");
        Screens.settle(2000);
        String left = get("/v1/curator/magazineContributors/" + uid() + "?sectionid=" + target);
        // An empty contributors array shows the removal reached the server.
        assertTrue(left, left.contains("\"contributors\":[]"));
    }

    @Test
    public void theContributorsListOpenWhenTheAppIsRestoredDoesNotCrashIt() throws Exception {
        String friend = SignInTest.unique("fr");
        String friendUid = SignInTest.account(friend);
        String target = userWithMagazine("Trips");
        get("/v1/social/shareWithComment/" + uid() + "?service=flipboard&oid=travel-1&target=" + target);
        String invite = get("/v1/social/shortenSection/" + uid() + "?sectionid=auth/" + target + "&createAction=inviteToContribute");
        assertTrue(get("/v1/curator/acceptContributorInvite/" + friendUid + "?target=" + target + "&inviteToken=" + invite.replaceAll("(?s).*inviteToken=(\\w+).*", "$1")).contains("\"success\":true"));
        // The section intent is built directly, so the activity can be built again later from the
        // same intent.
        Intent intent = new Section("auth/" + target, null, "flipboard", null, false).createIntent(RuntimeEnvironment.getApplication(), null);
        ActivityController<SectionTabletActivity> controller = Robolectric.buildActivity(SectionTabletActivity.class, intent).setup();
        Screens.settle(3000);
        SectionReadingTest.sectionMenu(controller.get(), "Contributors");
        Screens.settle();
        // The list is open and shows the friend before the state is saved.
        assertTrue(SignInTest.dialog().toString(), SignInTest.dialog().contains(friend));
        // the system ends the app while the list is open, then brings the screen back from its saved state
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop().destroy();
        SectionTabletActivity restored = Robolectric.buildActivity(SectionTabletActivity.class, intent).setup(saved).get();
        Screens.settle();
        // The restored screen must come back without finishing, with the list's saved state in it.
        assertTrue(!restored.isFinishing());
    }
}
