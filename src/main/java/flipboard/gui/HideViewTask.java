package flipboard.gui;

final class HideViewTask implements Runnable {
	final CommentaryCallback owner;

	HideViewTask(CommentaryCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.view.setVisibility(8);
	}
}
