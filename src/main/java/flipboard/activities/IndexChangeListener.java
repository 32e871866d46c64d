/*
 * Callback told a new position index together with the total count.
 */
package flipboard.activities;

public interface IndexChangeListener {
	void onIndexChanged(int index, int total);
}
