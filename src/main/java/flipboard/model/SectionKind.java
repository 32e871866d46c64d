/*
 * Enumeration of two section kinds, Top and Sub.
 */
package flipboard.model;

public enum SectionKind {
	Top, Sub;
}
