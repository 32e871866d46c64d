/*
 * Plain holder pairing an integer value with a version number.
 */
package flipboard.model;

public final class Counter {
	public int value;
	public int version;
}
