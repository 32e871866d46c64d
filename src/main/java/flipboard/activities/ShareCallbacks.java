/*
 * Declares two no-argument notifications, onStart and onFinish, for implementers.
 */
package flipboard.activities;

public interface ShareCallbacks {
    void onFinish();

    void onStart();
}
