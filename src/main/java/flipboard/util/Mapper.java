/*
 * Turns one element into the text that joinMapped places between separators.
 */
package flipboard.util;

public interface Mapper<T> {
    String map(T t);
}
