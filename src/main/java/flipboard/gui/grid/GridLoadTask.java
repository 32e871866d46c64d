/*
 * Builds one view per grid cell off the main thread. Back on the main thread, it replaces the
 * grid's children with those views and requests page data in batches of thirty. The grid's adapter
 * pairs each view with a section and a callback, and each batch's callbacks are passed to
 * loadPageData together with their section ids.
 */
package flipboard.gui.grid;

import android.os.AsyncTask;
import android.view.View;

import flipboard.model.ImageSelector;
import flipboard.service.ResultCallback2;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class GridLoadTask extends AsyncTask {

	final DragDropGrid grid;

	GridLoadTask(DragDropGrid grid) {super();this.grid = grid;}

	@Override protected Object doInBackground(Object[] params) {
		List<View> views = new ArrayList<>(grid.adapter.getCount());
		for (int i = 0; i < grid.adapter.getCount(); i++) {
			for (int column = 0; column < grid.adapter.getColumnCountAt(i); column++) {
				views.add(grid.adapter.getViewAt(i, column));
			}
		}
		return views;
	}

	@Override protected void onPostExecute(Object o) {
		List<View> views = (List<View>) o;
		super.onPostExecute(views);
		grid.removeAllViews();
		List<ResultCallback2<LinkedHashMap<String, ImageSelector>>> callbacks = new ArrayList<>(30);
		List<String> ids = new ArrayList<>(30);
		int i = 0;
		for (View view : views) {
			// The i-th view is paired with getItemAt(0, i), using the running view index as the
			// column.
			Section item = grid.adapter.getItemAt(0, i);
			callbacks.add(grid.adapter.createItemCallback(view, item));
			ids.add(item.getSectionId());
			grid.addView(view);
			i++;
			// Batches are sent at 30, so 65 views lead to calls of 30 and 30, and a final call of
			// 5 after the loop.
			if (callbacks.size() == 30) {
				grid.loadPageData(callbacks, ids);
				callbacks = new ArrayList<>(30);
				ids = new ArrayList<>(30);
			}
		}
		if (!callbacks.isEmpty()) {
			grid.loadPageData(callbacks, ids);
		}
		// Children added later draw above earlier ones, so the remove button is raised after all
		// tiles are added so that it stays on top.
		grid.removeButton.bringToFront();
	}

}
