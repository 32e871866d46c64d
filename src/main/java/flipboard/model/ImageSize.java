/*
 * Image size levels ordered NA, S, M, L, XL. Ordinal comparisons rely on this order.
 */
package flipboard.model;

public enum ImageSize {
	NA, S, M, L, XL;
}
