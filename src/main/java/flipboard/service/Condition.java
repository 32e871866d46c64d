/*
 * Declares one yes-or-no check, isReady, for implementers to answer.
 */
package flipboard.service;

abstract interface Condition {
	public abstract boolean isReady();
}
