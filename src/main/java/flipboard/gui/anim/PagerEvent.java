/*
 * Events the pager reports to observers; FLIPS_IDLE triggers FlipStateListener's cleanup.
 */
package flipboard.gui.anim;

public enum PagerEvent {
	FLIP_STARTED, FLIP_FINISHED, FLIP_WILL_COMPLETE, FLIPS_IDLE, FLIP_NEXT_TO_LOAD_MORE
}
