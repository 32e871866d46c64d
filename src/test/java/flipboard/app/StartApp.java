package flipboard.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import flipboard.activities.LaunchActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a new user would, with the stand-in server behind it: mvn -B test -Dtest=StartApp
 * (add -Drobolectric.graphicsMode=NATIVE on x86 for drawn pictures; Robolectric's native graphics has no Linux-Arm build).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity firstRun = Screens.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        Screens.tap(firstRun, "Next");
        show(firstRun, "first-run");
        for (String tap : new String[] {"World", "Science", "Done"}) {
            Screens.tap(firstRun, tap);
        }
        show(Screens.follow(firstRun), "home");
    }

    /** Prints the texts on the screen and saves a picture of it beside the test classes (target/ by default). */
    private static void show(Activity activity, String name) throws Exception {
        System.out.println(activity.getClass().getSimpleName() + ": " + Screens.texts(activity));
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File(new File(StartApp.class.getResource("/").toURI()).getParentFile(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }
}
