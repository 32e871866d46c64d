/*
 * Single-method callback that receives one result value of type A.
 */
package flipboard.util;

public interface ResultCallback<A> {
    void accept(A value);
}
