package flipboard.app;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import flipboard.gui.anim.FlippingContainer;
import flipboard.gui.FLStaticTextView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.WeakHashMap;
import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/** What a user does with the app's screens under Robolectric: wait, follow the activities started, read and tap. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper, its clock going with the real one, while the app's background threads and the server answer, for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                drawFrames(activity.getWindow().getDecorView());
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's GPU, as far as the app's flip views need one: a GL that draws nothing, on which each shown GLSurfaceView's renderer draws its frames. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : method.getReturnType() == String.class ? "" : null);
    private static final Set<View> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

    private static void drawFrames(View view) {
        if (view instanceof GLSurfaceView && view.isShown() && view.getWidth() > 0) {
            GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
            if (surfaces.add(view)) {
                renderer.onSurfaceCreated(GL, null);
                renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
            }
            renderer.onDrawFrame(GL);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawFrames(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void settle() {
        settle(1500);
    }

    /** Builds the activity that the intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Follows the activities that this one starts, one after another, and returns the last one. */
    public static Activity follow(Activity activity) {
        while (true) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            activity = start(next);
        }
    }

    /** The texts that are shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || view instanceof FlippingContainer && !((FlippingContainer) view).isVisible()) {
            return;
        }
        CharSequence text = text(view);
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of a text view (the app's own FLStaticTextView draws its text itself), else null. */
    public static CharSequence text(View view) {
        return view instanceof TextView ? ((TextView) view).getText() : view instanceof FLStaticTextView ? ((FLStaticTextView) view).getText() : null;
    }

    /** The shown view whose text is the given one, or null. */
    public static View findText(View root, String text) {
        if (!root.isShown() || root instanceof FlippingContainer && !((FlippingContainer) root).isVisible()) {
            return null;
        }
        if (text(root) != null && text.contentEquals(text(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with that text (or its first clickable parent), as a user would, and lets the app answer. */
    public static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }
}
