package flipboard.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.app.Ids;
import flipboard.app.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import static flipboard.activities.SignInTest.PASSWORD;
import static flipboard.activities.SignInTest.account;
import static flipboard.activities.SignInTest.server;
import static flipboard.activities.SignInTest.type;
import static flipboard.activities.SignInTest.unique;
import static flipboard.activities.SignInTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making an account of the app, with its avatar, and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {
    /**
     * in_first_launch marks the form as part of the first-run flow started by SignInTest.firstRun.
     */
    static CreateAccountActivity createForm() {
        Activity first = SignInTest.firstRun();
        return (CreateAccountActivity) Screens.start(new Intent(first, CreateAccountActivity.class).putExtra("in_first_launch", true));
    }

    static String shown(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden label yields "", so asserting "" means no message is showing.
        return view.isShown() ? view.getText().toString() : "";
    }

    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each shown toast must use a layout with Ids.toast_text, or this throws.
            texts.add(((TextView) toast.getView().findViewById(Ids.toast_text)).getText().toString());
        }
        return texts;
    }

    /** Taps a row of a list, as a user would. */
    static void tapRow(View root, String text) {
        // The text must exist somewhere. Without a match, the first ListView found is stepped
        // through one position at a time, settling 100 ms each, until the row appears.
        View view = Screens.findText(root, text);
        ListView rows = view == null ? list(root) : null;
        for (int i = 0; view == null && i < rows.getCount(); i++) {
            rows.setSelection(i); // scrolls down to it
            Screens.settle(100);
            view = Screens.findText(root, text);
        }
        // Climbs to the ListView's direct child, because getPositionForView needs a row view.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        int position = list.getPositionForView(view);
        // Calls the list's item-click listener the way a tap would.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Screens.settle();
    }

    /**
     * Depth-first search in child order. Returns the first ListView, or null if there is none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks where the avatar comes from; returns the intent that the app started for it. */
    static Intent chooseAvatar(Activity form, String source) {
        // Drains intents started for results by earlier screens, so the one returned below comes
        // from the avatar click.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            // what the screens before it started
        }
        // Makes the camera-capture and image-picking intents resolve to an activity on the shadow
        // package manager.
        for (Intent app : new Intent[] {new Intent("android.media.action.IMAGE_CAPTURE"), new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")}) {
            ResolveInfo camera = new ResolveInfo(); // the device's camera and gallery
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = camera.activityInfo.name = "photos";
            shadowOf(form.getPackageManager()).addResolveInfoForIntent(app, camera);
        }
        form.findViewById(Ids.avatar_image).performClick();
        Screens.settle();
        // The source is an option in the dialog the avatar click opened.
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source);
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    /** The name is checked once the user stops typing for half a second. */
    static void awaitCheck() {
        // 600 ms is longer than the half-second pause, so the pending check runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Screens.settle();
    }

    @Test
    public void theFormChecksItsFieldsBeforeItCanBeSent() {
        CreateAccountActivity form = createForm();
        form.nameField.requestFocus();
        // Leaving the empty name field shows Required.
        form.emailField.requestFocus();
        assertEquals("Required", shown(form, Ids.name_error));
        form.emailField.setText("reader@mail");
        form.passwordField.requestFocus();
        assertEquals("Invalid email address", shown(form, Ids.email_error));
        form.passwordField.setText("abc");
        assertEquals("Password is too short", shown(form, Ids.password_error));
        form.nameField.setText("Reader");
        form.emailField.setText("reader@mail.example");
        // Still disabled because the password "abc" is too short; "abcdef" below enables it.
        assertFalse(form.submitButton.isEnabled());
        form.passwordField.setText("abcdef");
        assertTrue(form.submitButton.isEnabled());
        form.nameField.requestFocus();
        // Builds a string of 65 'n' characters.
        form.nameField.setText(new String(new char[65]).replace('\0', 'n'));
        assertFalse(form.submitButton.isEnabled());
        form.emailField.requestFocus();
        assertEquals("Name is too long", shown(form, Ids.name_error));
    }

    @Test
    public void anEmailThatHasAnAccountIsRefusedByTheServer() throws Exception {
        String name = unique("tk");
        // Creates a server account with this email first, so the form's request with the same
        // email is refused.
        account(name);
        CreateAccountActivity form = createForm();
        form.nameField.setText("Another Reader");
        form.emailField.setText(name + "@mail.example");
        form.passwordField.setText(PASSWORD);
        Screens.tap(form, "Create account");
        assertTrue(toasts().contains("Your account could not be created."));
        assertFalse(form.isFinishing());
        assertTrue(user().hasNoFlipboardAccount());
    }

    @Test
    public void anAccountIsMadeWithAPhotoFromTheCamera() throws Exception {
        CreateAccountActivity form = createForm();
        Intent camera = chooseAvatar(form, "Take a photo");
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera returns an 80x60 bitmap in the data extra. The form uploads it, and the URL
        // lands in avatarUrls[0].
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        Screens.settle();
        String avatar = form.avatarUrls[0];
        assertTrue(avatar, avatar.contains("/img/u/"));
        String email = unique("new") + "@mail.example";
        form.nameField.setText("New Reader");
        form.emailField.setText(email);
        form.passwordField.setText(PASSWORD);
        Screens.tap(form, "Create account");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        flipboard.service.Account account = user().findAccountByName("flipboard");
        assertEquals("New Reader", account.getId2());
        assertEquals(avatar, account.getImage());
        // A fresh sign-in with a new device id must return the same userid as the local user.
        String signIn = server("/v1/flipboard/login/0?udid=" + unique("d") + "&username=" + email + "&password=" + PASSWORD);
        assertTrue(signIn, signIn.contains("\"userid\":" + user().uid + ","));
    }

    @Test
    public void anAccountIsMadeFromTheDevicesGoogleAccount() {
        CreateAccountActivity form = createForm();
        // Registers a device account of type com.google. The button label starts with three
        // spaces, and the tap text must match it.
        shadowOf(AccountManager.get(form)).addAccount(new Account(unique("g") + "@gmail.example", "com.google"));
        Screens.tap(form, "   Connect with Google");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(user().findAccountByName("googleplus") != null && !user().hasNoFlipboardAccount());
    }

    @Test
    public void anAccountIsMadeWithFacebook() {
        CreateAccountActivity form = createForm();
        android.content.pm.PackageInfo facebook = new android.content.pm.PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registers the social app as installed before its button is tapped.
        shadowOf(form.getPackageManager()).installPackage(facebook);
        Screens.tap(form, "   Connect with Facebook");
        SignInTest.assertHomeOpened(form);
        assertTrue(user().findAccountByName("facebook") != null && !user().hasNoFlipboardAccount());
    }

    @Test
    public void theProfileGetsAFreeUsernameAndAPictureFromTheGallery() throws Exception {
        String name = unique("ed"), taken = unique("tk");
        // Two accounts: one is signed in, and the other's username is used to trigger the taken
        // message.
        account(taken);
        account(name);
        Activity login = SignInTest.signIn(SignInTest.loginScreen(), name, PASSWORD);
        Activity settings = Screens.start(new Intent(login, SettingsActivity.class));
        tapRow(settings.getWindow().getDecorView(), "Edit profile");
        Activity profile = Screens.start(shadowOf(settings).getNextStartedActivityForResult().intent);
        assertEquals(name, ((TextView) profile.findViewById(Ids.username_field)).getText().toString());

        type(profile, Ids.username_field, taken);
        awaitCheck();
        assertEquals("Already taken", shown(profile, Ids.username_error));
        assertFalse(profile.findViewById(Ids.save_button).isEnabled());
        String free = unique("fr");
        type(profile, Ids.username_field, free);
        awaitCheck();
        assertEquals("Available", shown(profile, Ids.username_error));
        assertTrue(profile.findViewById(Ids.save_button).isEnabled());

        // Writes a 300x200 PNG to the cache dir, which the gallery result then returns as a file
        // URI.
        File picture = new File(profile.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = chooseAvatar(profile, "Choose from library");
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
        Screens.tap(profile, "Save");
        assertTrue(profile.isFinishing());
        assertEquals(free, user().findAccountByName("flipboard").getScreenName());
        String signIn = server("/v1/flipboard/login/0?udid=" + unique("d") + "&username=" + free + "&password=" + PASSWORD);
        // The server's smallURL must begin with the image URL stored on the local account.
        assertTrue(signIn, signIn.contains("\"profileImage\":{\"smallURL\":\"" + user().findAccountByName("flipboard").getImage()));
    }
}
