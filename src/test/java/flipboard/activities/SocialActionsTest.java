/*
 * Robolectric tests of what a reader does with items of sections served by the test server.
 * readerWithAccount opens a section through SectionReadingTest and creates an account for the
 * device's uid, and each action is then taken on the social card, the detail toolbar, an item's
 * long-press menu or an attribution's share button. The app's requests reach the server
 * asynchronously, so results are checked by polling the server's commentary, user state or feeds
 * in short settle rounds. Private views of the action bar and attribution are reached by
 * reflection, and dialog rows are found by their exact text.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import flipboard.app.Screens;
import flipboard.app.TestFlipboardApplication;
import flipboard.service.FlipboardManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a reader does with an item: comments and the social card, like, follow, mute, the item menu, reshare to its service. */
@RunWith(RobolectricTestRunner.class)
public class SocialActionsTest {
    /** Opens a section and signs its reader in to an account of the app on the stand-in server. */
    static SectionTabletActivity readerWithAccount(String sectionId) throws Exception {
        SectionTabletActivity section = SectionReadingTest.openSection(sectionId);
        String uid = FlipboardManager.instance.getCurrentUser().uid;
        // The account is created for the uid the device already has, so the current user gets a
        // name, password and e-mail under the same uid.
        SectionReadingTest.get("/v1/flipboard/create/" + uid + "?username=reader" + uid + "&password=secret1&email=reader" + uid + "@example.com");
        // The refresh is followed by a settle of 3000 so its answer is in before the caller acts.
        section.refreshFromServer();
        Screens.settle(3000);
        return section;
    }

    static Activity socialCard(SectionTabletActivity section, String itemId) {
        // The card gets the section key under "sid" and the item id under "extra_current_item".
        Intent intent = new Intent(section, SocialCardActivity.class).putExtra("sid", section.section.getSectionKey()).putExtra("extra_current_item", itemId);
        Activity card = Screens.start(intent);
        Screens.settle(2000);
        return card;
    }

    /** The card the user sees: the fragment's view, over the activity's frame. */
    static View cardView(Activity card) {
        // The fragment is found by the tag "social_card"; if it were not added, getView would be
        // called on null.
        return ((SocialCardActivity) card).getSupportFragmentManager().findFragmentByTag("social_card").getView();
    }

    static void tap(View root, String text) {
        View view = Screens.findText(root, text);
        // Climbs from the text to its nearest clickable ancestor; there is no list handling here,
        // unlike tapDialog.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    static String commentary(String oid) throws Exception {
        return SectionReadingTest.get("/v1/social/commentary/" + FlipboardManager.instance.getCurrentUser().uid + "?oid=" + oid);
    }

    /** Waits for the server's commentary of the item to show the part, as the app's request reaches it. */
    static void assertCommentary(String oid, String part) throws Exception {
        // Polls at most 25 rounds of 200 ms; the final assertion shows the last commentary when
        // the part never arrives.
        for (int i = 0; i < 25 && !commentary(oid).contains(part); i++) {
            Screens.settle(200);
        }
        assertTrue(commentary(oid), commentary(oid).contains(part));
    }

    /** Opens the overflow menu of an action bar and taps one of its items. */
    static void overflow(View bar, String item) throws Exception {
        // homeButton is private in FLActionBar, so it is read by reflection and clicked to open
        // the menu.
        java.lang.reflect.Field home = flipboard.gui.actionbar.FLActionBar.class.getDeclaredField("homeButton");
        home.setAccessible(true);
        ((View) home.get(bar)).performClick();
        Screens.settle();
        // the popup's rows: each row is the parent of its title
        View row = (View) labelled(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item).getParent();
        row.performClick();
        Screens.settle();
    }

    /** The shown view with the text that a tap reaches: a list row or a button rather than a title. */
    static View tappable(View root, String text) {
        // Hidden subtrees are skipped entirely.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof android.view.ViewGroup) {
            // Children are tried from last to first, so a later sibling, drawn over the earlier
            // ones, wins.
            for (int i = ((android.view.ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = tappable(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A match needs the exact text and must be clickable itself or be a direct child of an
        // AdapterView.
        return root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && (root.isClickable() || root.getParent() instanceof android.widget.AdapterView) ? root : null;
    }

    static View labelled(View root, String text) {
        // FLStaticTextView is checked separately from TextView; the first match in child order is
        // returned, without a visibility check.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                || root instanceof flipboard.gui.FLStaticTextView && text.contentEquals(((flipboard.gui.FLStaticTextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = labelled(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tapDialog(String text) {
        View view = tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // List rows are chosen through performItemClick with their position and id, as a tap on
        // the list would.
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        Screens.settle();
    }

    @Test
    public void commentOnAnItemAndRemoveIt() throws Exception {
        SectionTabletActivity section = readerWithAccount("flipboard/topic/food");
        View card = cardView(socialCard(section, "food-1"));
        EditText input = (EditText) card.findViewById(flipboard.app.Ids.commentInput);
        // The send button is disabled while nothing is typed.
        assertTrue("nothing typed, nothing to post", !card.findViewById(flipboard.app.Ids.commentSendButton).isEnabled());
        input.setText("Four ingredients, really?");
        tap(card, "Post");
        // The server's commentary for the item must contain the posted text.
        assertCommentary("food-1", "\"text\":\"Four ingredients, really?\"");
        List<String> texts = SectionReadingTest.texts(card);
        // The comment shows exactly once on the card after posting.
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Four ingredients, really?"));
        // an empty comment can't be sent
        assertTrue(!card.findViewById(flipboard.app.Ids.commentSendButton).isEnabled());

        // The comment's own action bar has the "Remove comment" item; the following "Remove"
        // confirms it.
        overflow(card.findViewById(flipboard.app.Ids.commentary_item_action_bar), "Remove comment");
        tapDialog("Remove");
        // Removal is proven by the server's comment count going back to 0.
        assertCommentary("food-1", "\"commentCount\":0");
        assertTrue(!SectionReadingTest.texts(card).contains("Four ingredients, really?"));
    }

    /** The post that an item replies to shows once under Related, also after a comment reloads the commentary. */
    @Test
    public void theRelatedPostShowsOnceAfterAComment() throws Exception {
        SectionTabletActivity section = readerWithAccount("twitter/timeline");
        View card = cardView(socialCard(section, "timeline-2"));
        // The name of the related post's author shows once before the comment.
        assertEquals(SectionReadingTest.texts(card).toString(), 1, java.util.Collections.frequency(SectionReadingTest.texts(card), "Ines Duarte"));
        ((EditText) card.findViewById(flipboard.app.Ids.commentInput)).setText("Which route was it?");
        tap(card, "Post");
        assertCommentary("timeline-2", "\"text\":\"Which route was it?\"");
        List<String> texts = SectionReadingTest.texts(card);
        // The commentary reloaded after the comment must not add a second copy of that name.
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Ines Duarte"));
    }

    static DetailActivity openItem(SectionTabletActivity section, String title) {
        Screens.tap(section, title);
        // Tapping the title starts the detail page, and Screens.follow returns the activity it
        // leads to.
        return (DetailActivity) Screens.follow(section);
    }

    /** Taps an item of the detail page's action bar. */
    static void action(DetailActivity detail, int id) {
        ((flipboard.gui.actionbar.ActionBarItem) detail.getToolbar().getMenu().findItemById(id)).getActionView().performClick();
        Screens.settle();
    }

    @Test
    public void likeAndUnlikeAnItem() throws Exception {
        DetailActivity detail = openItem(readerWithAccount("flipboard/topic/travel"), "A weekend on the lake by train");
        // The same action twice: the server's like count goes from 1 back to 0.
        action(detail, 1);
        assertCommentary("travel-1", "\"likeCount\":1");
        action(detail, 1);
        assertCommentary("travel-1", "\"likeCount\":0");
    }

    @Test
    public void likeWithoutAnAccountAsksToSignIn() throws Exception {
        // Likes counted before, so the final difference of 0 shows that no like request was sent.
        int likes = TestFlipboardApplication.server.count("/v1/social/like");
        DetailActivity detail = openItem(SectionReadingTest.openSection("flipboard/topic/travel"), "Night trains make a comeback");
        action(detail, 1);
        assertTrue(SectionReadingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sign in"));
        tapDialog("OK");
        // the app's own account is signed in from the accounts of the content drawer
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContentDrawerPhoneActivity.class.getName(), login.getComponent().getClassName());
        // The drawer is asked to open in favorites.
        assertTrue(login.getBooleanExtra("open_in_favorites", false));
        assertEquals(0, TestFlipboardApplication.server.count("/v1/social/like") - likes);
    }

    /** The device has a browser that opens the url. */
    static void aBrowserFor(String url) {
        // A ResolveInfo is registered only for the exact VIEW intent of this url; other addresses
        // still resolve to nothing.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser);
    }

    @Test
    public void theDetailMenuCopiesTheLinkAndOpensItOnTheWeb() throws Exception {
        DetailActivity detail = openItem(SectionReadingTest.openSection("flipboard/topic/travel"), "Night trains make a comeback");
        String url = TestFlipboardApplication.server.baseUrl() + "/article/travel-2";
        aBrowserFor(url);
        overflow(detail.getToolbar(), "Copy link");
        android.content.ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager.class);
        // The clipboard's first item holds the item's url.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        overflow(detail.getToolbar(), "View on web");
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    /** Another reader, on another device, comments on the item. */
    static String otherReaderComments(String oid, String text) throws Exception {
        // A random UUID is the other device's udid, and the name is "other" plus its first 8
        // characters.
        String udid = java.util.UUID.randomUUID().toString(), name = "other" + udid.substring(0, 8);
        String info = SectionReadingTest.get("/v1/flipboard/create/0?udid=" + udid + "&username=" + name + "&password=secret1&email=" + name + "@example.com");
        // The non-greedy match takes the digits after the first "userid", so ..."userid":57,...
        // gives "57"; without a match the whole answer stays.
        String uid = info.replaceAll("(?s).*?\"userid\":(\\d+).*", "$1");
        // The comment is posted as the new uid, with its text URL-encoded.
        SectionReadingTest.get("/v1/social/reply/" + uid + "?oid=" + oid + "&text=" + java.net.URLEncoder.encode(text, "UTF-8"));
        return name;
    }

    /** Opens the link menu of a comment's author, from the author's popover on the social card. */
    static View authorMenu(View card) {
        // The avatar opens the popover; the view with id 5 in the latest popup opens the dialog
        // that is returned.
        card.findViewById(flipboard.app.Ids.commentary_item_avatar).performClick();
        Screens.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(5).performClick();
        Screens.settle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void followTheAuthorOfAComment() throws Exception {
        SectionTabletActivity section = readerWithAccount("flipboard/topic/science");
        // The other reader comments before the card opens, so the card shows that comment and its
        // author.
        String other = otherReaderComments("science-3", "A frog that small!");
        View card = cardView(socialCard(section, "science-3"));
        assertTrue(SectionReadingTest.texts(authorMenu(card)).containsAll(List.of("Follow", "Mute")));
        // The author menu's "Follow" is followed by a second dialog about the item's author, whose
        // "Follow" confirms.
        tapDialog("Follow");
        // the author of the item, asked first
        assertTrue(SectionReadingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Follow Ana Lima as reader"));
        tapDialog("Follow");
        // The user's friends list on the server must include the followed account's remote id.
        String friends = SectionReadingTest.get("/v1/social/sectionList/" + FlipboardManager.instance.getCurrentUser().uid + "?pageKey=friends");
        assertTrue(friends, friends.contains("\"remoteid\":\"flipboard:ana.lima\""));
    }

    static String userState() throws Exception {
        return SectionReadingTest.get("/v1/social/getState/" + FlipboardManager.instance.getCurrentUser().uid + "?type=user");
    }

    static void awaitState(boolean holds, String part) throws Exception {
        // Polls at most 50 rounds of 200 ms until the state contains the part or not, as holds
        // asks.
        for (int i = 0; i < 50 && userState().contains(part) != holds; i++) {
            Screens.settle(200);
        }
        assertEquals(userState(), holds, userState().contains(part));
    }

    @Test
    public void muteAnAuthorAndUnmuteInTheMutedList() throws Exception {
        SectionTabletActivity section = readerWithAccount("flipboard/topic/technology");
        // a home with sections of its own, whose state the app keeps in step with the server
        FlipboardManager.instance.getCurrentUser().addSection(new flipboard.service.Section("flipboard/topic/news", "News", "flipboard", null, false), true);
        FlipboardManager.instance.getCurrentUser().addSection(new flipboard.service.Section("flipboard/topic/world", "World", "flipboard", null, false), true);
        otherReaderComments("technology-2", "Ten thousand!");
        View card = cardView(socialCard(section, "technology-2"));
        authorMenu(card);
        // The first "Mute" is the author menu's row, the second confirms in the dialog it opens.
        tapDialog("Mute");
        tapDialog("Mute");
        // the app puts its state to the server a few seconds after a change
        awaitState(true, "\"authorUsername\":\"sofia.rossi\"");
        // the muted author's items are gone from the section, also when it is opened again
        assertTrue(!SectionReadingTest.openSection("flipboard/topic/technology").section.getItems().stream().anyMatch(i -> "technology-2".equals(i.id)));

        org.robolectric.android.controller.ActivityController<MuteActivity> muted =
                org.robolectric.Robolectric.buildActivity(MuteActivity.class, new Intent(section, MuteActivity.class)).setup();
        assertTrue(Screens.texts(muted.get()).toString(), Screens.texts(muted.get()).contains("127.0.0.1"));
        // Clicks the first CheckBox of the muted list; the removal is checked on the server state
        // after the pause.
        SectionReadingTest.find(muted.get().getWindow().getDecorView(), android.widget.CheckBox.class).performClick();
        muted.pause();
        awaitState(false, "\"authorUsername\":\"sofia.rossi\"");
    }

    /** Long-presses the item that shows the title: its menu opens. */
    static View itemMenu(SectionTabletActivity section, String title) {
        View view = Screens.findText(section.getWindow().getDecorView(), title);
        // Climbs from the title to the PostItem holding it, whose long press opens the item's menu
        // dialog.
        while (!(view instanceof flipboard.gui.section.item.PostItem)) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        Screens.settle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theItemMenuRunsEachItemsOwnAction() throws Exception {
        // With "do_first_launch" off, the first-launch steps are skipped.
        SectionReadingTest.pref("do_first_launch", false);
        SectionTabletActivity section = readerWithAccount("flipboard/topic/news");
        String title = "Harbor bridge reopens after two years of repairs", url = TestFlipboardApplication.server.baseUrl() + "/article/news-1";
        aBrowserFor(url);

        assertTrue(SectionReadingTest.texts(itemMenu(section, title)).containsAll(List.of("Share link", "Read later", "Open in browser", "Flag")));
        // Tapping "Read later" without such a service asks the reader to sign in to one.
        tapDialog("Read later");
        // no read-later service yet: the reader is asked to sign in to one
        assertTrue(SectionReadingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sign in to a read later service to save items."));
        tapDialog("Cancel");

        itemMenu(section, title);
        tapDialog("Open in browser");
        // With the browser registered by aBrowserFor, "Open in browser" starts a VIEW intent for
        // the item's url.
        Intent opened = shadowOf(section).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());

        itemMenu(section, title);
        tapDialog("Flip into a magazine");
        // no magazine yet: the hint leads on to the flip screen, where one is created
        assertTrue(SectionReadingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(section.getString(flipboard.app.R.string.first_flip_hint)));
        tapDialog("Next");
        assertEquals(ShareActivity.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());

        // an item read elsewhere can be marked unread
        String uid = FlipboardManager.instance.getCurrentUser().uid;
        // Marks the item as read on the server before its menu is opened, so the menu offers "Mark
        // unread".
        SectionReadingTest.get("/v1/social/read/" + uid + "?oid=world-1");
        itemMenu(SectionReadingTest.openSection("flipboard/topic/world"), "Nations agree on a plan to protect ocean fisheries");
        tapDialog("Mark unread");
        // [^\n]* keeps "isRead":false on the same line as "id":"world-1", so it belongs to that
        // item.
        assertTrue(SectionReadingTest.get("/v1/users/updateFeed/" + uid + "?sections=flipboard/topic/world").matches("(?s).*\"id\":\"world-1\"[^\n]*\"isRead\":false.*"));
        itemMenu(section, title);
        tapDialog("Flag");
        // The first "Flag" is the menu row, the second confirms.
        tapDialog("Flag");
        String feed = SectionReadingTest.get("/v1/users/updateFeed/" + uid + "?sections=flipboard/topic/news");
        // The flagged item is gone from the feed while another item of the same section is still
        // there, so the feed is not simply empty.
        assertTrue(feed, !feed.contains("\"id\":\"news-1\"") && feed.contains("\"id\":\"news-2\""));
    }

    @Test
    public void retweetAnItemAfterSigningInToItsService() throws Exception {
        // The share count before the tap, so the difference below shows that no share was sent
        // before sign-in.
        int shares = TestFlipboardApplication.server.count("/v1/social/share");
        SectionTabletActivity section = SectionReadingTest.openSection("twitter/timeline");
        // the share button of the item's attribution
        View item = Screens.findText(section.getWindow().getDecorView(), "Morning swim before the rain");
        while (!(item instanceof flipboard.gui.section.item.PostItem)) {
            item = (View) item.getParent();
        }
        // shareButton is private in AttributionPhone; SectionReadingTest.find takes the
        // AttributionPhone inside the item.
        java.lang.reflect.Field button = flipboard.gui.section.AttributionPhone.class.getDeclaredField("shareButton");
        button.setAccessible(true);
        ((View) button.get(SectionReadingTest.find(item, flipboard.gui.section.AttributionPhone.class))).performClick();
        Screens.settle();
        // no account of the service yet: its sign-in comes first
        assertTrue(SectionReadingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Sign in to Twitter to share items."));
        tapDialog("OK");
        // The service's sign-in is started for a result and carries the service name under
        // "service".
        Intent login = shadowOf(section).getNextStartedActivityForResult().intent;
        assertEquals(ServiceLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("twitter", login.getStringExtra("service"));
        assertEquals(0, TestFlipboardApplication.server.count("/v1/social/share") - shares);
        Activity screen = Screens.start(login);
        ServiceLoginTest.signInOnThePage(screen, SignInTest.unique("tw"));
        // Passing the sign-in screen's result back to the section lets the share carry on after
        // sign-in.
        shadowOf(section).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // then the item is retweeted: the server holds the share of that item
        assertCommentary("timeline-1", "\"shareCount\":1");
    }
}
