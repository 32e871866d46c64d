/*
 * Page layout model with size limits and a portrait block list plus an alternate one.
 */
package flipboard.model;

import java.util.List;

public final class PageLayout extends BaseModel {
	public String id;
	public String name;
	public List<String> tags;
	public boolean isPhone;
	public boolean isDefault;
	public int width;
	public int height;
	public float aspect;
	/**
	 * Both width limits default to Integer.MAX_VALUE when not set.
	 */
	public int minWidth = Integer.MAX_VALUE;
	public int maxWidth = Integer.MAX_VALUE;
	public List<PageEdges> blocks;
	public List<PageEdges> altBlocks;
	public boolean isFixed;
	public boolean isLandscapeOnly;

	public final int getBlockCount() {
		// Requires blocks to be non-null.
		return this.blocks.size();
	}

	public final List<PageEdges> getBlocks(boolean isForPortrait) {
		// altBlocks are used only for non-portrait requests, and only when present.
		return (isForPortrait) || (this.altBlocks == null) ? this.blocks : this.altBlocks;
	}
}
