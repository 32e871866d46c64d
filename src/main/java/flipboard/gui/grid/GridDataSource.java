/*
 * Supplies a grid's rows, the number of columns in each row, and the view and section for each
 * cell. It accepts moves and removals, and builds the callback that receives a cell's image
 * selectors keyed by string.
 */
package flipboard.gui.grid;

import android.view.View;

import flipboard.model.ImageSelector;
import flipboard.service.ResultCallback2;
import flipboard.service.Section;

import java.util.LinkedHashMap;

public interface GridDataSource {

	int getColumnCountAt(int position);

	int getRowCount();

	int getCount();

	View getViewAt(int position, int col);

	Section getItemAt(int position, int col);

	void moveItem(int position, int from, int to);

	void setItemVisibility(int position, int col);

	void removeItemAt(int position, int col);

	ResultCallback2<LinkedHashMap<String, ImageSelector>> createItemCallback(View view, Section item);

}
