/*
 * Layout block edges remapped by orientation. Each getter swaps sides unless the layout is
 * portrait or mirrored.
 */
package flipboard.model;

import java.util.List;

public final class PageEdges extends BaseModel {
	public float left;
	public float top;
	public float right;
	public float bottom;
	public List<String> labels;
	public boolean isFull;
	public boolean isHalf;
	public boolean isMirrored;

	public final float getTop(boolean isPortrait) {
		// In portrait or when mirrored, top reads left, bottom reads right, left reads bottom and
		// right reads top. Otherwise top reads right, bottom reads left, left reads top and right
		// reads bottom.
		return (isPortrait) || (this.isMirrored) ? this.left : this.right;
	}

	public final float getBottom(boolean isPortrait) {
		return (isPortrait) || (this.isMirrored) ? this.right : this.left;
	}

	public final float getLeft(boolean isPortrait) {
		return (isPortrait) || (this.isMirrored) ? this.bottom : this.top;
	}

	public final float getRight(boolean isPortrait) {
		return (isPortrait) || (this.isMirrored) ? this.top : this.bottom;
	}
}
