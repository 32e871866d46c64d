/*
 * Rebinds the section cover's title when run, so the refresh can be posted and performed later.
 */
package flipboard.gui.item;

final class RefreshCoverRunnable implements Runnable {
	final SectionItemCoverImage coverImage;

	RefreshCoverRunnable(SectionItemCoverImage coverImage) {
		this.coverImage = coverImage;
	}

	@Override
	public final void run() {
		coverImage.bindTitle();
	}
}
