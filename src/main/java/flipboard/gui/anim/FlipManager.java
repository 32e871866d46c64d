/*
 * Holds process-wide flip state in static fields: an observer list and a counter of running
 * animations. FlipView calls addFlipStartedListener and addFlipsIdleListener, which notify every
 * registered observer with the matching FlipEvent and the view. The counter methods check that
 * they run on the UI thread before touching the count.
 */
package flipboard.gui.anim;

import flipboard.service.FlipboardManager;
import flipboard.util.Observable;
import flipboard.util.Observer;

/**
 * Cross-cutting flip state manager.  All stuff in here must be touched only
 * from the UI thread for proper accounting.
 *
 */
public final class FlipManager {
	private static Observable<Object, FlipEvent, Object> listeners = new Observable<Object, FlipEvent, Object>();
	private static int runningAnimations;

	public static void addListener(Observer<Object, FlipEvent, Object> observer) {
		listeners.addObserver(observer);
	}

	public static void removeListener(Observer<Object, FlipEvent, Object> observer) {
		listeners.removeObserver(observer);
	}

	public static void addFlipStartedListener(FlipView flipView) {
		// This notifies observers immediately. It does not register anything.
		listeners.notifyObservers(FlipEvent.flipStarted, flipView);
	}

	public static void addFlipsIdleListener(FlipView flipView) {
		listeners.notifyObservers(FlipEvent.flipsIdle, flipView);
	}

	public static void onAnimationStarted() {
		FlipboardManager.instance.checkUiThread("FlipboardManager:animationStarted");
		runningAnimations++;
	}

	public static void onAnimationEnded() {
		FlipboardManager.instance.checkUiThread("FlipboardManager:animationEnded");
		onAnimationsEnded(1);
	}

	public static void onAnimationsEnded(int count) {
		FlipboardManager.instance.checkUiThread("FlipboardManager:animationsEnded");
		runningAnimations -= count;
		// The count never goes below zero. Example: a count of 2 followed by onAnimationsEnded(5)
		// gives -3, which is raised to 0.
		runningAnimations = Math.max(runningAnimations, 0);
	}

	public static void clearRunningAnimations() {
		FlipboardManager.instance.checkUiThread("FlipboardManager:clearRunningAnimations");
		runningAnimations = 0;
	}

	public static int getRunningAnimations() {
		FlipboardManager.instance.checkUiThread("FlipboardManager:getRunningAnimations");
		return runningAnimations;
	}
}
