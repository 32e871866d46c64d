package flipboard.gui.grid;

import android.view.MotionEvent;
import android.view.View;

/**
 * View.OnTouchListener that snaps the grid in increments of the view's size when a touch ends
 */
final class PageSnapTouchListener implements View.OnTouchListener {

	final PagedDragDropGrid grid;

	PageSnapTouchListener(PagedDragDropGrid grid) {this.grid = grid;}

	@Override public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			int pageWidth = v.getMeasuredWidth();
			int rx = (grid.getScrollX() + pageWidth / 2) / pageWidth;
			grid.setCurrentPage(rx);
			return true;
		}
		return false;
	}

}
