/*
 * Passes one result or error on to each callback in a list, in list order.
 */
package flipboard.gui.grid;

import flipboard.service.ResultCallback2;

import java.util.LinkedHashMap;
import java.util.List;

final class CompositeCallback implements ResultCallback2 {

	final DragDropGrid grid;
	final List callbacks;

	CompositeCallback(DragDropGrid grid, List callbacks) {
		this.grid = grid;
		this.callbacks = callbacks;
	}

	/**
	 * The result is cast to LinkedHashMap before any callback runs, so any other type throws
	 * ClassCastException; every list element must be a ResultCallback2.
	 */
	@Override public void onResult(final Object object) {
		final LinkedHashMap map = (LinkedHashMap) object;
		for (final Object cb : callbacks) {
			((ResultCallback2) cb).onResult(map);
		}
	}

	@Override public void onError(final String errorMessage) {
		for (final Object cb : callbacks) {
			((ResultCallback2) cb).onError(errorMessage);
		}
	}

}
