/*
 * Asks the hint manager to maybe show the "CGSearch" hint over the drawer's search view. It then
 * does the same for the "nanoCGCompose" hint over the compose view.
 */
package flipboard.gui;

import flipboard.service.HintManager;

final class ExperimentLogTask implements Runnable {
	final ContentDrawerView drawer;

	ExperimentLogTask(ContentDrawerView drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void run() {
		HintManager.instance.maybeShowHint(this.drawer.searchView, "CGSearch");
		HintManager.instance.maybeShowHint(this.drawer.composeView, "nanoCGCompose");
	}
}
