/*
 * Pagebox layout model with styling fields and a helper that parses hex colors.
 */
package flipboard.model;

import android.graphics.Color;

import flipboard.util.Logger;

public final class PageboxLayout extends BaseModel {
	public String backgroundColor;
	public String caption;
	public int color;
	public String type;
	public String name;
	public String textStyle;
	public String fontFamily;
	public String alignment;
	public boolean isFeatured;
	public boolean isVisible;
	public ImageData image;

	public static int parseColor(String color) {
		int ret = Color.BLACK;
		try {
			// Prefixes '#', so callers pass the hex digits without it. Invalid input is logged and
			// yields black.
			ret = Color.parseColor("#" + color);
		} catch (IllegalArgumentException e) {
			Logger.mainLogger.warn("Bad color: " + color);
			Logger.mainLogger.warn(e);
		}

		return ret;
	}
}
