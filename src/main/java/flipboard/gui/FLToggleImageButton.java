/*
 * Image button that keeps its own checked flag and reports it as android's state_checked in the
 * drawable state. This lets state-list drawables show a checked look. Every change of the flag or
 * of the drawable refreshes the drawable state and invalidates the view.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;

public class FLToggleImageButton extends FLImageButton implements Checkable {
	private static final int[] checkedStateSet = {
		android.R.attr.state_checked
	};

	public FLToggleImageButton(Context context) {
		super(context);
	}

	public FLToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FLToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * Only setChecked writes this flag, and each write is followed by a drawable-state refresh.
	 */
	boolean checked;
	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		refreshDrawableState();	 // Have the view refresh the drawable state
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so state_checked can be merged into the array without
		// overflowing it.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Ensure the view is invalidated so that it is re-drawn.
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Refreshes the state so a newly set drawable shows the checked look at once.
		refreshDrawableState();
	}
}
