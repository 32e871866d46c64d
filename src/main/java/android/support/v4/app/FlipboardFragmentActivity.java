package android.support.v4.app;

/**
 * The support library's FragmentActivity under the name the app's activities extend.
 */
public class FlipboardFragmentActivity extends FragmentActivity {
}
