/*
 * Pairs a page bitmap with whether that bitmap is opaque.
 */
package flipboard.gui.anim;

import android.graphics.Bitmap;

public final class PageSnapshot {
	public final Bitmap bitmap;
	public final boolean opaque;

	public PageSnapshot(Bitmap bitmap, boolean opaque) {
		this.bitmap = bitmap;
		this.opaque = opaque;
	}
}
