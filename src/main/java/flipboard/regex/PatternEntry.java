/*
 * Pairs a source pattern with the integer passed to addPattern alongside it.
 */
package flipboard.regex;

final class PatternEntry {
    String pattern;
    int groupIndex;

    PatternEntry(String pattern, int groupIndex) {
        this.pattern = pattern;
        this.groupIndex = groupIndex;
    }
}
