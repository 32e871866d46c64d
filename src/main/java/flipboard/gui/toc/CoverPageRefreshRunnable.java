/*
 * Asks the cover page to show its next page, skipping it while the page is updating.
 */
package flipboard.gui.toc;

final class CoverPageRefreshRunnable implements Runnable {
	
	final CoverPageImageView view;

	CoverPageRefreshRunnable(CoverPageImageView view) {
		this.view = view;
	}
	

	@Override
	public final void run() {
		if (!view.coverPage.updating) {
			view.coverPage.showNextPage();
		}
	}
}
